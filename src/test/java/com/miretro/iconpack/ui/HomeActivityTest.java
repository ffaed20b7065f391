package com.miretro.iconpack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsStatsStatusAndTheAppsOwnIconTile() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup home = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        ViewGroup stats = (ViewGroup) ((PackStatsStrip) home.getChildAt(0)).getChildAt(0);
        assertEquals("1,240", value(stats, 0));
        assertEquals("18", value(stats, 2));
        assertEquals("6", value(stats, 4));
        assertEquals("1,240 icons   /   v1.4 \u00b7 Preview   /   Updated 2026-08-01",
                ((PackStatus) home.getChildAt(1)).getText().toString());
        ViewGroup icons = (ViewGroup) home.getChildAt(2);
        assertEquals(1, icons.getChildCount());
        ImageView tile = (ImageView) icons.getChildAt(0);
        assertTrue(tile.getBackground() instanceof ThemedPanel);
        Bitmap icon = ((BitmapDrawable) tile.getDrawable()).getBitmap();
        assertEquals(0xFFFF8A3D, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    private static String value(ViewGroup stats, int index) {
        return ((TextView) ((ViewGroup) stats.getChildAt(index)).getChildAt(0)).getText().toString();
    }
}
