/*
 * Keeps the title, list and floating action button of a frame-rooted screen as final fields.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabListBinding {
    public final TextView titleView;

    public final RecyclerView recyclerView;

    public final FloatingActionButton actionButton;

    /**
     * rootLayout is taken but not kept; callers that need the root must hold it themselves.
     */
    public FabListBinding(FrameLayout rootLayout, TextView titleView, RecyclerView recyclerView,
            FloatingActionButton actionButton) {
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
    }

}
