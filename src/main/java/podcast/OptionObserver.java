/*
 * Updates the podcast options sheet from live data, with the code given at construction choosing
 * the source. Code 0 takes a resource wrapper and, only when its status has ordinal 1, shows the
 * podcast's image, built title and episode count; other statuses are ignored. Code 1 takes a
 * subscribe-serial option and every other code takes a subscribe option. Each of these sets the
 * option on its matching row in the sheet's option map and skips it when no row exists.
 */
package podcast;

import androidx.lifecycle.Observer;

import app.core.Resource;
import app.feed.ContentItem;
import kotlin.jvm.internal.Intrinsics;
import audio.mapping.ContentMappingKt;
import nl.selsaren.galnolia.ui.option.OptionRowView;
import app.podcast.options.OptionsBaseSheet;
import app.podcast.options.PodcastOption;

/** One observer class for several live data sources of the sheet; {@code kind} picks the source. */
public final class OptionObserver implements Observer {
    public final /* synthetic */ int kind;
    public final /* synthetic */ PodcastOptionsFragment owner;

    public /* synthetic */ OptionObserver(PodcastOptionsFragment podcastOptionsFragment, int i) {
        this.kind = i;
        this.owner = podcastOptionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                PodcastOptionsFragment this$0 = this.owner;
                Resource resource = (Resource) obj;
                int i = PodcastOptionsFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The check is on the enum position, so reordering the status constants changes
                // which state shows the info.
                if (resource.getStatus().ordinal() == 1) {
                    Object obj2 = resource.getData();
                    // In that state the data must be present; a null here throws
                    // NullPointerException from the Kotlin check.
                    Intrinsics.checkNotNull(obj2);
                    ContentItem.Podcast podcast = (ContentItem.Podcast) obj2;
                    String str = podcast.getImageUrl();
                    if (str == null) {
                        str = "";
                    }
                    this$0.showInfo(str, ContentMappingKt.buildItemTitle(podcast, this$0.requireContext()), ContentMappingKt.formatEpisodeCount(podcast, this$0.requireContext()));
                    return;
                }
                return;
            case 1:
                OptionsBaseSheet this$02 = this.owner;
                PodcastOption.ToggleSubscribeSerial option = (PodcastOption.ToggleSubscribeSerial) obj;
                int i2 = PodcastOptionsFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The key comes from a freshly built default option, so the lookup does not use
                // the key of the emitted option.
                String optionKey = this$02.optionKey(new PodcastOption.ToggleSubscribeSerial());
                OptionRowView optionRowView2 = this$02.getOptionViewMap().get(optionKey);
                if (optionRowView2 != null) {
                    Intrinsics.checkNotNullExpressionValue(option, "option");
                    optionRowView2.setOption(option);
                }
                return;
            default:
                OptionsBaseSheet this$03 = this.owner;
                PodcastOption.ToggleSubscribe option2 = (PodcastOption.ToggleSubscribe) obj;
                int i3 = PodcastOptionsFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // As in the serial branch, the emitted option is set on the row only after a row
                // is found under the default option's key.
                String optionKey2 = this$03.optionKey(new PodcastOption.ToggleSubscribe());
                OptionRowView optionRowView3 = this$03.getOptionViewMap().get(optionKey2);
                if (optionRowView3 != null) {
                    Intrinsics.checkNotNullExpressionValue(option2, "option");
                    optionRowView3.setOption(option2);
                    return;
                }
                return;
        }
    }
}
