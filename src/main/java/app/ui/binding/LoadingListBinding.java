/*
 * Exposes the list state panel, progress bar and list of a constraint-layout screen as final
 * fields.
 */
package app.ui.binding;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import nl.selsaren.galnolia.databinding.ListStateBinding;

public final class LoadingListBinding {
    public final ListStateBinding stateView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    /**
     * rootLayout is accepted but not stored.
     */
    public LoadingListBinding(ConstraintLayout rootLayout, ListStateBinding stateView, ProgressBar progressBar,
            RecyclerView recyclerView) {
        this.stateView = stateView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

}
