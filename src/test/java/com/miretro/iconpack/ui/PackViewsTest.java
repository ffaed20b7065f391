/*
 * Checks PackStatsStrip, PackStatus, ThemedPanel and PackTheme's fallbacks by reading text out of
 * the view trees and pixels and outline radii out of drawn panels. Panels are drawn into a 200×100
 * bitmap at density 2. The row reader is package-private and static so that HomeActivityTest can
 * reuse it.
 */
package com.miretro.iconpack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PackStatsStrip, PackStatus and ThemedPanel in the theme of the app's pack.json. */
@RunWith(RobolectricTestRunner.class)
public class PackViewsTest {
    private Context context;
    /**
     * The raw theme object is kept so tests can build altered themes from it; loadTheme reloads it
     * before each test, which undoes edits such as the put in the edge-glow test.
     */
    private JSONObject values;
    private PackTheme theme;

    @Before
    public void loadTheme() throws Exception {
        context = RuntimeEnvironment.getApplication();
        try (InputStream input = context.getAssets().open("pack.json")) {
            values = new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("theme");
            theme = new PackTheme(values);
        }
    }

    /** The strip's row as text: each column's value and label, and "|" for each divider. */
    static List<String> row(PackStatsStrip strip) {
        List<String> cells = new ArrayList<>();
        // The strip's first child is the row of columns, and its second child is the version line.
        ViewGroup content = (ViewGroup) strip.getChildAt(0);
        for (int index = 0; index < content.getChildCount(); index++) {
            View child = content.getChildAt(index);
            // A column is a ViewGroup holding a value TextView and then a label TextView; any
            // other child counts as a divider.
            if (child instanceof ViewGroup) {
                ViewGroup column = (ViewGroup) child;
                cells.add(((TextView) column.getChildAt(0)).getText() + " "
                        + ((TextView) column.getChildAt(1)).getText());
            } else {
                cells.add("|");
            }
        }
        return cells;
    }

    @Test
    public void stripShowsEachStatWithDividersAndTheVersion() throws Exception {
        // The counts appear with thousands grouping and uppercase labels, so 1240 must show as
        // "1,240".
        PackStatsStrip strip = new PackStatsStrip(context, theme,
                new JSONObject("{\"iconCount\":1240,\"categoryCount\":18,\"widgetsCount\":6}"));

        assertEquals(List.of("1,240 ICONS", "|", "18 CATEGORIES", "|", "6 WIDGETS"), row(strip));
        // The stats given here contain no version or build, so the version line must come from
        // somewhere other than these stats.
        assertEquals("VERSION 1.4   /   BUILD 6", ((TextView) strip.getChildAt(1)).getText().toString());
    }

    @Test
    public void stripHidesMissingNullNegativeAndNonNumberStatsWithoutStrayDividers() throws Exception {
        // The four cases are a missing key (null is never put), JSON null, a negative number and a
        // string; each must drop the icon column together with its divider.
        for (Object bad : new Object[]{null, JSONObject.NULL, -3, "many"}) {
            JSONObject stats = new JSONObject("{\"categoryCount\":18,\"widgetsCount\":6}");
            if (bad != null) {
                stats.put("iconCount", bad);
            }
            // String.valueOf(bad) serves as the assertion message, naming the case that failed.
            assertEquals(String.valueOf(bad), List.of("18 CATEGORIES", "|", "6 WIDGETS"),
                    row(new PackStatsStrip(context, theme, stats)));
        }
    }

    @Test
    public void statusJoinsCountVersionAndUpdateOrShowsTheVersionAlone() throws Exception {
        PackStatus full = new PackStatus(context, theme,
                new JSONObject("{\"iconCount\":1240,\"lastUpdate\":\"2026-08-01\"}"));
        // With no count and a null update, only the version part is left, and it appears without
        // any separators.
        PackStatus bare = new PackStatus(context, theme, new JSONObject("{\"lastUpdate\":null}"));

        assertEquals("1,240 icons   /   v1.4 \u00b7 Preview   /   Updated 2026-08-01", full.getText().toString());
        assertEquals("v1.4 \u00b7 Preview", bare.getText().toString());
    }

    @Test
    public void backgroundFillsItsCornersWhilePanelCornersStayClear() {
        Bitmap backdrop = draw(new ThemedPanel(theme, 2f, false, true));
        Bitmap panel = draw(new ThemedPanel(theme, 2f, true, false));

        // Both are inset by half the border width; a few pixels in, only the square one is filled.
        assertEquals(0xFF, backdrop.getPixel(3, 3) >>> 24);
        // Alpha is read with an unsigned shift, so the backdrop must be fully opaque at (3, 3)
        // while the panel is fully clear there.
        assertEquals(0, panel.getPixel(3, 3) >>> 24);
        // (100, 50) is the centre of the 200×100 bitmap, so it checks that the panel still draws
        // its body.
        assertNotEquals(0, panel.getPixel(100, 50) >>> 24);
    }

    @Test
    public void edgeGlowLeavesTheBorderAtFullStrength() throws Exception {
        // Pixel (198, 50) lies 2 px inside the right edge, on the border line.
        int glowing = draw(new ThemedPanel(theme, 2f, true, false)).getPixel(198, 50);
        // An edgeGlowWidth of 0 gives the same border without any glow, as the reference colour.
        int bare = draw(new ThemedPanel(new PackTheme(values.put("edgeGlowWidth", 0)), 2f, true, false)).getPixel(198, 50);

        // The glow lies under the border, which still shows at its own strength.
        for (int shift = 0; shift < 32; shift += 8) {
            // Shifts 0, 8, 16 and 24 compare blue, green, red and alpha one at a time, each
            // allowing a difference of 4.
            assertEquals((bare >>> shift) & 0xFF, (glowing >>> shift) & 0xFF, 4);
        }
    }

    @Test
    public void outlineUsesTheRadiusOfEachKindOfPanel() {
        // Each outline radius is the theme number times the density of 2, except the backdrop,
        // whose radius is 0.
        assertEquals(0f, radius(new ThemedPanel(theme, 2f, false, true)), 0f);
        assertEquals(2f * theme.number("cornerRadius"), radius(new ThemedPanel(theme, 2f, false, false)), 0f);
        assertEquals(2f * theme.number("tileRadius"),
                radius(new ThemedPanel(theme, 2f, false, false, false, true)), 0f);
        // The two radii must differ, or the tile assertion could not tell tileRadius from
        // cornerRadius.
        assertNotEquals(theme.number("cornerRadius"), theme.number("tileRadius"), 0f);
    }

    @Test
    public void themeFallsBackWhereAKeyIsAbsent() throws Exception {
        PackTheme sparse = new PackTheme(new JSONObject("{\"surfaceTop\":\"#102030\",\"borderWidth\":2}"));

        // surfaceMid is absent, so the fallback key is used; on the next line the present key wins
        // instead.
        assertEquals(0xFF102030, sparse.color("surfaceMid", "surfaceTop"));
        assertEquals(0xFF102030, sparse.color("surfaceTop", "surfaceMid"));
        assertEquals(2f, sparse.number("borderWidth", 5f), 0f);
        // accentGlowOpacity is absent, so the given 0.28 fallback comes back unchanged.
        assertEquals(0.28f, sparse.number("accentGlowOpacity", 0.28f), 0f);
    }

    private static Bitmap draw(ThemedPanel panel) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A drawable draws only within its bounds, so they must be set before draw and before
        // getOutline.
        panel.setBounds(0, 0, 200, 100);
        panel.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static float radius(ThemedPanel panel) {
        Outline outline = new Outline();
        panel.setBounds(0, 0, 200, 100);
        panel.getOutline(outline);
        return outline.getRadius();
    }
}
