/*
 * Holds the list state panel, progress bar, list and swipe-refresh container of a
 * constraint-layout screen.
 */
package app.ui.binding;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nl.selsaren.galnolia.databinding.ListStateBinding;

public final class SwipeListBinding {
    public final ListStateBinding stateView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * rootLayout is dropped, so the binding itself offers no route to the root view.
     */
    public SwipeListBinding(ConstraintLayout rootLayout, ListStateBinding stateView, ProgressBar progressBar,
            RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.stateView = stateView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
