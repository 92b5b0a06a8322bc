/*
 * Keeps the extended floating action button, image, list and swipe-refresh container of one screen
 * in final fields for direct use.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class EmptyStateBinding {
    public final ExtendedFloatingActionButton actionButton;

    public final ImageView imageView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * The constraint root, the empty linear layout and the text view are accepted but not stored,
     * so they cannot be reached through this binding.
     */
    public EmptyStateBinding(ConstraintLayout layout, ExtendedFloatingActionButton actionButton, ImageView imageView,
            LinearLayout emptyLayout, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView view) {
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
