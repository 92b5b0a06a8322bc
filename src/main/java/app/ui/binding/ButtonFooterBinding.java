package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import toolbar.ToolbarBinding;

public final class ButtonFooterBinding {
    public final Button button;

    public final ToolbarBinding footerBinding;

    public ButtonFooterBinding(LinearLayout layout, Button button, TextView view, TextView secondView,
            ToolbarBinding footerBinding) {
        this.button = button;
        this.footerBinding = footerBinding;
    }

}
