/*
 * start() walks the app through Device, from Splash to Home, then from MenuList's first row to
 * Player. Along the way printTexts lists the visible texts and save writes each drawn screen. A
 * dialog open over Home has its own window, which the Home drawing misses, so it is measured,
 * centred and drawn onto the same bitmap. Nothing is asserted; the printed lines and the pictures
 * are the output.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.activities.Home;
import com.Nortetor.AlKurdi.dev.ismail.activities.MenuList;
import com.Nortetor.AlKurdi.dev.ismail.activities.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: launches Splash as a device would, lets its
 * timers and the config request run until Home shows, then prints the texts on the screen and
 * writes a picture of it to target/start/home.png; then opens the first surah of the list as a
 * user would and writes the Player screen to target/start/player.png. With -Dstandin=true the
 * config and the streamed surahs come from the stand-in server; without it the app keeps
 * Config.JSON_URLL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Rule
    public final Device device = new Device();

    /**
     * Prints the texts the view shows, and ends its entry animation: on a device that is over
     * within a second, while here no frame runs it.
     */
    private static void printTexts(View view) {
        // This comes before the visibility check, so a hidden view still loses its own animation,
        // though its children are not reached.
        view.clearAnimation();
        // A hidden or gone view ends the walk for its whole subtree, so no text inside it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first in child order, so texts print in the order of the view
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only when the system property reads "true" in any case; any
        // other value, or none, leaves the switch off.
        if (Boolean.getBoolean("standin")) Device.standIn();
        // This is printed after the switch, so the line shows the address in force for this run.
        System.out.println("Config: " + com.Nortetor.AlKurdi.dev.ismail.Config.JSON_URLL);
        Home home = device.launchFromSplash();
        System.out.println("Saved quran_link: " + home.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("quran_link", null));

        View screen = home.getWindow().getDecorView();
        System.out.println("Home shows:");
        printTexts(screen);
        // The qualifier gives 360 by 640 dp at xhdpi's density of 2, so the bitmap is about 720 by
        // 1280 pixels, the decor view's size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);

        // A dialog lives in its own window, not under Home's decor view, so the drawing above
        // lacks it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Over it, a dialog shows:");
            printTexts(window);
            // The dialog's window is measured and laid out by hand before drawing: exactly nine
            // tenths of the screen width (648 of 720 pixels) and at most the screen's height.
            window.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            // Moves the canvas to centre the dialog. With widths of 720 and 648, its left edge
            // lands at 36.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }

        save(picture, "home");

        home.findViewById(R.id.startButton).performClick();
        RecyclerView rows = device.open(MenuList.class).findViewById(R.id.recyclerView);
        // This runs before row 0 is read, because ViewGroup.getChildAt gives null while the list
        // has no rows laid out.
        device.run(50);
        rows.getChildAt(0).findViewById(R.id.cardView).performClick();
        View player = device.open(Player.class).getWindow().getDecorView();
        device.run(500);
        System.out.println("Its first surah opens the player, which shows:");
        printTexts(player);
        picture = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        player.draw(new Canvas(picture));
        save(picture, "player");
        Device.stopStandIn();
    }

    private static void save(Bitmap picture, String name) throws Exception {
        File file = new File("target/start/" + name + ".png");
        // The result of mkdirs is ignored. A folder that already exists is fine; if the folder
        // could not be made, the FileOutputStream below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }
}
