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
import java.util.WeakHashMap;

import app.ui.binding.PlayerScreenBinding;
import checks.Intrinsics;
import collection.CollectionUtils;
import collection.EmptyItems;
import collection.ListUtils;
import app.core.Resource;
import extension.TextViewExtensionsKt;
import app.feed.ContentItem;
import app.feed.RelatedEpisode;
import app.feed.StatefulItem;
import kotlin.sequences.FilteringSequence;
import kotlinx.coroutines.internal.ViewsKt;
import audio.mapping.ContentMappingKt;
import nl.nrc.audio.R;
import nl.selsaren.galnolia.ui.episode.RelatedItemView;
import nl.selsaren.galnolia.ui.option.OptionCircularView;
import nl.selsaren.galnolia.ui.player.PlayerView;
import app.podcast.options.DownloadState;
import app.podcast.options.EpisodeOption;
import app.player.PlayerUiState;
import sequence.SequenceUtils;
import strings.StringMappingsKt;
import tuple.Pair;
import viewsupport.ViewAnimator;
import viewsupport.ViewChildren;
import viewsupport.ViewSupport;

/**
 * The StateObserver class > used by [EpisodeDetailsFragment].
 */
public final class StateObserver implements Observer {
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
                Boolean subscribed = (Boolean) value;
                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Button actionButton = fragment.getBinding20().actionButton;
                Intrinsics.checkNotNullExpressionValue(subscribed, "subscribed");
                actionButton.setSelected(subscribed);

                Context context = fragment.getBinding20().root.getContext();

                Intrinsics.checkNotNullExpressionValue(context, "binding.root.context");
                actionButton.setText(StringMappingsKt.subscribeButtonText(context, subscribed.booleanValue()));

                return;
            }
            case 1: {
                EpisodeDetailsFragment fragment = this.owner;
                DownloadState starredState = (DownloadState) value;
                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(starredState, "starredState");

                EpisodeOption.ToggleStarred option = new EpisodeOption.ToggleStarred(starredState);

                OptionCircularView optionView = (OptionCircularView) fragment.getBinding20().controlFour.optionView;
                optionView.setOption(option);
                return;
            }
            case 2: {
                EpisodeDetailsFragment fragment = this.owner;
                Resource store = (Resource) value;
                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if ((store.status.ordinal()) == 1) {
                    StatefulItem.StatefulEpisode statefulEpisode = (StatefulItem.StatefulEpisode) store.data;
                    if (statefulEpisode != null) {
                        ContentItem.Episode episode = statefulEpisode.item;
                        PlayerScreenBinding binding = fragment.getBinding20();
                        ShapeableImageView coverImageView = binding.headerImage;
                        Intrinsics.checkNotNullExpressionValue(coverImageView, "headerImage");
                        ViewsKt.loadEpisodeImage(coverImageView, episode, false, 2);

                        ShapeableImageView podcastBarImageView = binding.infoLayout.image;
                        Intrinsics.checkNotNullExpressionValue(podcastBarImageView, "infoLayout.image");
                        ViewsKt.loadImage(podcastBarImageView, episode.podcastImage, false, 2);

                        String podcastTitle = episode.podcastTitle;

                        binding.infoLayout.title.setText(podcastTitle);

                        String podcastDateSubtitle = ContentMappingKt.formatEpisodeSubtitle(episode, fragment.requireContext());

                        binding.infoLayout.subtitle.setText(podcastDateSubtitle);

                        TextView trackTitle = binding.trackTitle;
                        Intrinsics.checkNotNullExpressionValue(trackTitle, "trackTitle");
                        String title = episode.title;
                        TextViewExtensionsKt.setTextWithAutoScroll(trackTitle, title);

                        TextView subtitleView = binding.subtitleView;
                        String title3 = episode.title;
                        subtitleView.setText(title3);

                        TextView contentDescription = binding.contentDescription;
                        Intrinsics.checkNotNullExpressionValue(contentDescription, "contentDescription");
                        String htmlContent = episode.descriptionHtml;
                        TextViewExtensionsKt.setHtmlText(contentDescription, htmlContent);

                        TextView contentDescription3 = binding.contentDescription;
                        Intrinsics.checkNotNullExpressionValue(contentDescription3, "contentDescription");
                        EpisodeDetailsViewModel viewModel2 = fragment.getViewModel();

                        TextViewExtensionsKt.applyClickableLinks(contentDescription3, new UrlClickHandler(viewModel2));
                        binding.sponsoredContent.setSponsoredType(episode.sponsoredType);

                        Collection relatedEpisodes = episode.relatedEpisodes;

                        if (relatedEpisodes == null) {
                            relatedEpisodes = EmptyItems.INSTANCE;
                        }

                        boolean relatedEpisodesAvailable = !relatedEpisodes.isEmpty();

                        PlayerScreenBinding p = fragment.getBinding20();

                        View relatedEpisodesDivider = p.relatedEpisodesDivider;
                        Intrinsics.checkNotNullExpressionValue(relatedEpisodesDivider, "relatedEpisodesDivider");
                        relatedEpisodesDivider.setVisibility(relatedEpisodesAvailable ? 0 : 8);

                        View relatedEpisodesTitle = p.relatedEpisodesTitle;
                        Intrinsics.checkNotNullExpressionValue(relatedEpisodesTitle, "relatedEpisodesTitle");
                        relatedEpisodesTitle.setVisibility(relatedEpisodesAvailable ? 0 : 8);

                        View relatedEpisodesContainer = p.relatedEpisodesContainer;
                        Intrinsics.checkNotNullExpressionValue(relatedEpisodesContainer, "relatedEpisodesContainer");
                        relatedEpisodesContainer.setVisibility(relatedEpisodesAvailable ? 0 : 8);

                        LinearLayout relatedEpisodesContainer2 = p.relatedEpisodesContainer;
                        Intrinsics.checkNotNullExpressionValue(relatedEpisodesContainer2, "relatedEpisodesContainer");

                        ViewChildren child = new ViewChildren(relatedEpisodesContainer2);
                        FilteringSequence relatedItemViews = new FilteringSequence(child, true, RelatedItemViewPredicate.INSTANCE);

                        List relatedItemViewList = SequenceUtils.toList(relatedItemViews);

                        List relatedItems = ListUtils.take(relatedEpisodes, relatedItemViewList.size());

                        Iterator iterator = ((Iterable)relatedItems).iterator();
                        Iterator iterator1 = relatedItemViewList.iterator();

                        int minSize = Math.min(CollectionUtils.sizeOrDefault((Iterable) relatedItems, 10), CollectionUtils.sizeOrDefault((Iterable) relatedItemViewList, 10));


                        ArrayList pairs = new ArrayList(minSize);

                        // pair each related episode with one of the existing item views
                        while(iterator.hasNext() && iterator1.hasNext()) {
                            Object episodeItem = iterator.next();
                            Object itemView = iterator1.next();
                            pairs.add(new Pair(episodeItem, itemView));
                        }

                        Iterator iterator2 = ((Iterable)pairs).iterator();

                        while(iterator2.hasNext()) {
                            Pair pair = (Pair) iterator2.next();
                            RelatedEpisode relatedEpisode = (RelatedEpisode) pair.first;
                            RelatedItemView relatedItemView = (RelatedItemView) pair.second;
                            relatedItemView.setRelatedEpisode(relatedEpisode);
                            EpisodeDetailsViewModel viewModel3 = fragment.getViewModel();
                            relatedItemView.setOnClick(new RelatedEpisodeClickHandler(viewModel3));
                            EpisodeDetailsViewModel viewModel4 = fragment.getViewModel();
                            relatedItemView.setOnOptionsClick(new EpisodeOptionsClickHandler(viewModel4));
                            relatedItemView.setVisibility(0);
                        }

                        // hide the item views that got no episode
                        Iterator iterator3 = ListUtils.drop(relatedItemViewList, relatedItems.size()).iterator();
                        while(iterator3.hasNext()) {
                            ((RelatedItemView)iterator3.next()).setVisibility(8);
                        }
                    }
                }
                return;
            }
            case 3: {
                EpisodeDetailsFragment fragment = this.owner;
                PlayerUiState playerState = (PlayerUiState) value;

                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                PlayerView playerView = fragment.getBinding20().playerView;

                Intrinsics.checkNotNullExpressionValue(playerState, "uiState");
                playerView.setUIState(playerState);

                int secondaryIcon;
                switch (playerState.playbackState.ordinal()) {
                    case 0:
                    case 1: {
                        secondaryIcon = R.drawable.ic_player_pause_small;
                        fragment.getBinding20().secondaryImage.setImageResource(secondaryIcon);
                        fragment.getBinding20().progressBar.setProgress(ViewsKt.progressOf(playerState));
                        return;
                    }
                    default: {
                        secondaryIcon = R.drawable.ic_player_play_small;
                        fragment.getBinding20().secondaryImage.setImageResource(secondaryIcon);
                        fragment.getBinding20().progressBar.setProgress(ViewsKt.progressOf(playerState));
                        return;
                    }
                }
            }
            default: {
                EpisodeDetailsFragment fragment = this.owner;
                Integer bottomY = (Integer) value;
                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Guideline relatedEpisodesGuideline = fragment.getBinding20().guidelineBottom;
                Intrinsics.checkNotNullExpressionValue(bottomY, "bottomY");
                relatedEpisodesGuideline.setGuidelineBegin((int) bottomY);

                View relatedEpisodesGuideline2 = fragment.getBinding20().guidelineBottom;
                Intrinsics.checkNotNullExpressionValue(relatedEpisodesGuideline2, "binding.guidelineBottom");
                WeakHashMap<View, ViewAnimator> animators = ViewSupport.animatorMap;
                if (relatedEpisodesGuideline2.isLaidOut() && !relatedEpisodesGuideline2.isLayoutRequested()) {
                    float playerOffset = fragment.getBinding20().container.getY();
                    int scrollY = fragment.getBinding20().scrollView.getScrollY();

                    EpisodeDetailsFragment.updateStickyPlayer(fragment, playerOffset, scrollY);

                    ScrollPositionListener scrollPositionListener = new ScrollPositionListener(fragment, playerOffset);

                    fragment.getBinding20().scrollView.setOnScrollChangeListener(scrollPositionListener);
                    return;
                } else {
                    LayoutChangeListener layoutChangeListener = new LayoutChangeListener(fragment);

                    relatedEpisodesGuideline2.addOnLayoutChangeListener(layoutChangeListener);
                    return;
                }
            }
        }
    }
}
