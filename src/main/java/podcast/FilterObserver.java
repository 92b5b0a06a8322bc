/*
 * Keeps the podcast preferences sheet in step with live data, with the code given at construction
 * choosing the source. Code 0 takes the stored list preferences and rebuilds eight option rows:
 * four episode filters, two date sorts and two display modes. Each row is marked Finished when its
 * option equals the stored value and Idle otherwise, so within each group at most one row appears
 * selected. Any other code takes a podcast and shows its image, title and formatted episode count
 * in the sheet's info area.
 */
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
    public final /* synthetic */ PodcastPreferencesFragment owner;

    public /* synthetic */ FilterObserver(PodcastPreferencesFragment podcastPreferencesFragment, int i) {
        this.kind = i;
        this.owner = podcastPreferencesFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // Marks the option rows that match the current filter, sort order and view mode
                OptionsBaseSheet this$0 = this.owner;
                // The cast is unchecked. A null filter, sort or view mode makes a requireNonNull
                // below throw, and rows that were already updated keep their new state. For
                // example, a null sort leaves the four filter rows updated and the sort and view
                // rows untouched.
                PodcastPreferences prefs = (PodcastPreferences) obj;
                int i = PodcastPreferencesFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // For example, a stored filter of Unplayed makes FilterNew Idle here,
                // FilterUnplayed Finished, and FilterPlayed and FilterNone Idle.
                PodcastListOption.FilterNew filterNew = new PodcastListOption.FilterNew(Objects.requireNonNull(prefs.getEpisodeFilter()) == ListFilter.New ? DownloadState.Finished.INSTANCE : DownloadState.Idle.INSTANCE);
                // The row is looked up by the key of the freshly built option. If no row is
                // registered under that key, the option is silently skipped.
                OptionRowView optionRowView7 = this$0.getOptionViewMap().get(this$0.optionKey(filterNew));
                if (optionRowView7 != null) {
                    optionRowView7.setOption(filterNew);
                }
                PodcastListOption.FilterUnplayed filterUnplayed = new PodcastListOption.FilterUnplayed(Objects.requireNonNull(prefs.getEpisodeFilter()) == ListFilter.Unplayed ? DownloadState.Finished.INSTANCE : DownloadState.Idle.INSTANCE);
                OptionRowView optionRowView8 = this$0.getOptionViewMap().get(this$0.optionKey(filterUnplayed));
                if (optionRowView8 != null) {
                    optionRowView8.setOption(filterUnplayed);
                }
                PodcastListOption.FilterPlayed filterPlayed = new PodcastListOption.FilterPlayed(Objects.requireNonNull(prefs.getEpisodeFilter()) == ListFilter.Played ? DownloadState.Finished.INSTANCE : DownloadState.Idle.INSTANCE);
                OptionRowView optionRowView9 = this$0.getOptionViewMap().get(this$0.optionKey(filterPlayed));
                if (optionRowView9 != null) {
                    optionRowView9.setOption(filterPlayed);
                }
                PodcastListOption.FilterNone filterNone = new PodcastListOption.FilterNone(Objects.requireNonNull(prefs.getEpisodeFilter()) == ListFilter.None ? DownloadState.Finished.INSTANCE : DownloadState.Idle.INSTANCE);
                OptionRowView optionRowView10 = this$0.getOptionViewMap().get(this$0.optionKey(filterNone));
                if (optionRowView10 != null) {
                    optionRowView10.setOption(filterNone);
                }
                // Sort rows compare against the episode sort order, so each of Ascending and
                // Descending lights exactly one of these two rows.
                PodcastListOption.SortByDateAddedAscending sortByDateAddedAscending = new PodcastListOption.SortByDateAddedAscending(Objects.requireNonNull(prefs.getEpisodeSort()) == SortOrder.Ascending ? DownloadState.Finished.INSTANCE : DownloadState.Idle.INSTANCE);
                OptionRowView optionRowView11 = this$0.getOptionViewMap().get(this$0.optionKey(sortByDateAddedAscending));
                if (optionRowView11 != null) {
                    optionRowView11.setOption(sortByDateAddedAscending);
                }
                PodcastListOption.SortByDateAddedDescending sortByDateAddedDescending = new PodcastListOption.SortByDateAddedDescending(Objects.requireNonNull(prefs.getEpisodeSort()) == SortOrder.Descending ? DownloadState.Finished.INSTANCE : DownloadState.Idle.INSTANCE);
                OptionRowView optionRowView12 = this$0.getOptionViewMap().get(this$0.optionKey(sortByDateAddedDescending));
                if (optionRowView12 != null) {
                    optionRowView12.setOption(sortByDateAddedDescending);
                }
                // View rows read the podcast display mode, not an episode setting.
                PodcastListOption.ViewCompact viewCompact = new PodcastListOption.ViewCompact(Objects.requireNonNull(prefs.getPodcastView()) == ListDisplayMode.Compact ? DownloadState.Finished.INSTANCE : DownloadState.Idle.INSTANCE);
                OptionRowView optionRowView13 = this$0.getOptionViewMap().get(this$0.optionKey(viewCompact));
                if (optionRowView13 != null) {
                    optionRowView13.setOption(viewCompact);
                }
                PodcastListOption.ViewDetailed viewDetailed = new PodcastListOption.ViewDetailed(Objects.requireNonNull(prefs.getPodcastView()) == ListDisplayMode.Detailed ? DownloadState.Finished.INSTANCE : DownloadState.Idle.INSTANCE);
                OptionRowView optionRowView14 = this$0.getOptionViewMap().get(this$0.optionKey(viewDetailed));
                if (optionRowView14 != null) {
                    optionRowView14.setOption(viewDetailed);
                    return;
                }
                return;
            default:
                PodcastPreferencesFragment this$02 = this.owner;
                // The podcast is cast unchecked, and requireContext throws if the fragment is no
                // longer attached.
                ContentItem.Podcast podcast = (ContentItem.Podcast) obj;
                int i2 = PodcastPreferencesFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The image URL is passed as returned. The options sheet's observer turns a null
                // URL into an empty string, but this branch does not.
                this$02.showInfo(podcast.getImageUrl(), podcast.getTitle(), ContentMappingKt.formatEpisodeCount(podcast, this$02.requireContext()));
                return;
        }
    }
}
