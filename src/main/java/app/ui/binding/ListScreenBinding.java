/*
 * Binds a constraint-layout list screen. bind fetches each child by id in a fixed order, handing
 * the info and connection panels to their own bind methods, and returns a binding only if every
 * lookup succeeds. On the first absent id it turns that id into its resource name and throws a
 * NullPointerException. The divider is found and passed to the constructor but is not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import nl.nrc.audio.R;
import nl.selsaren.galnolia.databinding.ListStateBinding;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ListScreenBinding {
    public final ConstraintLayout rootView;

    public final ExtendedFloatingActionButton actionButton;

    public final ImageView iconView;

    public final TextView titleView;

    public final ImageTitleBinding headerBinding;

    public final ListStateBinding stateView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    /**
     * The view argument, which bind fills with the divider, is accepted but not kept.
     */
    public ListScreenBinding(ConstraintLayout rootLayout, ExtendedFloatingActionButton actionButton, ImageView iconView,
            TextView titleView, View view, ImageTitleBinding headerBinding, ListStateBinding stateView,
            ProgressBar progressBar, RecyclerView recyclerView) {
        this.rootView = rootLayout;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.titleView = titleView;
        this.headerBinding = headerBinding;
        this.stateView = stateView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ListScreenBinding bind(View rootView) {
        int id;
        // Each step records its id first; a null result breaks out of the block, so the code after
        // it reports that id.
        missingId: {
            id = R.id.addButton;
            ExtendedFloatingActionButton actionButton = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.closeButton;
            // The closeButton child becomes iconView and the description child becomes titleView,
            // so the field names do not match the ids.
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.description;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            View infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            // The nested binding is built as soon as its container is found;
            // ImageTitleBinding.bind throws its own NullPointerException if image, subtitle or
            // title is missing inside it, before the later ids here are checked.
            ImageTitleBinding headerBinding = ImageTitleBinding.bind(infoLayout);

            id = R.id.noConnectionContainer;
            View noConnectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (noConnectionContainer == null) {
                break missingId;
            }
            // Lookups inside the connection container are left to ListStateBinding.bind.
            ListStateBinding stateView = ListStateBinding.bind(noConnectionContainer);

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all lookups, so a wrong root
            // type fails last.
            return new ListScreenBinding((ConstraintLayout) rootView, actionButton, iconView, titleView, divider,
                    headerBinding, stateView, progressBar, recyclerView);
        }
        // Example: if every view up to progressBar exists but recyclerView does not, id still
        // holds R.id.recyclerView and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
