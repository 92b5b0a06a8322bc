/*
 * Turns clicks on the podcast header into calls on the header view holder's callbacks, with the
 * code given at construction picking the callback. Codes 0 to 4 need the currently bound podcast
 * and do nothing while none is bound. Code 0 passes the podcast's id and subscribed flag to the
 * subscribe toggle, codes 1 and 2 both pass the id to the more-options callback, code 3 passes it
 * to the add-to-playlist callback and code 4 to the options callback. Codes 5 and 6 both call the
 * summary callback, every other code calls the play callback, and none of these three reads the
 * podcast.
 */
package podcast;

import android.view.View;

import app.feed.StatefulItem;
import kotlin.jvm.internal.Intrinsics;

/** One listener class for several buttons of the header; {@code action} picks the button. */
public final class NavClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ PodcastHeaderViewHolder owner;

    public /* synthetic */ NavClickListener(PodcastHeaderViewHolder podcastHeaderViewHolder, int i) {
        this.action = i;
        this.owner = podcastHeaderViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PodcastHeaderViewHolder this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                StatefulItem.StatefulPodcast statefulPodcast = this$0.currentPodcast;
                if (statefulPodcast != null) {
                    // The current subscribed flag is sent as is, not inverted, so the callback
                    // decides the new state; for example, a subscribed podcast sends true.
                    this$0.onToggleSubscribeClicked.invoke(statefulPodcast.getItem().getId(), statefulPodcast.getSubscribed());
                    return;
                }
                return;
            // Codes 1 and 2 make the same call, so two listeners share one action.
            case 1:
                PodcastHeaderViewHolder this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                StatefulItem.StatefulPodcast statefulPodcast2 = this$02.currentPodcast;
                if (statefulPodcast2 != null) {
                    this$02.onMoreOptionsClicked.invoke(statefulPodcast2.getItem().getId());
                    return;
                }
                return;
            case 2:
                PodcastHeaderViewHolder this$03 = this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                StatefulItem.StatefulPodcast statefulPodcast3 = this$03.currentPodcast;
                if (statefulPodcast3 != null) {
                    this$03.onMoreOptionsClicked.invoke(statefulPodcast3.getItem().getId());
                    return;
                }
                return;
            case 3:
                PodcastHeaderViewHolder this$04 = this.owner;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                StatefulItem.StatefulPodcast statefulPodcast4 = this$04.currentPodcast;
                if (statefulPodcast4 != null) {
                    this$04.onAddToPlaylistClicked.invoke(statefulPodcast4.getItem().getId());
                    return;
                }
                return;
            case 4:
                PodcastHeaderViewHolder this$05 = this.owner;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                StatefulItem.StatefulPodcast statefulPodcast5 = this$05.currentPodcast;
                if (statefulPodcast5 != null) {
                    this$05.onOptionsClicked.invoke(statefulPodcast5.getItem().getId());
                    return;
                }
                return;
            // Runs even when no podcast is bound, because the summary callback takes no argument.
            case 5:
                PodcastHeaderViewHolder this$06 = this.owner;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                this$06.onSummaryClicked.invoke();
                return;
            case 6:
                PodcastHeaderViewHolder this$07 = this.owner;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                this$07.onSummaryClicked.invoke();
                return;
            // Any code above 6, or below 0, lands here and starts playback.
            default:
                PodcastHeaderViewHolder this$08 = this.owner;
                Intrinsics.checkNotNullParameter(this$08, "this$0");
                this$08.onPlayClicked.invoke();
                return;
        }
    }
}
