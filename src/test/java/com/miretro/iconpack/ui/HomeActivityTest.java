/*
 * Starts HomeActivity through its full lifecycle under Robolectric and walks the view tree: child
 * 0 is the stats strip, child 1 is the status line and child 2 is the icon row. The expected texts
 * come from the app's pack.json, so they must change whenever that asset changes.
 */
package com.miretro.iconpack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsStatsStatusAndTheAppsOwnIconTile() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first child of android.R.id.content is the view passed to setContentView.
        ViewGroup home = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // This reuses PackViewsTest's row reader, so this test depends on the same strip
        // structure.
        assertEquals(List.of("1,240 ICONS", "|", "18 CATEGORIES", "|", "6 WIDGETS"),
                PackViewsTest.row((PackStatsStrip) home.getChildAt(0)));
        assertEquals("1,240 icons   /   v1.4 \u00b7 Preview   /   Updated 2026-08-01",
                ((PackStatus) home.getChildAt(1)).getText().toString());
        ViewGroup icons = (ViewGroup) home.getChildAt(2);
        // In Robolectric only this app's own activity answers the launcher query, so exactly one
        // tile appears.
        assertEquals(1, icons.getChildCount());
        ImageView tile = (ImageView) icons.getChildAt(0);
        assertTrue(tile.getBackground() instanceof ThemedPanel);
        Bitmap icon = ((BitmapDrawable) tile.getDrawable()).getBitmap();
        // The centre pixel must match the colour that OriginalAppIconTest expects from this app's
        // own icon.
        assertEquals(0xFFFF8A3D, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }
}
