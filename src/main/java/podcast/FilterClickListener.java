/*
 * Dispatches clicks on a podcast list row to the callbacks held by its view holder, using the code
 * given at construction. Code 0 passes the row's bound content to the item-click callback, and
 * code 1 passes it to the options callback. Any other code passes the bound entry itself to the
 * star callback, but only when that entry is an episode. In every case nothing happens while the
 * holder has no bound item.
 */
package podcast;

import android.view.View;

import app.feed.StatefulItem;
import kotlin.jvm.internal.Intrinsics;

/** One listener class for several buttons of a list row; {@code action} picks the button. */
public final class FilterClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ PodcastViewHolder owner;

    public /* synthetic */ FilterClickListener(PodcastViewHolder podcastViewHolder, int i) {
        this.action = i;
        this.owner = podcastViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        // Starts as null so that the star branch fires only when the cast below succeeds; for a
        // podcast entry or no entry it stays null.
        StatefulItem.StatefulEpisode statefulEpisode = null;
        if (i == 0) {
            PodcastViewHolder this$0 = this.owner;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            StatefulItem statefulItem4 = this$0.item;
            if (statefulItem4 != null) {
                // The item and options callbacks receive the unwrapped content, while the star
                // callback receives the stateful wrapper.
                this$0.onItemClicked.invoke(statefulItem4.getItem());
            }
        } else if (i != 1) {
            PodcastViewHolder this$02 = this.owner;
            Intrinsics.checkNotNullParameter(this$02, "this$0");
            StatefulItem statefulItem5 = this$02.item;
            if (statefulItem5 instanceof StatefulItem.StatefulEpisode) {
                statefulEpisode = (StatefulItem.StatefulEpisode) statefulItem5;
            }
            if (statefulEpisode != null) {
                this$02.onStarClicked.invoke(statefulEpisode);
            }
        } else {
            PodcastViewHolder this$03 = this.owner;
            Intrinsics.checkNotNullParameter(this$03, "this$0");
            StatefulItem statefulItem6 = this$03.item;
            if (statefulItem6 != null) {
                this$03.onOptionsClicked.invoke(statefulItem6.getItem());
            }
        }
    }
}
