/*
 * Drawable that paints the app's themed panels in layers: a diagonal three-stop fill, optional
 * sheen and facet stripes clipped to the rounded shape, an accent radial glow and a tiled grain,
 * then for non-background panels an outer glow, a gradient border, an inner top highlight, edge
 * glints and a dashed stitch line. The flags choose the layers: background stops after the grain
 * and uses square corners, tile skips the facet, glow, outer glow and glints and uses tileRadius,
 * accent switches color keys and opacities, and stitched enables the dash pass. One Paint is
 * shared by all passes, so each pass clears the shader, style or path effect it set. Theme lengths
 * are in dp and multiplied by density.
 */
package com.miretro.iconpack.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.Random;

public final class ThemedPanel extends Drawable {
    private final PackTheme theme;
    private final float density;
    private final boolean accent;
    private final boolean background;
    private final boolean tile;
    private final boolean stitched;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 64-pixel noise tile, filled once in the constructor and repeated across every panel by a
     * BitmapShader.
     */
    private final Bitmap grain = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

    public ThemedPanel(PackTheme theme, float density, boolean accent, boolean background) {
        this(theme, density, accent, background, true);
    }

    public ThemedPanel(PackTheme theme, float density, boolean accent, boolean background, boolean stitched) {
        this(theme, density, accent, background, stitched, false);
    }

    public ThemedPanel(PackTheme theme, float density, boolean accent, boolean background, boolean stitched, boolean tile) {
        this.tile = tile;
        this.stitched = stitched;
        this.theme = theme;
        this.density = density;
        this.accent = accent;
        this.background = background;
        // Deterministic white noise texture used as a grain overlay.
        Random random = new Random(7);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Each pixel is white with alpha equal to a random fraction of grainOpacity times
                // 255, so grainOpacity 0.1 gives alphas from 0 to about 26; the fixed seed makes
                // panels with equal grainOpacity share the same grain.
                int noise = Math.round(random.nextFloat() * 255f * theme.number("grainOpacity"));
                grain.setPixel(x, y, noise << 24 | 0x00FFFFFF);
            }
        }
    }

    private float dp(float value) { return value * density; }

    private int withAlpha(int color, float alpha) {
        // Replaces only the alpha byte: 0xFF3366CC with 0.5 becomes 0x803366CC, since 127.5 rounds
        // to 128.
        return (Math.round(alpha * 255f) << 24) | (color & 0x00FFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        float borderWidth = theme.number("borderWidth") * density;
        // The border stroke is centered on the path, so insetting by half its width keeps it
        // inside the bounds; every later layer draws on this rect. Example: borderWidth 2 at
        // density 3 gives a 6-pixel stroke and a 3-pixel inset.
        rect.inset(borderWidth / 2f, borderWidth / 2f);
        float radius = background ? 0f : dp(theme.number(tile ? "tileRadius" : "cornerRadius"));
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // Shader output is scaled by the paint alpha, which a previous draw's stitch pass leaves
        // lowered, so it is forced opaque before the fill.
        paint.setAlpha(255);
        int top = background
                ? theme.color("backgroundTop", "background")
                : theme.color(accent ? "accentSurfaceTop" : "surfaceTop");
        int mid = background
                ? theme.color("background", "background")
                : theme.color(accent ? "accentSurfaceMid" : "surfaceMid", accent ? "accentSurfaceTop" : "surfaceTop");
        int bottom = background
                ? theme.color("backgroundBottom", "background")
                : theme.color(accent ? "accentSurfaceBottom" : "surfaceBottom");
        // The fill runs from the top-left to the bottom-right corner with its middle stop at 48
        // percent.
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                new int[]{top, mid, bottom}, new float[]{0f, 0.48f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setShader(null);
        float sheenOpacity = theme.number("diagonalSheenOpacity", 0f);
        if (sheenOpacity > 0f && !background) {
            // The sheen covers the right part of the panel, from 58 percent along the top to 35
            // percent along the bottom, fading from transparent at lower left to highlight at
            // upper right; the clip keeps it inside rounded corners and restoreToCount removes the
            // clip for later layers.
            int checkpoint = canvas.save();
            Path clip = new Path();
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
            Path sheen = new Path();
            sheen.moveTo(rect.left + rect.width() * 0.58f, rect.top);
            sheen.lineTo(rect.right, rect.top);
            sheen.lineTo(rect.right, rect.bottom);
            sheen.lineTo(rect.left + rect.width() * 0.35f, rect.bottom);
            sheen.close();
            paint.setShader(new LinearGradient(rect.left + rect.width() * 0.35f, rect.bottom,
                    rect.right, rect.top, 0, withAlpha(theme.color("highlight"), sheenOpacity),
                    Shader.TileMode.CLAMP));
            canvas.drawPath(sheen, paint);
            paint.setShader(null);
            canvas.restoreToCount(checkpoint);
        }
        float facetOpacity = theme.number("facetAccentOpacity", 0f);
        if (facetOpacity > 0f && !background && !tile) {
            int checkpoint = canvas.save();
            Path clip = new Path();
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
            // A thin band rising from 63 to 70 percent along the bottom edge to the right edge
            // between 10 and 22 percent of the height.
            Path facet = new Path();
            facet.moveTo(rect.left + rect.width() * 0.63f, rect.bottom);
            facet.lineTo(rect.right, rect.top + rect.height() * 0.10f);
            facet.lineTo(rect.right, rect.top + rect.height() * 0.22f);
            facet.lineTo(rect.left + rect.width() * 0.70f, rect.bottom);
            facet.close();
            paint.setShader(new LinearGradient(rect.left + rect.width() * 0.55f, rect.bottom,
                    rect.right, rect.top, 0, withAlpha(theme.color("accent"), facetOpacity),
                    Shader.TileMode.CLAMP));
            canvas.drawPath(facet, paint);
            paint.setShader(null);
            canvas.restoreToCount(checkpoint);
        }
        // Defaults are 0.28 for accent panels and 0.10 otherwise; the outer glow stroke below
        // reuses this value.
        float glowOpacity = theme.number(accent ? "accentGlowOpacity" : "panelGlowOpacity", accent ? 0.28f : 0.10f);
        if (glowOpacity > 0f && !background && !tile) {
            // Centered 8dp left and 5dp above the bottom-right corner with a radius of 58 percent
            // of the longer side, so a 200x100 rect gets radius 116, fading to transparent.
            paint.setShader(new RadialGradient(
                    rect.right - dp(8), rect.bottom - dp(5),
                    Math.max(rect.width(), rect.height()) * 0.58f,
                    withAlpha(theme.color("accent"), glowOpacity),
                    0, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setShader(null);
        }
        // Grain is drawn on every panel, including backgrounds and tiles.
        paint.setShader(new BitmapShader(grain, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setShader(null);

        if (background) {
            return;
        }

        float outerGlow = theme.number("edgeGlowWidth", 0f) * density;
        if (outerGlow > 0f && !tile) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outerGlow);
            // The glow ring uses 70 percent of the glow opacity, so an accent default of 0.28
            // gives alpha 50.
            paint.setColor(withAlpha(theme.color("accent"), glowOpacity * 0.7f));
            canvas.drawRoundRect(rect, radius, radius, paint);
            // The shaders below take the paint's alpha, so it goes back to opaque.
            paint.setAlpha(255);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(theme.number("borderWidth") * density);
        // The border fades diagonally from highlight at 72 percent for accent panels or 48 percent
        // otherwise to the accent or border color.
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                withAlpha(theme.color("highlight"), accent ? 0.72f : 0.48f),
                theme.color(accent ? "accent" : "border"), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setShader(null);

        paint.setShader(new LinearGradient(0f, rect.top, 0f, rect.bottom,
                withAlpha(theme.color("highlight"), theme.number("highlightOpacity")),
                0, Shader.TileMode.CLAMP));
        // The highlight ring sits 1dp inside the border with its radius reduced by the same
        // amount, clamped at zero, so the curves stay concentric; the rect stays inset for the
        // glint and stitch passes.
        rect.inset(density, density);
        float innerRadius = Math.max(0, radius - density);
        canvas.drawRoundRect(rect, innerRadius, innerRadius, paint);
        paint.setShader(null);

        float glintOpacity = theme.number("edgeGlintOpacity", 0f);
        if (glintOpacity > 0f && !tile) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(theme.number("edgeGlintWidth", 1f) * density);
            paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top,
                    new int[]{0, withAlpha(theme.color("highlight"), glintOpacity), withAlpha(theme.color("accent"), glintOpacity), 0},
                    new float[]{0f, 0.16f, 0.76f, 1f}, Shader.TileMode.CLAMP));
            // Glint lines cover only the straight part of the top and bottom edges, stopping one
            // corner radius short of each end.
            canvas.drawLine(rect.left + radius, rect.top, rect.right - radius, rect.top, paint);
            canvas.drawLine(rect.left + radius, rect.bottom, rect.right - radius, rect.bottom, paint);
            paint.setShader(null);
        }

        // Every return leaves the paint in FILL style with no shader or path effect, which the
        // next draw's fill relies on.
        if (!stitched) {
            paint.setStyle(Paint.Style.FILL);
            return;
        }

        float inset = theme.number("stitchInset") * density;
        rect.inset(inset, inset);
        paint.setStrokeWidth(theme.number("stitchWidth") * density);
        paint.setColor(withAlpha(theme.color("stitch"), theme.number("stitchOpacity")));
        // Dash and gap are clamped to 0.1 pixels so a zero or negative theme value still yields a
        // positive interval.
        paint.setPathEffect(new DashPathEffect(
                new float[]{Math.max(0.1f, theme.number("stitchDash") * density),
                        Math.max(0.1f, theme.number("stitchGap") * density)}, 0));
        // The stitch radius shrinks by the same inset as the rect, so a 12-pixel inner radius with
        // a 4-pixel inset becomes 8.
        float stitchRadius = innerRadius - inset;
        canvas.drawRoundRect(rect, Math.max(0, stitchRadius), Math.max(0, stitchRadius), paint);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Alpha and color filter requests have no effect on this drawable's colors.
     */
    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    @Override
    public void getOutline(Outline outline) {
        // The outline uses draw's radius rule on the uninset bounds, so view clipping and shadows
        // follow the panel shape.
        outline.setRoundRect(getBounds(), background ? 0f : dp(theme.number(tile ? "tileRadius" : "cornerRadius")));
    }
}
