/*
 * Wraps a carousel layout whose root is itself a RecyclerView. inflate builds the view and hands
 * it to bind, which stores that root as secondaryList with variant 0 and no primary list; getRoot
 * and getPrimaryList read those fields back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import nl.nrc.audio.R;

public final class DualListBinding {
    // Which of the layouts this binding was created for
    public final int variant;

    public final RecyclerView primaryList;

    public final RecyclerView secondaryList;

    public DualListBinding(RecyclerView primaryList, RecyclerView secondaryList, int variant) {
        this.variant = variant;
        // Both branches store the same two lists, so the variant changes only what the variant
        // field records.
        if (variant != 1) {
            this.primaryList = primaryList;
            this.secondaryList = secondaryList;
            return;
        }
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }

    // The carousel rows are the horizontal list itself (block_item_carousel_parent)
    public RecyclerView getRoot() {
        return secondaryList;
    }

    public static DualListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view by hand afterwards, so parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.block_item_carousel_parent, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static DualListBinding bind(View root) {
        // The cast throws ClassCastException if root is not a RecyclerView; primaryList stays
        // null.
        return new DualListBinding(null, (RecyclerView) root, 0);
    }

    public RecyclerView getPrimaryList() {
        // Every variant returns primaryList, which is null for a binding made through bind.
        switch (variant) {
            case 0:
                return primaryList;
            default:
                return primaryList;
        }
    }
}
