package podcast;

import java.util.Objects;

import androidx.lifecycle.Observer;

import app.feed.ContentItem;
import app.feed.PodcastPreferences;
import kotlin.jvm.internal.Intrinsics;
import audio.mapping.ContentMappingKt;
import nl.selsaren.galnolia.data.local.ListDisplayMode;
import nl.selsaren.galnolia.data.local.ListFilter;
import nl.selsaren.galnolia.data.local.SortOrder;
import nl.selsaren.galnolia.ui.option.OptionRowView;
import app.podcast.options.DownloadState;
import app.podcast.options.OptionsBaseSheet;
import app.podcast.options.PodcastListOption;

/** One observer class for several live data sources of the sheet; {@code kind} picks the source. */
public final class FilterObserver implements Observer {
    public final /* synthetic */ int kind;
    public final /* synthetic */ PodcastOptionsFragment owner;

    public /* synthetic */ FilterObserver(PodcastOptionsFragment podcastOptionsFragment, int i) {
        this.kind = i;
        this.owner = podcastOptionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // Marks the option rows that match the current filter, sort order and view mode
                OptionsBaseSheet this$0 = this.owner;
                PodcastPreferences prefs = (PodcastPreferences) obj;
                int i = PodcastOptionsFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                PodcastListOption.FilterNew filterNew = new PodcastListOption.FilterNew(Objects.requireNonNull(prefs.episodeFilter) == ListFilter.New ? DownloadState.Finished.instance : DownloadState.Idle.instance);
                OptionRowView optionRowView7 = this$0.getOptionViewMap().get(this$0.optionKey(filterNew));
                if (optionRowView7 != null) {
                    optionRowView7.setOption(filterNew);
                }
                PodcastListOption.FilterUnplayed filterUnplayed = new PodcastListOption.FilterUnplayed(Objects.requireNonNull(prefs.episodeFilter) == ListFilter.Unplayed ? DownloadState.Finished.instance : DownloadState.Idle.instance);
                OptionRowView optionRowView8 = this$0.getOptionViewMap().get(this$0.optionKey(filterUnplayed));
                if (optionRowView8 != null) {
                    optionRowView8.setOption(filterUnplayed);
                }
                PodcastListOption.FilterPlayed filterPlayed = new PodcastListOption.FilterPlayed(Objects.requireNonNull(prefs.episodeFilter) == ListFilter.Played ? DownloadState.Finished.instance : DownloadState.Idle.instance);
                OptionRowView optionRowView9 = this$0.getOptionViewMap().get(this$0.optionKey(filterPlayed));
                if (optionRowView9 != null) {
                    optionRowView9.setOption(filterPlayed);
                }
                PodcastListOption.FilterNone filterNone = new PodcastListOption.FilterNone(Objects.requireNonNull(prefs.episodeFilter) == ListFilter.None ? DownloadState.Finished.instance : DownloadState.Idle.instance);
                OptionRowView optionRowView10 = this$0.getOptionViewMap().get(this$0.optionKey(filterNone));
                if (optionRowView10 != null) {
                    optionRowView10.setOption(filterNone);
                }
                PodcastListOption.SortByDateAddedAscending sortByDateAddedAscending = new PodcastListOption.SortByDateAddedAscending(Objects.requireNonNull(prefs.episodeSort) == SortOrder.Ascending ? DownloadState.Finished.instance : DownloadState.Idle.instance);
                OptionRowView optionRowView11 = this$0.getOptionViewMap().get(this$0.optionKey(sortByDateAddedAscending));
                if (optionRowView11 != null) {
                    optionRowView11.setOption(sortByDateAddedAscending);
                }
                PodcastListOption.SortByDateAddedDescending sortByDateAddedDescending = new PodcastListOption.SortByDateAddedDescending(Objects.requireNonNull(prefs.episodeSort) == SortOrder.Descending ? DownloadState.Finished.instance : DownloadState.Idle.instance);
                OptionRowView optionRowView12 = this$0.getOptionViewMap().get(this$0.optionKey(sortByDateAddedDescending));
                if (optionRowView12 != null) {
                    optionRowView12.setOption(sortByDateAddedDescending);
                }
                PodcastListOption.ViewCompact viewCompact = new PodcastListOption.ViewCompact(Objects.requireNonNull(prefs.podcastView) == ListDisplayMode.Compact ? DownloadState.Finished.instance : DownloadState.Idle.instance);
                OptionRowView optionRowView13 = this$0.getOptionViewMap().get(this$0.optionKey(viewCompact));
                if (optionRowView13 != null) {
                    optionRowView13.setOption(viewCompact);
                }
                PodcastListOption.ViewDetailed viewDetailed = new PodcastListOption.ViewDetailed(Objects.requireNonNull(prefs.podcastView) == ListDisplayMode.Detailed ? DownloadState.Finished.instance : DownloadState.Idle.instance);
                OptionRowView optionRowView14 = this$0.getOptionViewMap().get(this$0.optionKey(viewDetailed));
                if (optionRowView14 != null) {
                    optionRowView14.setOption(viewDetailed);
                    return;
                }
                return;
            default:
                PodcastOptionsFragment this$02 = this.owner;
                ContentItem.Podcast podcast = (ContentItem.Podcast) obj;
                int i2 = PodcastOptionsFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.showInfo(podcast.imageUrl, podcast.title, ContentMappingKt.formatEpisodeCount(podcast, this$02.requireContext()));
                return;
        }
    }
}
