/*
 * Stores the root frame, title, content layout and icon of a header layout for direct field
 * access.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HeaderBinding {
    public final FrameLayout rootView;

    public final TextView titleView;

    public final LinearLayout contentLayout;

    public final ImageView iconView;

    /**
     * Only the first FrameLayout becomes rootView; the second FrameLayout and the first TextView
     * are dropped, and titleView comes from the fourth argument.
     */
    public HeaderBinding(FrameLayout rootView, TextView view, FrameLayout layout, TextView titleView,
            LinearLayout contentLayout, ImageView iconView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
    }

}
