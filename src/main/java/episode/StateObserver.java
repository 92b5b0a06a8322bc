/*
 * LiveData observer shared by several streams of EpisodeDetailsFragment, with kind choosing how a
 * new value updates the fragment's binding. Kind 0 takes a subscription flag for the subscribe
 * button, 1 a download state for the starred option, and 2 an episode Resource that fills the
 * header, text and related-episode rows. Kind 3 takes a player UI state for the full and sticky
 * players, and any other kind a bottom y position that moves a guideline and hooks up the sticky
 * player. Each branch checks the owner is non-null and casts the value to its kind's type.
 */
package episode;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Observer;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import androidx.core.view.ViewGroupKt;
import nl.selsaren.galnolia.databinding.FragmentEpisodeDetailsBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import app.core.Resource;
import extension.TextViewExtensionsKt;
import app.feed.ContentItem;
import app.feed.RelatedEpisode;
import app.feed.StatefulItem;
import kotlin.sequences.FilteringSequence;
import extension.ImageLoadingKt;
import audio.mapping.ContentMappingKt;
import nl.nrc.audio.R;
import nl.selsaren.galnolia.ui.episode.RelatedItemView;
import nl.selsaren.galnolia.ui.option.OptionCircularView;
import nl.selsaren.galnolia.ui.player.PlayerView;
import app.podcast.options.DownloadState;
import app.podcast.options.EpisodeOption;
import app.player.PlayerUiState;
import kotlin.sequences.SequencesKt;
import subscription.StringMappingsKt;
import kotlin.Pair;
import nl.selsaren.galnolia.ui.player.PlayerViewKt;

/**
 * The StateObserver class > used by [EpisodeDetailsFragment].
 */
public final class StateObserver implements Observer {
    /**
     * Set once; it must match the type of value that the observed stream emits.
     */
    public final int kind;

    public final EpisodeDetailsFragment owner;

    public StateObserver(EpisodeDetailsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                EpisodeDetailsFragment fragment = this.owner;
                // The value must be a Boolean; a null value fails the non-null check below.
                Boolean subscribed = (Boolean) value;
                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Button actionButton = fragment.getBinding20().subscribeButton;
                Intrinsics.checkNotNullExpressionValue(subscribed, "subscribed");
                // The selected state mirrors the subscription, and the button text comes from the
                // same flag, so the two agree after each update.
                actionButton.setSelected(subscribed);

                // The context for the text lookup is taken from the binding's root view.
                Context context = fragment.getBinding20().getRoot().getContext();

                Intrinsics.checkNotNullExpressionValue(context, "binding.root.context");
                actionButton.setText(StringMappingsKt.subscribeButtonText(context, subscribed.booleanValue()));

                return;
            }
            case 1: {
                EpisodeDetailsFragment fragment = this.owner;
                // The value is a DownloadState, which is wrapped in a ToggleStarred option for the
                // starred option view to render.
                DownloadState starredState = (DownloadState) value;
                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(starredState, "starredState");

                EpisodeOption.ToggleStarred option = new EpisodeOption.ToggleStarred(starredState);

                // The starred option's view field is cast to OptionCircularView; any other view
                // type there would throw.
                OptionCircularView optionView = (OptionCircularView) fragment.getBinding20().optionStarred.view;
                optionView.setOption(option);
                return;
            }
            case 2: {
                EpisodeDetailsFragment fragment = this.owner;
                Resource store = (Resource) value;
                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only the status with ordinal 1 is handled. Any other status, or a null data
                // payload, leaves the views as they were.
                if ((store.getStatus().ordinal()) == 1) {
                    StatefulItem.StatefulEpisode statefulEpisode = (StatefulItem.StatefulEpisode) store.getData();
                    if (statefulEpisode != null) {
                        ContentItem.Episode episode = statefulEpisode.getItem();
                        FragmentEpisodeDetailsBinding binding = fragment.getBinding20();
                        ShapeableImageView coverImageView = binding.headerImage;
                        Intrinsics.checkNotNullExpressionValue(coverImageView, "headerImage");
                        // The header image loads from the episode itself, and the info bar image
                        // from its podcast image.
                        ImageLoadingKt.loadImage(coverImageView, episode);

                        ShapeableImageView podcastBarImageView = binding.infoLayout.image;
                        Intrinsics.checkNotNullExpressionValue(podcastBarImageView, "infoLayout.image");
                        ImageLoadingKt.loadImage(podcastBarImageView, episode.getPodcastImage());

                        String podcastTitle = episode.getPodcastTitle();

                        binding.infoLayout.title.setText(podcastTitle);

                        // The subtitle text is formatted from the episode using the fragment's
                        // context; requireContext throws if the fragment is not attached.
                        String podcastDateSubtitle = ContentMappingKt.formatEpisodeSubtitle(episode, fragment.requireContext());

                        binding.infoLayout.subtitle.setText(podcastDateSubtitle);

                        TextView trackTitle = binding.trackTitle;
                        Intrinsics.checkNotNullExpressionValue(trackTitle, "trackTitle");
                        String title = episode.getTitle();
                        // The track title uses an auto-scrolling setter, while the subtitle view
                        // below gets the same title as plain text.
                        TextViewExtensionsKt.setTextWithAutoScroll(trackTitle, title);

                        TextView subtitleView = binding.subtitleView;
                        String title3 = episode.getTitle();
                        subtitleView.setText(title3);

                        TextView contentDescription = binding.contentDescription;
                        Intrinsics.checkNotNullExpressionValue(contentDescription, "contentDescription");
                        String htmlContent = episode.getDescriptionHtml();
                        // The description is rendered from HTML, and link clicks in it are then
                        // sent to the view model through a UrlClickHandler.
                        TextViewExtensionsKt.setHtmlText(contentDescription, htmlContent);

                        TextView contentDescription3 = binding.contentDescription;
                        Intrinsics.checkNotNullExpressionValue(contentDescription3, "contentDescription");
                        EpisodeDetailsViewModel viewModel2 = fragment.getViewModel();

                        TextViewExtensionsKt.applyClickableLinks(contentDescription3, new UrlClickHandler(viewModel2));
                        binding.sponsoredContent.setSponsoredType(episode.getSponsoredType());

                        Collection relatedEpisodes = episode.getRelatedEpisodes();

                        // A null related list is treated as empty, which hides the whole related
                        // section below.
                        if (relatedEpisodes == null) {
                            relatedEpisodes = CollectionsKt.emptyList();
                        }

                        boolean relatedEpisodesAvailable = !relatedEpisodes.isEmpty();

                        FragmentEpisodeDetailsBinding p = fragment.getBinding20();

                        View relatedEpisodesDivider = p.relatedEpisodesDivider;
                        Intrinsics.checkNotNullExpressionValue(relatedEpisodesDivider, "relatedEpisodesDivider");
                        // Visibility 0 shows a view and 8 removes it from layout. The divider,
                        // title and container therefore appear together, and only when at least
                        // one related episode exists.
                        relatedEpisodesDivider.setVisibility(relatedEpisodesAvailable ? 0 : 8);

                        View relatedEpisodesTitle = p.relatedEpisodesTitle;
                        Intrinsics.checkNotNullExpressionValue(relatedEpisodesTitle, "relatedEpisodesTitle");
                        relatedEpisodesTitle.setVisibility(relatedEpisodesAvailable ? 0 : 8);

                        View relatedEpisodesContainer = p.relatedEpisodesContainer;
                        Intrinsics.checkNotNullExpressionValue(relatedEpisodesContainer, "relatedEpisodesContainer");
                        relatedEpisodesContainer.setVisibility(relatedEpisodesAvailable ? 0 : 8);

                        LinearLayout relatedEpisodesContainer2 = p.relatedEpisodesContainer;
                        Intrinsics.checkNotNullExpressionValue(relatedEpisodesContainer2, "relatedEpisodesContainer");

                        kotlin.sequences.Sequence child = ViewGroupKt.getChildren(relatedEpisodesContainer2);
                        // Keeps only the container children that pass RelatedItemViewPredicate;
                        // the flag true keeps matches rather than dropping them.
                        FilteringSequence relatedItemViews = new FilteringSequence(child, true, RelatedItemViewPredicate.INSTANCE);

                        List relatedItemViewList = SequencesKt.toList(relatedItemViews);

                        // Never binds more episodes than there are item views. For example, 5
                        // episodes with 3 views keeps the first 3, while 2 episodes with 3 views
                        // keeps both.
                        List relatedItems = CollectionsKt.take(relatedEpisodes, relatedItemViewList.size());

                        Iterator iterator = ((Iterable)relatedItems).iterator();
                        Iterator iterator1 = relatedItemViewList.iterator();

                        // Both inputs are lists, so collectionSizeOrDefault returns their sizes
                        // and the fallback 10 is not used. The smaller size becomes the pair
                        // list's initial capacity.
                        int minSize = Math.min(CollectionsKt.collectionSizeOrDefault((Iterable) relatedItems, 10), CollectionsKt.collectionSizeOrDefault((Iterable) relatedItemViewList, 10));


                        ArrayList pairs = new ArrayList(minSize);

                        // pair each related episode with one of the existing item views
                        while(iterator.hasNext() && iterator1.hasNext()) {
                            Object episodeItem = iterator.next();
                            Object itemView = iterator1.next();
                            pairs.add(new Pair(episodeItem, itemView));
                        }

                        // Each pair holds an episode first and its view second, matching the casts
                        // below.
                        Iterator iterator2 = ((Iterable)pairs).iterator();

                        while(iterator2.hasNext()) {
                            Pair pair = (Pair) iterator2.next();
                            RelatedEpisode relatedEpisode = (RelatedEpisode) pair.getFirst();
                            RelatedItemView relatedItemView = (RelatedItemView) pair.getSecond();
                            relatedItemView.setRelatedEpisode(relatedEpisode);
                            EpisodeDetailsViewModel viewModel3 = fragment.getViewModel();
                            // On every update, each bound view gets new click and options handlers
                            // built on the current view model.
                            relatedItemView.setOnClick(new RelatedEpisodeClickHandler(viewModel3));
                            EpisodeDetailsViewModel viewModel4 = fragment.getViewModel();
                            relatedItemView.setOnOptionsClick(new EpisodeOptionsClickHandler(viewModel4));
                            // Bound views are made visible again in case an earlier update hid
                            // them.
                            relatedItemView.setVisibility(0);
                        }

                        // hide the item views that got no episode
                        Iterator iterator3 = CollectionsKt.drop(relatedItemViewList, relatedItems.size()).iterator();
                        // With 2 episodes and 3 views, drop(2) leaves the third view, which is set
                        // to GONE.
                        while(iterator3.hasNext()) {
                            ((RelatedItemView)iterator3.next()).setVisibility(8);
                        }
                    }
                }
                return;
            }
            case 3: {
                EpisodeDetailsFragment fragment = this.owner;
                // The value is a PlayerUiState, which the full player view takes whole.
                PlayerUiState playerState = (PlayerUiState) value;

                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                PlayerView playerView = fragment.getBinding20().player;

                Intrinsics.checkNotNullExpressionValue(playerState, "uiState");
                playerView.setUIState(playerState);

                int secondaryIcon;
                // PLAYING and BUFFERING both show the pause icon on the sticky button, and every
                // other playback state shows play. The sticky progress bar is updated the same way
                // in both branches.
                switch (playerState.getPlaybackState()) {
                    case PLAYING:
                    case BUFFERING: {
                        secondaryIcon = R.drawable.ic_player_pause_small;
                        fragment.getBinding20().stickyPlayButton.setImageResource(secondaryIcon);
                        fragment.getBinding20().stickyProgressBar.setProgress(PlayerViewKt.progressOf(playerState));
                        return;
                    }
                    default: {
                        secondaryIcon = R.drawable.ic_player_play_small;
                        fragment.getBinding20().stickyPlayButton.setImageResource(secondaryIcon);
                        fragment.getBinding20().stickyProgressBar.setProgress(PlayerViewKt.progressOf(playerState));
                        return;
                    }
                }
            }
            default: {
                EpisodeDetailsFragment fragment = this.owner;
                // The value is the bottom y position, in pixels, at which the guideline begins.
                Integer bottomY = (Integer) value;
                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Guideline relatedEpisodesGuideline = fragment.getBinding20().guidelineBottom;
                Intrinsics.checkNotNullExpressionValue(bottomY, "bottomY");
                relatedEpisodesGuideline.setGuidelineBegin((int) bottomY);

                View relatedEpisodesGuideline2 = fragment.getBinding20().guidelineBottom;
                Intrinsics.checkNotNullExpressionValue(relatedEpisodesGuideline2, "binding.guidelineBottom");
                // Positions are read only once the guideline is laid out and no new layout is
                // pending. Otherwise the work waits for a layout change.
                if (relatedEpisodesGuideline2.isLaidOut() && !relatedEpisodesGuideline2.isLayoutRequested()) {
                    float playerOffset = fragment.getBinding20().stickyPlayer.getY();
                    int scrollY = fragment.getBinding20().scrollView.getScrollY();

                    // Places the sticky player for the current scroll at once. It then installs a
                    // scroll listener built with the same offset, which replaces any earlier
                    // listener on the scroll view.
                    EpisodeDetailsFragment.updateStickyPlayer(fragment, playerOffset, scrollY);

                    ScrollPositionListener scrollPositionListener = new ScrollPositionListener(fragment, playerOffset);

                    fragment.getBinding20().scrollView.setOnScrollChangeListener(scrollPositionListener);
                    return;
                } else {
                    LayoutChangeListener layoutChangeListener = new LayoutChangeListener(fragment);

                    // Until then, a LayoutChangeListener on the guideline takes over once layout
                    // happens.
                    relatedEpisodesGuideline2.addOnLayoutChangeListener(layoutChangeListener);
                    return;
                }
            }
        }
    }
}
