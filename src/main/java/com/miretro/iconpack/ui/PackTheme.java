/*
 * Wraps the "theme" JSONObject and reads colours, numbers and the font family from it on every
 * call; nothing is cached or copied. The two-argument lookups let callers cope with sparse themes.
 */
package com.miretro.iconpack.ui;

import android.graphics.Color;
import android.graphics.Typeface;

import org.json.JSONObject;

/**
 * The pack's look: colours, numbers and font from the "theme" object of pack.json.
 */
public final class PackTheme {
    private final JSONObject values;

    public PackTheme(JSONObject values) {
        this.values = values;
    }

    /** The colour stored under key as "#RRGGBB" text. */
    public int color(String key) {
        return Color.parseColor(values.optString(key));
    }

    /** The colour under key, or under fallbackKey where the theme has no key. */
    public int color(String key, String fallbackKey) {
        // Only whether the key exists is checked, so a present key holding a bad value does not
        // fall back.
        return color(values.has(key) ? key : fallbackKey);
    }

    public float number(String key) {
        // With no fallback, org.json's optDouble gives NaN for a missing or non-numeric value.
        return (float) values.optDouble(key);
    }

    /** The number under key, or fallback where the theme has no key. */
    public float number(String key, float fallback) {
        // The fallback also applies when the value is present but not a number.
        return (float) values.optDouble(key, fallback);
    }

    /** The system font family that the theme names, bold or regular. */
    public Typeface font(boolean bold) {
        return Typeface.create(values.optString("font"), bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
