package ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import color.ColorUtil;

/**
 * Utils class for ripple
 */
public class RippleColorUtils {
    /**
     * Returns the ripple color for the given [ColorStateList].
     *
     * @param colorStateList the color state list to get the ripple color from.
     * @param stateSet the state set to get the color for.
     * @return the ripple color for the given color state list and state set.
     */
    public static int getRippleColor(ColorStateList colorStateList, int[] stateSet) {
        // A null list yields color 0, which stays fully transparent after doubling.
        int color = 0;
        if (colorStateList != null) {
            int defaultColor = colorStateList.getDefaultColor();
            color = colorStateList.getColorForState(stateSet, defaultColor);
        }
        // Alpha is doubled and capped at 255: 64 becomes 128, and 200 becomes 255.
        return ColorUtil.setAlpha(color, Math.min(Color.alpha(color) * 2, 255));
    }

    /**
     * Sanitizes the given [ColorStateList] for use with ripple drawables.
     *
     * @param color the color state list to sanitize.
     * @return the sanitized color state list.
     */
    public static ColorStateList sanitizeColorStateList(ColorStateList color) {
        if (color != null) {
            // The warning applies only on API 22 to 27; the color is returned unchanged either
            // way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                // Warns when the default color is transparent but the pressed-enabled color is
                // not.
                if (Color.alpha(color.getDefaultColor()) == 0 &&
                        Color.alpha(color.getColorForState(PRESSED_ENABLED_STATE_SET, 0)) != 0
                ) {
                    Log.w(TAG, "Use a non-transparent color for the default color" + " as it will be used to finish ripple animations.");
                }
            }
            return color;
        }
        // Null input becomes a fully transparent list rather than null.
        return ColorStateList.valueOf(0);
    }

    /**
     * Whether the view of the given state set has ENABLED by a state_enabled and any one of
     * focused/pressed/hovered states.
     */
    public static boolean hasEnabledInteractiveState(int[] stateSet) {
        boolean enabled = false;
        boolean interactive = false;

        // The order of states does not matter, and an empty array gives false.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused ||
                    state == android.R.attr.state_pressed ||
                    state == android.R.attr.state_hovered
            ) {
                interactive = true;
            }
        }

        return enabled && interactive;
    }

    public static final int[] PRESSED_STATE_SET = {
        android.R.attr.state_pressed,
    };

    public static final int[] PRESSED_SELECTED_STATE_SET = {
        android.R.attr.state_selected,
        android.R.attr.state_pressed,
    };

    public static final int[] SELECTED_STATE_SET = {
        android.R.attr.state_selected,
    };

    public static final int[] PRESSED_ENABLED_STATE_SET = {
        android.R.attr.state_enabled,
        android.R.attr.state_pressed,
    };

    public static final String TAG = RippleColorUtils.class.getSimpleName();
}
