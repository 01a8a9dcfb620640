// Stand-in for the mini equalizer library (es.claucookie.miniequalizerlibrary), which no registry
// serves: three bars that rise and fall while playing and rest low when stopped.
package es.claucookie.miniequalizerlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {

    private final Paint paint = new Paint();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour and the 600 ms pace are fixed here, while the library reads foregroundColor
        // and animDuration from the layout's attributes.
        paint.setColor(Color.parseColor("#FFC107"));
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void animateBars() {
        if (!animator.isStarted()) animator.start();
    }

    public void stopBars() {
        animator.cancel();
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // Each bar moves out of step with the others; at rest all stand at a fifth.
            float level = 0.2f + 0.8f * Math.abs((float) Math.sin((phase + i / 3f) * Math.PI)) * (animator.isStarted() ? 1f : 0f);
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() * (1f - level), left + barWidth, getHeight(), paint);
        }
    }
}
