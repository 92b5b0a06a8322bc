/*
 * Routes a view click to one of many unrelated actions through a single View.OnClickListener
 * class. Each constructor overload stores its argument in target together with a fixed kind code
 * from 0 to 23. onClick switches on that code and casts target back to the type that overload
 * took. It then acts on it, usually by reading the bound item and passing it to a callback, or by
 * calling a view model, fragment or activity method. Both fields are final, so a listener keeps
 * one target and one action for its whole life, and the kind must match the target type or the
 * cast in onClick fails.
 */
package app.blocks;

import android.view.View;
import android.widget.EditText;

import nl.selsaren.galnolia.databinding.ViewOptionCastCircularBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.app.MediaRouteButton;

import app.feed.BlockInfo;
import app.feed.ContentItem;
import app.feed.StatefulItem;
import app.feed.PlaylistItem;

import kotlin.jvm.functions.Function1;

import androidx.recyclerview.selection.Selection;

import app.podcast.options.Option;

import kotlin.jvm.internal.Intrinsics;

import podcast.PodcastOptionsViewModel;
import podcast.PodcastDetailsFragment;

import java.util.Objects;

import app.queue.QueueViewModel;
import app.queue.QueueFragment;
import app.queue.QueueViewHolder;

import app.search.SearchViewModel;
import app.search.SearchFragment;

import nl.selsaren.galnolia.ui.common.UserProfileView;
import nl.selsaren.galnolia.ui.main.MainActivity;
import nl.selsaren.galnolia.ui.option.OptionCastCircularView;
import nl.selsaren.galnolia.ui.option.OptionCircularView;
import nl.selsaren.galnolia.ui.option.OptionRowView;
import nl.selsaren.galnolia.ui.search.AnimatedSearchView;
import nl.selsaren.galnolia.ui.splash.SplashActivity;

import ui.user.UserProfileFragment;
import ui.user.UserViewModel;

import kotlin.NoWhenBranchMatchedException;

import app.download.ui.DownloadOverviewFragment;
import app.download.ui.DownloadOverviewViewModel;

import howto.HowToFragment;

import pelrafen.PelraFenFragment;
import pelrafen.PelraFenViewModel;
import pelrafen.PlaylistHowToUIState;
import pelrafen.HowToShowState;

import app.playlist2.PlaylistItemViewHolder;

import weldalin.ActionViewHolder;
import weldalin.EpisodeViewHolder;

import ui.carousel.CarouselTileViewHolder;

import alertdialog.AlertDialogFragment;

import ui.loader.LoaderViewHolder;

import analytics.Screen;

import nl.selsaren.galnolia.databinding.ViewSearchBarBinding;


import audio.mapping.ContentMappingKt;

import links.LinkViewHolder;


public final class DialogCloseListener implements View.OnClickListener {
    /**
     * The object passed to the constructor; its real type is fixed by kind and is recovered by a
     * cast in onClick.
     */
    public final Object target;
    /**
     * Branch selector set only by the constructors: codes 0 to 22 have their own cases, and 23,
     * from the UserProfileFragment overload, falls through to default.
     */
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only case 17 assigns this; it stays null when the queue holder has no bound episode.
        ContentItem.Episode episode = null;
        switch (this.kind) {
            case 0:
                {
                    // Both the bound block and the click callback may be null, so a click on an
                    // unbound or listener-less row does nothing.
                    BlockViewHolder holder = (BlockViewHolder) this.target;
                    BlockInfo block = holder.item;
                    if (block != null) {
                        Function1 onBlockClick = holder.onItemClicked;
                        if (onBlockClick != null) {
                            onBlockClick.invoke(block);
                        }
                    }
                    return;
                }
            case 1:
                {
                    LinkViewHolder holder = (LinkViewHolder) this.target;
                    StatefulItem.StatefulLink link = holder.link;
                    // Only the link is checked; the callback receives the unwrapped item from
                    // getItem, not the stateful wrapper.
                    if (link != null) {
                        holder.onLinkClick.invoke(link.getItem());
                    }
                    return;
                }
            case 2:
                {
                    ActionViewHolder holder = (ActionViewHolder) this.target;
                    ContentItem.Link action = holder.boundItem;
                    // Passes the bound link itself, with no unwrapping, and ignores clicks while
                    // nothing is bound.
                    if (action != null) {
                        holder.onClickHandler.invoke(action);
                    }
                    return;
                }
            case 3:
                {
                    EpisodeViewHolder holder = (EpisodeViewHolder) this.target;
                    StatefulItem.StatefulPodcast tile = holder.item;
                    // The callback gets the podcast item taken out of its stateful tile.
                    if (tile != null) {
                        holder.onClick.invoke(tile.getItem());
                    }
                    return;
                }
            case 4:
                {
                    CarouselTileViewHolder holder = (CarouselTileViewHolder) this.target;
                    StatefulItem tile = holder.item;
                    // Same pattern for carousel tiles: a null tile skips the click, otherwise the
                    // inner item is passed on.
                    if (tile != null) {
                        holder.onItemClicked.invoke(tile.getItem());
                    }
                    return;
                }
            case 5:
                {
                    AlertDialogFragment dialog = (AlertDialogFragment) this.target;
                    // Only closes the dialog; no callback or result is sent from here.
                    dialog.dismiss();
                    return;
                }
            case 6:
                {
                    UserProfileView profileView = (UserProfileView) this.target;
                    profileView.onProfileClick.invoke();
                    return;
                }
            case 7:
                {
                    LoaderViewHolder holder = (LoaderViewHolder) this.target;
                    // Calls the retry callback with no arguments; none of the holder's bound state
                    // is read.
                    holder.getRetryCallback().invoke();
                    return;
                }
            case 8:
                {
                    DownloadOverviewFragment fragment = (DownloadOverviewFragment) this.target;
                    // Each selected id is removed with its own call; an empty selection makes no
                    // calls, and the selection itself is not cleared here.
                    Selection<String> selection = fragment.getPresenter().getSelectionTracker().getSelection();
                    for (String id : selection) {
                        DownloadOverviewViewModel viewModel = fragment.getQueueFactory();
                        viewModel.removeDownload(id);
                    }
                    return;
                }
            case 9:
                {
                    HowToFragment fragment = (HowToFragment) this.target;
                    // Asks the how-to view model to move on to its next configuration; the
                    // fragment reads no state of its own.
                    fragment.getViewModel().showNextConfig();
                    return;
                }
            case 10:
                {
                    MainActivity activity = (MainActivity) this.target;
                    // Delegates entirely to the activity's view model.
                    activity.getViewModel().onButtonClick();
                    return;
                }
            case 11:
                {
                    // OptionCastCircularView: forwards the click to the cast route button
                    ViewOptionCastCircularBinding binding = (ViewOptionCastCircularBinding) this.target;
                    ((MediaRouteButton) binding.castButton).callOnClick();
                    return;
                }
            case 12:
                {
                    OptionCircularView circularView = (OptionCircularView) this.target;
                    // Unlike case 13, a missing option or listener here turns the click into a
                    // silent no-op.
                    Option option = circularView.option;
                    if (option != null) {
                        Function1 onOptionClick = circularView.optionClickListener;
                        if (onOptionClick != null) {
                            onOptionClick.invoke(option);
                        }
                    }
                    return;
                }
            case 13:
                {
                    OptionRowView rowView = (OptionRowView) this.target;
                    Function1 onOptionClick = rowView.optionClickListener;
                    Option option = rowView.option;
                    // An unset option throws an exception naming the "option" property instead of
                    // being skipped, so the row must be bound before it can be clicked.
                    if (option == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("option");
                        throw null;
                    }
                    onOptionClick.invoke(option);
                    return;
                }
            case 14:
                {
                    PlaylistItemViewHolder holder = (PlaylistItemViewHolder) this.target;
                    // A null item state skips the click.
                    PlaylistItem item = holder.getItemState();
                    if (item != null) {
                        // The second argument is the negation of the current flag: an item whose
                        // episode is already added sends false, and one not yet added sends true,
                        // asking the callback to flip the state.
                        holder.getOnClick().invoke(item.getId(), !item.getEpisodeAdded());
                    }
                    return;
                }
            case 15:
                {
                    PodcastDetailsFragment podcastDetailsFragment = (PodcastDetailsFragment) this.target;
                    ((PodcastOptionsViewModel) podcastDetailsFragment.getOptionsViewModel()).toggleSubscription(((ContentItem.Podcast) podcastDetailsFragment.getArgs()).getId(), view.isSelected(), Screen.PodcastDetailsScreen.INSTANCE);
                    return;
                }
            case 16:
                {
                    QueueFragment queueFragment = (QueueFragment) this.target;
                    QueueViewModel queueViewModel = queueFragment.getViewModel();
                    // A null view model stops here with a NullPointerException before anything is
                    // cleared.
                    Objects.requireNonNull(queueViewModel);
                    queueViewModel.onClearQueue();
                    return;
                }
            case 17:
                {
                    QueueViewHolder holder = (QueueViewHolder) this.target;
                    app.feed.StatefulItem.StatefulEpisode tile = holder.getEpisode();
                    if (tile != null) {
                        // Two null checks: a missing tile or a tile with no episode both skip the
                        // callback.
                        episode = tile.getItem();
                    }
                    if (episode != null) {
                        holder.getOnEpisodeClicked().invoke(episode);
                    }
                    return;
                }
            case 18:
                {
                    ViewSearchBarBinding binding = (ViewSearchBarBinding) this.target;
                    ((EditText) binding.searchField).setText("");
                    return;
                }
            case 19:
                {
                    AnimatedSearchView searchView = (AnimatedSearchView) this.target;
                    EditText searchField = (EditText) searchView.binding.searchField;
                    // Hands the search field to ContentMappingKt.showKeyboard; nothing else is
                    // changed.
                    ContentMappingKt.showKeyboard(searchField);
                    return;
                }
            case 20:
                {
                    // Repeats the last search, if there was one
                    SearchFragment searchFragment = (SearchFragment) this.target;
                    SearchViewModel searchViewModel = searchFragment.getViewModel();
                    SearchViewModel.SearchQuery lastQuery = searchViewModel.getCurrentQuery();
                    // With no current query the click does nothing; otherwise the same query
                    // object is submitted again.
                    if (lastQuery != null) {
                        searchViewModel.triggerSearch(lastQuery);
                    }
                    return;
                }
            case 21:
                {
                    SplashActivity splashActivity = (SplashActivity) this.target;
                    // Starts the bootstrap fetch again through the splash view model; the activity
                    // itself is not changed.
                    splashActivity.getViewModel().fetchAndStoreBootstrap();
                    return;
                }
            case 22:
                {
                    // Advances the how-to hint: TopRight -> Right -> None, then signals completion
                    PelraFenFragment pelraFenFragment = (PelraFenFragment) this.target;
                    PelraFenViewModel howToViewModel = pelraFenFragment.getViewModel();
                    HowToShowState none = HowToShowState.None;
                    // The LiveData value may be null before any state is posted, and in that case
                    // the click is ignored.
                    PlaylistHowToUIState state = howToViewModel.getState().getValue();
                    if (state != null) {
                        // Ordinal 0 maps to TopRight, 1 to None and 2 to Right; any other ordinal
                        // throws NoWhenBranchMatchedException, so adding a constant to
                        // HowToShowState needs a new branch here.
                        int ordinal = state.getShowState().ordinal();
                        HowToShowState nextState;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                nextState = HowToShowState.Right;
                            } else {
                                nextState = none;
                            }
                        } else {
                            nextState = HowToShowState.TopRight;
                        }
                        MutableLiveData<PlaylistHowToUIState> mutableUiState = howToViewModel.getMutableState();
                        String rightDescription = state.getRightDescription();
                        String topRightDescription = state.getTopRightDescription();
                        // A new state object is built rather than the old one changed, copying
                        // both descriptions unchanged so only the show state differs; setValue
                        // must be called on the main thread.
                        mutableUiState.setValue(new PlaylistHowToUIState(rightDescription, topRightDescription, nextState));
                        // Tracking stops only on the step that reaches None: a state with ordinal
                        // 1 stops it on this click.
                        if (nextState == none) {
                            howToViewModel.getAppStatisticRepo().stopTracking();
                        }
                    }
                    return;
                }
            default:
                {
                    // Handles kind 23: the dialog is dismissed first and the user is then logged
                    // out; a null view model throws before logOut runs.
                    UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                    userProfileFragment.dismiss();
                    UserViewModel userViewModel = userProfileFragment.getUserViewModel();
                    Objects.requireNonNull(userViewModel);
                    userViewModel.logOut();
                    return;
                }
        }
    }

    public DialogCloseListener(ViewOptionCastCircularBinding binding) {
        this.kind = 11;
        this.target = binding;
    }

    public DialogCloseListener(ViewSearchBarBinding binding) {
        this.kind = 18;
        this.target = binding;
    }

    public DialogCloseListener(PlaylistItemViewHolder holder) {
        this.kind = 14;
        this.target = holder;
    }

    public DialogCloseListener(PodcastDetailsFragment fragment) {
        this.kind = 15;
        this.target = fragment;
    }

    public DialogCloseListener(BlockViewHolder holder) {
        this.kind = 0;
        this.target = holder;
    }

    public DialogCloseListener(QueueFragment fragment) {
        this.kind = 16;
        this.target = fragment;
    }

    public DialogCloseListener(QueueViewHolder holder) {
        this.kind = 17;
        this.target = holder;
    }

    public DialogCloseListener(LinkViewHolder holder) {
        this.kind = 1;
        this.target = holder;
    }

    public DialogCloseListener(SearchFragment fragment) {
        this.kind = 20;
        this.target = fragment;
    }

    public DialogCloseListener(ActionViewHolder holder) {
        this.kind = 2;
        this.target = holder;
    }

    public DialogCloseListener(EpisodeViewHolder holder) {
        this.kind = 3;
        this.target = holder;
    }

    public DialogCloseListener(PelraFenFragment fragment) {
        this.kind = 22;
        this.target = fragment;
    }

    public DialogCloseListener(UserProfileView profileView) {
        this.kind = 6;
        this.target = profileView;
    }

    public DialogCloseListener(MainActivity activity) {
        this.kind = 10;
        this.target = activity;
    }

    public DialogCloseListener(OptionCircularView circularView) {
        this.kind = 12;
        this.target = circularView;
    }

    public DialogCloseListener(OptionRowView rowView) {
        this.kind = 13;
        this.target = rowView;
    }

    public DialogCloseListener(AnimatedSearchView searchView) {
        this.kind = 19;
        this.target = searchView;
    }

    public DialogCloseListener(SplashActivity activity) {
        this.kind = 21;
        this.target = activity;
    }

    public DialogCloseListener(CarouselTileViewHolder holder) {
        this.kind = 4;
        this.target = holder;
    }

    public DialogCloseListener(UserProfileFragment fragment) {
        this.kind = 23;
        this.target = fragment;
    }

    public DialogCloseListener(AlertDialogFragment fragment) {
        this.kind = 5;
        this.target = fragment;
    }

    public DialogCloseListener(LoaderViewHolder holder) {
        this.kind = 7;
        this.target = holder;
    }

    public DialogCloseListener(DownloadOverviewFragment fragment) {
        this.kind = 8;
        this.target = fragment;
    }

    public DialogCloseListener(HowToFragment fragment) {
        this.kind = 9;
        this.target = fragment;
    }
}
