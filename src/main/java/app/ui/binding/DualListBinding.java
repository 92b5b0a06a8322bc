package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

public final class DualListBinding {
    // Which of the layouts this binding was created for
    public final int variant;

    public final RecyclerView primaryList;

    public final RecyclerView secondaryList;

    public DualListBinding(RecyclerView primaryList, RecyclerView secondaryList, int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.primaryList = primaryList;
            this.secondaryList = secondaryList;
            return;
        }
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }

    public RecyclerView getPrimaryList() {
        switch (variant) {
            case 0:
                return primaryList;
            default:
                return primaryList;
        }
    }
}
