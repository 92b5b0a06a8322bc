/*
 * Gives direct access to a button and a nested toolbar binding belonging to a linear-layout
 * screen.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.selsaren.galnolia.databinding.LayoutLandingToolbarBinding;

public final class ButtonFooterBinding {
    public final Button button;

    public final LayoutLandingToolbarBinding footerBinding;

    /**
     * The layout and both text views are taken but dropped; only button and footerBinding are
     * stored.
     */
    public ButtonFooterBinding(LinearLayout layout, Button button, TextView view, TextView secondView,
            LayoutLandingToolbarBinding footerBinding) {
        this.button = button;
        this.footerBinding = footerBinding;
    }

}
