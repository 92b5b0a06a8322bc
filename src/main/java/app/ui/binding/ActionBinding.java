/*
 * Keeps the title, subtitle and action button of one layout in final fields, so callers reach them
 * directly without repeated view lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActionBinding {
    public final TextView titleView;

    public final TextView subtitleView;

    public final Button actionButton;

    /**
     * The frame layout, content layout and plain view arguments are accepted but not kept; only
     * the three public fields are stored.
     */
    public ActionBinding(FrameLayout layout, LinearLayout contentLayout, TextView titleView, View view,
            TextView subtitleView, Button actionButton) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
    }

}
