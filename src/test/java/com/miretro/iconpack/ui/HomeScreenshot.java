/*
 * Starts HomeActivity, lays its whole window out at the screen size, draws it into a bitmap and
 * writes that bitmap as a PNG.
 */
package com.miretro.iconpack.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches HomeActivity under Robolectric and draws it into target/home.png.
 * Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenshot {

    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        View window = activity.getWindow().getDecorView();
        // Drawing needs sizes and positions, so the decor view is measured at exactly the screen's
        // width and height and then laid out at the same size.
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
        // ARGB_8888 keeps full colour and alpha, so transparent areas stay transparent in the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and FileOutputStream throws
        // if the target directory does not exist.
        String path = "target/home.png";
        try (OutputStream output = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        // Prints the path so the location of the image appears in the test output.
        System.out.println(path);
    }
}
