/*
 * Keeps a scroll view, a spacer, a nested image-title header and a content layout in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public final class ScrollContentBinding {
    public final NestedScrollView scrollView;

    public final View spacer;

    public final ImageTitleBinding headerBinding;

    public final LinearLayout contentLayout;

    /**
     * The imageView argument is not stored; only the header binding's own imageView is reachable.
     */
    public ScrollContentBinding(NestedScrollView scrollView, View spacer, ImageView imageView,
            ImageTitleBinding headerBinding, LinearLayout contentLayout) {
        this.scrollView = scrollView;
        this.spacer = spacer;
        this.headerBinding = headerBinding;
        this.contentLayout = contentLayout;
    }

}
