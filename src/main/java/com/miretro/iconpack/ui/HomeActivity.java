/*
 * Reads pack.json from the app's assets and builds the home screen entirely in code as one
 * vertical column: a stats strip, a status line, and a row of tiles. The tiles hold the original
 * launcher icons of every launcher activity that OriginalAppIcon can load. The parsed "theme"
 * object becomes one PackTheme, which is handed to every view and panel so they share one look.
 * The "stats" object is passed to both the strip and the status line.
 */
package com.miretro.iconpack.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miretro.iconpack.data.OriginalAppIcon;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher activity: the pack's stats and status on a themed background, above the original
 * launcher icons of the installed apps.
 */
public final class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject pack;
        // Any read or parse failure becomes an IllegalStateException, so the activity fails to
        // start instead of showing a half-built screen.
        try (InputStream input = getAssets().open("pack.json")) {
            pack = new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException error) {
            throw new IllegalStateException("Cannot read pack.json.", error);
        }
        PackTheme theme = new PackTheme(pack.optJSONObject("theme"));
        JSONObject stats = pack.optJSONObject("stats");
        float density = getResources().getDisplayMetrics().density;
        // The gap is 12dp converted to pixels, so a density of 2 gives 24 px; it serves as outer
        // padding, as the space around the status line, and, halved, as tile padding.
        int gap = Math.round(12 * density);

        LinearLayout home = new LinearLayout(this);
        home.setOrientation(LinearLayout.VERTICAL);
        home.setBackground(new ThemedPanel(theme, density, false, true));
        home.setPadding(gap, gap, gap, gap);
        home.addView(new PackStatsStrip(this, theme, stats));
        PackStatus status = new PackStatus(this, theme, stats);
        status.setPadding(0, gap, 0, gap);
        home.addView(status);

        // Nothing sets an orientation here, so LinearLayout's default horizontal layout puts all
        // tiles in a single row.
        LinearLayout icons = new LinearLayout(this);
        // The bitmap is requested at the tile's full pixel size, for example 168 px at density 3,
        // and the half-gap padding then shrinks the area it is drawn in.
        int tileSize = Math.round(56 * density);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags 0 return every activity that answers MAIN/LAUNCHER, including this app's own
        // HomeActivity.
        for (ResolveInfo app : getPackageManager().queryIntentActivities(launcher, 0)) {
            ActivityInfo activity = app.activityInfo;
            ComponentName component = new ComponentName(activity.packageName, activity.name);
            // Components without a loadable icon are skipped before any view is created for them.
            if (!OriginalAppIcon.isLoadable(this, component)) {
                continue;
            }
            ImageView icon = new ImageView(this);
            icon.setPadding(gap / 2, gap / 2, gap / 2, gap / 2);
            // load can still fail after the check passes; such an app is skipped quietly and the
            // screen still opens.
            try {
                icon.setImageBitmap(OriginalAppIcon.load(this, component, tileSize));
            } catch (IOException | PackageManager.NameNotFoundException error) {
                continue;
            }
            // This six-argument panel form is the one PackViewsTest shows taking the theme's
            // tileRadius for its outline.
            icon.setBackground(new ThemedPanel(theme, density, false, false, false, true));
            icons.addView(icon, new LinearLayout.LayoutParams(tileSize, tileSize));
        }
        home.addView(icons);
        setContentView(home);
    }
}
