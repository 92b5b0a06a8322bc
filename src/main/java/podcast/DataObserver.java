/*
 * Feeds live data updates into the adapters of the podcast overview fragment, with the code given
 * at construction choosing how the value is read. Code 0 treats the value as paging data and
 * submits it to the paging adapter against the fragment's view lifecycle. Code 1 ignores the
 * number it receives and only refreshes the paging adapter. Any other code wraps a single podcast
 * in a one-element list for the episode adapter. The value is cast without checks, so each
 * instance must observe a source of the matching type or a ClassCastException follows.
 */
package podcast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;

import app.feed.StatefulItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/** One observer class for several live data sources of the fragment; {@code kind} picks the source. */
public final class DataObserver implements Observer {
    public final /* synthetic */ int kind;
    public final /* synthetic */ PodcastOverviewFragment owner;

    public /* synthetic */ DataObserver(PodcastOverviewFragment podcastOverviewFragment, int i) {
        this.kind = i;
        this.owner = podcastOverviewFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                PodcastOverviewFragment this$0 = this.owner;
                PagingData it = (PagingData) obj;
                PodcastOverviewFragment.Companion companion = PodcastOverviewFragment.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                PagingDataAdapter pagingAdapter = this$0.getPagingAdapter();
                // The view's lifecycle, not the fragment's, is passed, so paging work follows the
                // view; getViewLifecycleOwner throws if no view exists at this point.
                Lifecycle lifecycle = this$0.getViewLifecycleOwner().getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
                Intrinsics.checkNotNullExpressionValue(it, "pagingData");
                pagingAdapter.submitData(lifecycle, it);
                return;
            case 1:
                PodcastOverviewFragment this$02 = this.owner;
                Integer it2 = (Integer) obj;
                PodcastOverviewFragment.Companion companion2 = PodcastOverviewFragment.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The emitted number is never read; every emission, even a repeated value, makes
                // the pager reload.
                this$02.getPagingAdapter().refresh();
                return;
            default:
                PodcastOverviewFragment this$03 = this.owner;
                StatefulItem.StatefulPodcast statefulPodcast = (StatefulItem.StatefulPodcast) obj;
                PodcastOverviewFragment.Companion companion3 = PodcastOverviewFragment.Companion;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // submitList replaces the episode adapter's whole list, so after each update it
                // holds exactly this one podcast.
                this$03.getEpisodeAdapter().submitList(CollectionsKt.listOf(statefulPodcast));
                return;
        }
    }
}
