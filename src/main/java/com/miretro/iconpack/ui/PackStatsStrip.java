/*
 * Builds the home screen stats panel: a centered row of value-over-label columns for the icon,
 * category and widget counts, followed by a fixed version line. Styling, dp conversion and the
 * text, muted and add helpers are inherited from HomeSection, and sizes and colors come from
 * PackTheme. Counts that are missing, null or negative in the stats JSON produce no column, and
 * the remaining columns share the row width equally.
 */
package com.miretro.iconpack.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

import org.json.JSONObject;

public final class PackStatsStrip extends HomeSection {

    public PackStatsStrip(Context context, PackTheme theme,
                   JSONObject stats) {
        super(context, theme);
        panel(false, true);
        int inset = dp(theme.number("homeStatsPadding", 8));
        setPadding(dp(12), inset, dp(12), inset);
        setMinimumHeight(dp(theme.number("homeStatsMinHeight", 0)));

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        String[] keys = {"iconCount", "categoryCount", "widgetsCount"};
        String[] labels = {"ICONS", "CATEGORIES", "WIDGETS"};
        int visible = 0;
        for (int index = 0; index < keys.length; index++) {
            // optInt with -1 treats a missing key or a non-numeric value as absent, while isNull
            // also catches an explicit JSON null.
            if (stats.isNull(keys[index]) || stats.optInt(keys[index], -1) < 0) {
                continue;
            }
            // The post-increment adds a divider before each shown column except the first, so with
            // only icons and widgets present exactly one divider appears between them.
            if (visible++ > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(theme.color("accent"));
                divider.setAlpha(theme.number("statsDividerOpacity", 0));
                content.addView(divider, new LinearLayout.LayoutParams(dp(1), dp(34)));
            }
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            // The integer formatter inserts locale grouping, so 1250 shows as 1,250 in English
            // locales.
            TextView value = text(NumberFormat.getIntegerInstance().format(
                    stats.optInt(keys[index])),
                    theme.number("homeStatsValueSize", 22), true);
            value.setGravity(Gravity.CENTER);
            column.addView(value);
            TextView label = muted(labels[index], 8);
            label.setGravity(Gravity.CENTER);
            label.setLetterSpacing(0.12f);
            column.addView(label);
            // Zero width with weight 1 gives every shown column an equal share of the row whatever
            // its text width.
            content.addView(column, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(content);

        TextView version = muted("VERSION 1.4   /   BUILD 6", 9);
        version.setGravity(Gravity.CENTER);
        version.setLetterSpacing(0.1f);
        add(version, 8);
    }
}
