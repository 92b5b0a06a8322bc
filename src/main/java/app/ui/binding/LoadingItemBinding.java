/*
 * Holds the root, image, text and circular progress indicator of a loading item, together with the
 * variant it was made for.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LoadingItemBinding {
    // Which of the layouts this binding was created for
    public final int variant;

    public final View rootView;

    public final ImageView imageView;

    public final TextView textView;

    public final CircularProgressIndicator progressIndicator;

    public LoadingItemBinding(View rootView, ImageView imageView, TextView textView,
            CircularProgressIndicator progressIndicator, int variant) {
        this.variant = variant;
        // Both branches store the same four views; variant is recorded but does not change which
        // view goes where.
        if (variant != 1) {
            this.rootView = rootView;
            this.imageView = imageView;
            this.textView = textView;
            this.progressIndicator = progressIndicator;
            return;
        }
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
        this.progressIndicator = progressIndicator;
    }

    public View getRootView() {
        // Returns rootView for every variant, including values other than 0 and 1.
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
