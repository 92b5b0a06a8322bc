/*
 * Click listener for a RelatedItemView. Kind 0 passes the related episode's id to the view's
 * onClick callback, and any other kind passes it to onOptionsClick.
 */
package episode;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.feed.RelatedEpisode;
import nl.selsaren.galnolia.ui.episode.RelatedItemView;

/**
 * The RelatedItemClickListener Class - Used by [RelatedItemView] class
 */
public final class RelatedItemClickListener implements View.OnClickListener {
    /**
     * Chosen at construction; only 0 is told apart from the other values.
     */
    public final int kind;

    public final RelatedItemView item;

    public RelatedItemClickListener(RelatedItemView item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                RelatedItemView itemView = this.item;

                int flags = RelatedItemView.FLAGS;
                // Throws if item is null.
                Intrinsics.checkNotNullParameter(itemView, "this$0");
                RelatedEpisode relatedEpisode = itemView.getRelatedEpisode();
                // If the view has no related episode assigned yet, the click is ignored instead of
                // invoking the callback.
                if (relatedEpisode != null) {
                    itemView.getOnClick().invoke(relatedEpisode.getId());
                    return;
                }
                return;
            }
            default: {

                RelatedItemView itemView = this.item;

                int flags = RelatedItemView.FLAGS;
                Intrinsics.checkNotNullParameter(itemView, "this$0");
                RelatedEpisode relatedEpisode = itemView.getRelatedEpisode();
                if (relatedEpisode != null) {
                    // Uses the same id source as kind 0; only the callback differs.
                    itemView.getOnOptionsClick().invoke(relatedEpisode.getId());
                    return;
                }

                return;
            }
        }
    }
}
