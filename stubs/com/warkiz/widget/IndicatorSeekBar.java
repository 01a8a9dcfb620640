// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which no registry serves:
// a plain SeekBar between min and max that reports each move to its OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

/**
 * A SeekBar in this stub; the library's bar is its own View.
 */
public class IndicatorSeekBar extends SeekBar {

    private OnSeekChangeListener listener;

    IndicatorSeekBar(Context context) {
        super(context);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.onSeeking(new SeekParams(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final IndicatorSeekBar seekBar;

        Builder(Context context) {
            seekBar = new IndicatorSeekBar(context);
        }

        public Builder min(float min) {
            // The float is cut to an int here, while the library's bar can hold fractional values.
            seekBar.setMin((int) min);
            return this;
        }

        public Builder max(float max) {
            seekBar.setMax((int) max);
            return this;
        }

        public Builder progress(float progress) {
            seekBar.setProgress((int) progress);
            return this;
        }

        public Builder thumbColor(int color) {
            seekBar.setThumbTintList(ColorStateList.valueOf(color));
            return this;
        }

        public Builder indicatorColor(int color) {
            // Tints the track's background in this stub; in the library, this colours the value
            // indicator over the thumb.
            seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(color));
            return this;
        }

        public Builder trackProgressColor(int color) {
            seekBar.setProgressTintList(ColorStateList.valueOf(color));
            return this;
        }

        public IndicatorSeekBar build() {
            return seekBar;
        }
    }
}
