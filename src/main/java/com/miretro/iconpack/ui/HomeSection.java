/*
 * Gives the home screen's sections a shared base: a vertical LinearLayout that holds the pack
 * theme and offers helpers. Subclasses use these helpers to set a themed background, convert dp to
 * pixels, make themed text views and stack children with top spacing. Every helper reads the same
 * theme field, so one section keeps one look.
 */
package com.miretro.iconpack.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the home screen's sections: a vertical column in the pack's theme.
 */
public class HomeSection extends LinearLayout {
    protected final PackTheme theme;

    public HomeSection(Context context, PackTheme theme) {
        super(context);
        this.theme = theme;
        setOrientation(VERTICAL);
    }

    /** Makes the section's background a themed panel. */
    protected void panel(boolean accent, boolean stitched) {
        // The second flag is always false here, so sections never get the square-cornered backdrop
        // form that HomeActivity uses.
        setBackground(new ThemedPanel(theme, getResources().getDisplayMetrics().density,
                accent, false, stitched));
    }

    /**
     * Rounds dp to whole pixels with the current display metrics; for example, 8dp at density
     * 2.625 gives 21 px.
     */
    protected int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * The size is in sp, and the colour and font come from the theme's "text" key and "font"
     * family.
     */
    protected TextView text(String value, float sizeSp, boolean bold) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(theme.color("text"));
        view.setTypeface(theme.font(bold));
        return view;
    }

    protected TextView muted(String value, float sizeSp) {
        // The muted colour has to be set after text(), which has already applied the "text"
        // colour.
        TextView view = text(value, sizeSp, false);
        view.setTextColor(theme.color("muted"));
        return view;
    }

    /** Adds the view below the others, topDp above it. */
    protected void add(View view, int topDp) {
        // Children fill the section's width and take their own height; the gap above is converted
        // from dp, so 0 means no space.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(topDp);
        addView(view, params);
    }
}
