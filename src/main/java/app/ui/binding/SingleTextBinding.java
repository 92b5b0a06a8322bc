package app.ui.binding;

import android.view.View;
import android.widget.TextView;

public final class SingleTextBinding {
    // Which of the layouts this binding was created for
    public final int variant;

    public final TextView textView;

    /**
     * When built by bind, both TextView arguments are the same view; variant does not change what
     * is stored.
     */
    public SingleTextBinding(TextView textView, TextView view, int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.textView = textView;
            return;
        }
        this.textView = textView;
    }

    public TextView getRoot() {
        return textView;
    }

    // The layout is the text view alone
    public static SingleTextBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a TextView.
        TextView textView = (TextView) rootView;
        return new SingleTextBinding(textView, textView, 0);
    }

}
