/*
 * Runs OriginalAppIcon under Robolectric against this app's own icon, a fake activity whose icon
 * is a colour resource, and three failing components. Between them the tests pin down the bitmap
 * size, how a drawable without an intrinsic size is scaled, and which exception each kind of
 * failure raises. They also check that isLoadable reports false in the same cases instead of
 * throwing.
 */
package com.miretro.iconpack.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OriginalAppIconTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsTheAppsOwnLauncherIconIntoASquare() throws Exception {
        // HomeActivity is named by class string in the app's own package, so the icon comes from
        // the real manifest.
        Bitmap icon = OriginalAppIcon.load(context,
                new ComponentName(context, "com.miretro.iconpack.ui.HomeActivity"), 96);

        assertEquals(96, icon.getWidth());
        assertEquals(96, icon.getHeight());
        // The centre must be this exact opaque colour while the top-left corner stays fully
        // transparent, so the icon's shape does not reach the square's corners.
        assertEquals(0xFFFF8A3D, icon.getPixel(48, 48));
        assertEquals(0, icon.getPixel(0, 0));
    }

    @Test
    public void iconWithoutIntrinsicSizeFillsTheSquare() throws Exception {
        ComponentName colour = new ComponentName("com.example.colour", "com.example.colour.Main");
        // A colour resource gives a drawable with no intrinsic size, so load has to stretch it
        // over the whole requested square.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(colour).icon =
                android.R.color.holo_red_dark;

        Bitmap icon = OriginalAppIcon.load(context, colour, 20);

        int red = context.getColor(android.R.color.holo_red_dark);
        assertEquals(red, icon.getPixel(0, 0));
        // Checking both opposite corners, (0, 0) and (19, 19), proves that the full 20×20 square
        // is covered.
        assertEquals(red, icon.getPixel(19, 19));
    }

    @Test
    public void componentsWithoutALoadableIconThrowAndAreNotLoadable() {
        ComponentName iconless = new ComponentName("com.example.plain", "com.example.plain.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(iconless);
        ComponentName missing = new ComponentName("com.example.missing", "com.example.missing.Main");

        // A null component must give IOException, not a NullPointerException.
        assertThrows(IOException.class, () -> OriginalAppIcon.load(context, null, 48));
        assertThrows(IOException.class, () -> OriginalAppIcon.load(context, iconless, 48));
        // An unknown package surfaces as NameNotFoundException, unlike the two IOException cases
        // above it.
        assertThrows(PackageManager.NameNotFoundException.class,
                () -> OriginalAppIcon.load(context, missing, 48));
        // isLoadable must return false in all three cases without throwing, which is what
        // HomeActivity relies on before it calls load.
        assertFalse(OriginalAppIcon.isLoadable(context, null));
        assertFalse(OriginalAppIcon.isLoadable(context, iconless));
        assertFalse(OriginalAppIcon.isLoadable(context, missing));
    }
}
