/*
 * Reuses MainActivityTest.launch, then walks the window's view tree depth first to print the text
 * of each shown text view. It then draws the decor view into a bitmap and writes it out. Native
 * graphics mode is needed so that drawing produces real pixels for the PNG.
 */
package ru.zallarel.TransitRequest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: does the host's part, as Android would. It starts the launcher activity that the
 * manifest names under Robolectric, prints what its screen shows and saves it as
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {

    @Test
    public void show() throws Exception {
        mainActivity activity = MainActivityTest.launch();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(screen);

        // The bitmap takes the decor view's laid-out size after setup, and ARGB_8888 keeps full
        // colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved as target/main-screen.png");
    }

    private static void print(View view) {
        // Buttons are printed too, since Button extends TextView. Hidden groups are still walked,
        // but nothing under them prints, because isShown checks every ancestor.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
