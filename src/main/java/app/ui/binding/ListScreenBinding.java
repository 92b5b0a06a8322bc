package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import state.ListStateBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ListScreenBinding {
    public final ExtendedFloatingActionButton actionButton;

    public final ImageView iconView;

    public final TextView titleView;

    public final ImageTitleBinding headerBinding;

    public final ListStateBinding stateView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public ListScreenBinding(ConstraintLayout rootLayout, ExtendedFloatingActionButton actionButton, ImageView iconView,
            TextView titleView, View view, ImageTitleBinding headerBinding, ListStateBinding stateView,
            ProgressBar progressBar, RecyclerView recyclerView) {
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.titleView = titleView;
        this.headerBinding = headerBinding;
        this.stateView = stateView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

}
