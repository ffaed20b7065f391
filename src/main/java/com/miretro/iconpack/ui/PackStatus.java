/*
 * Single-line muted status text that joins, with slash separators, an optional formatted icon
 * count, a fixed version label and an optional last-update string from the stats JSON. A missing,
 * null or negative count and a missing or empty update value are left out, so the version label
 * always appears.
 */
package com.miretro.iconpack.ui;

import android.content.Context;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class PackStatus extends TextView {

    public PackStatus(Context context, PackTheme theme,
               JSONObject stats) {
        super(context);
        List<String> parts = new ArrayList<>();
        if (!stats.isNull("iconCount") && stats.optInt("iconCount", -1) >= 0) {
            parts.add(NumberFormat.getIntegerInstance().format(stats.optInt("iconCount")) + " icons");
        }
        parts.add("v1.4 \u00b7 Preview");
        if (!stats.isNull("lastUpdate") && !stats.optString("lastUpdate").isEmpty()) {
            parts.add("Updated " + stats.optString("lastUpdate"));
        }
        // Example: 1250 icons and no update value give "1,250 icons   /   v1.4 · Preview".
        setText(String.join("   /   ", parts));
        setTextSize(11);
        setTextColor(theme.color("muted"));
        setTypeface(theme.font(false));
        setIncludeFontPadding(false);
    }
}
