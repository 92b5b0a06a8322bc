package app.ui.binding;

import android.widget.TextView;

public final class SingleTextBinding {
    // Which of the layouts this binding was created for
    public final int variant;

    public final TextView textView;

    public SingleTextBinding(TextView textView, TextView view, int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.textView = textView;
            return;
        }
        this.textView = textView;
    }

}
