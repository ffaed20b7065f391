/*
 * Loads a launcher activity's own icon from its app's resources and draws it, scaled and centered,
 * into a square ARGB bitmap. load looks up the activity with its metadata, takes its icon resource
 * id, fetches the drawable from the owning app's Resources and passes it to render for scaling.
 * isLoadable runs the same path at 48 pixels only as a probe and reports failure as false instead
 * of an exception.
 */
package com.miretro.iconpack.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public final class OriginalAppIcon {
    private OriginalAppIcon() {}

    /**
     * Any exception, including runtime ones from a null component or context, yields false; the
     * finally block recycles the probe bitmap after the true result has been chosen.
     */
    public static boolean isLoadable(Context context, ComponentName componentName) {
        Bitmap bitmap = null;
        try {
            bitmap = load(context, componentName, 48);
            return true;
        } catch (Exception error) {
            return false;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public static Bitmap load(Context context, ComponentName componentName, int targetSize)
            throws IOException, PackageManager.NameNotFoundException {
        if (componentName == null) {
            throw new IOException("Invalid launcher component.");
        }
        PackageManager packageManager = context.getPackageManager();
        ActivityInfo activity = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
        int iconResId = activity.getIconResource();
        // getIconResource falls back to the application icon, so zero means neither the activity
        // nor its application declares one.
        if (iconResId == 0) {
            throw new IOException("The app does not expose a launcher icon resource.");
        }
        try {
            Resources appResources = packageManager.getResourcesForApplication(activity.applicationInfo);
            Drawable drawable = appResources.getDrawable(iconResId, null);
            return render(drawable, targetSize);
        } catch (Resources.NotFoundException error) {
            throw new IOException("Cannot read the original launcher icon.", error);
        }
    }

    private static Bitmap render(Drawable drawable, int targetSize) throws IOException {
        if (drawable == null) {
            throw new IOException("The original launcher icon is unavailable.");
        }
        // Target sizes below 1 are clamped so createBitmap always gets a valid size.
        int size = Math.max(1, targetSize);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as plain colors, report -1 and are treated as
        // square, filling the whole output.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            intrinsicWidth = size;
            intrinsicHeight = size;
        }

        // Fit the icon into a centered square while keeping its aspect ratio.
        float scale = Math.min((float) size / intrinsicWidth, (float) size / intrinsicHeight);
        // Example: a 96x48 drawable at size 48 gets scale 0.5, renders 48x24 at left 0 and top 12,
        // leaving transparent bands above and below.
        int renderedWidth = Math.max(1, Math.round(intrinsicWidth * scale));
        int renderedHeight = Math.max(1, Math.round(intrinsicHeight * scale));
        int left = (size - renderedWidth) / 2;
        int top = (size - renderedHeight) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(left, top, left + renderedWidth, top + renderedHeight);
        drawable.draw(new Canvas(output));
        return output;
    }
}
