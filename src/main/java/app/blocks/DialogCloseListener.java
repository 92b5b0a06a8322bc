package app.blocks;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.i0_2;
import androidx.lifecycle.e0_2;
import androidx.mediarouter.app.MediaRouteButton;

import app.feed.BlockInfo;
import app.feed.ContentItem;
import app.feed.PlaylistItem;
import feed.TileItem;

import functions.Function1;

import selection.SelectedKeys;
import selection.SelectionTrackerImpl;

import app.podcast.options.Option;

import runtime.Intrinsics;

import podcast.PodcastOptionsViewModel;
import podcast.PodcastDetailsFragment;

import java.util.Objects;

import app.queue.OnClearQueueCoroutine;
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

import ui.user.LogOutCoroutine;
import ui.user.UserProfileFragment;
import ui.user.UserViewModel;

import errors.NoWhenBranchException;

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

import databinding.AlertDialogBinding;

import coroutines.CoroutineBuilders;

import keyboard.KeyboardUtils;

import link.LinkViewHolder;

import viewmodel.ViewModelScopes;

public final class DialogCloseListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContentItem.Episode episode = null;
        switch (this.kind) {
            case 0:
                {
                    BlockViewHolder holder = (BlockViewHolder) this.target;
                    BlockInfo block = holder.block;
                    if (block != null) {
                        Function1 onBlockClick = holder.onBlockClick;
                        if (onBlockClick != null) {
                            onBlockClick.invoke(block);
                        }
                    }
                    return;
                }
            case 1:
                {
                    LinkViewHolder holder = (LinkViewHolder) this.target;
                    TileItem.LinkTile link = holder.link;
                    if (link != null) {
                        holder.onLinkClick.invoke(link.item);
                    }
                    return;
                }
            case 2:
                {
                    ActionViewHolder holder = (ActionViewHolder) this.target;
                    ContentItem.ActionItem action = holder.action;
                    if (action != null) {
                        holder.onActionClick.invoke(action);
                    }
                    return;
                }
            case 3:
                {
                    EpisodeViewHolder holder = (EpisodeViewHolder) this.target;
                    TileItem.EpisodeTile tile = holder.episode;
                    if (tile != null) {
                        holder.onEpisodeClick.invoke(tile.item);
                    }
                    return;
                }
            case 4:
                {
                    CarouselTileViewHolder holder = (CarouselTileViewHolder) this.target;
                    TileItem tile = holder.tile;
                    if (tile != null) {
                        holder.onTileClick.invoke(tile.getContent());
                    }
                    return;
                }
            case 5:
                {
                    androidx.fragment.app.l_2 dialog = (AlertDialogFragment) this.target;
                    dialog.p0(false, false);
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
                    holder.onRetryClick.invoke();
                    return;
                }
            case 8:
                {
                    DownloadOverviewFragment fragment = (DownloadOverviewFragment) this.target;
                    SelectedKeys selection = ((SelectionTrackerImpl) fragment.getDownloadAdapter().getSelectionTracker()).selection;
                    for (String id : (SelectedKeys<String>) selection) {
                        DownloadOverviewViewModel viewModel = fragment.getViewModel();
                        viewModel.removeDownload(id);
                    }
                    return;
                }
            case 9:
                {
                    HowToFragment fragment = (HowToFragment) this.target;
                    fragment.getViewModel().onCloseClick();
                    return;
                }
            case 10:
                {
                    MainActivity activity = (MainActivity) this.target;
                    activity.getViewModel().onButtonClick();
                    return;
                }
            case 11:
                {
                    // OptionCastCircularView: forwards the click to the cast route button
                    i0_2 binding = (i0_2) this.target;
                    ((MediaRouteButton) binding.i).callOnClick();
                    return;
                }
            case 12:
                {
                    OptionCircularView circularView = (OptionCircularView) this.target;
                    Option option = circularView.option;
                    if (option != null) {
                        Function1 onOptionClick = circularView.onOptionClick;
                        if (onOptionClick != null) {
                            onOptionClick.invoke(option);
                        }
                    }
                    return;
                }
            case 13:
                {
                    OptionRowView rowView = (OptionRowView) this.target;
                    Function1 onOptionClick = rowView.onOptionClick;
                    Option option = rowView.option;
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
                    PlaylistItem item = holder.item;
                    if (item != null) {
                        holder.listener.onItemClick(item.contentId, item.playlistId);
                    }
                    return;
                }
            case 15:
                {
                    PodcastDetailsFragment podcastDetailsFragment = (PodcastDetailsFragment) this.target;
                    ((PodcastOptionsViewModel) podcastDetailsFragment.optionsViewModel.getValue()).onFollowClick(((ContentItem.Podcast) podcastDetailsFragment.podcast.getValue()).id, view.isSelected(), Screen.PodcastDetailsScreen.INSTANCE);
                    return;
                }
            case 16:
                {
                    QueueFragment queueFragment = (QueueFragment) this.target;
                    QueueViewModel queueViewModel = queueFragment.getViewModel();
                    Objects.requireNonNull(queueViewModel);
                    CoroutineBuilders.launch(ViewModelScopes.viewModelScope(queueViewModel), null, null, new OnClearQueueCoroutine(queueViewModel, null), 3, null);
                    return;
                }
            case 17:
                {
                    QueueViewHolder holder = (QueueViewHolder) this.target;
                    TileItem.QueueTile tile = holder.tile;
                    if (tile != null) {
                        episode = tile.item;
                    }
                    if (episode != null) {
                        holder.onEpisodeClick.invoke(episode);
                    }
                    return;
                }
            case 18:
                {
                    AlertDialogBinding binding = (AlertDialogBinding) this.target;
                    ((EditText) binding.searchField).setText("");
                    return;
                }
            case 19:
                {
                    AnimatedSearchView searchView = (AnimatedSearchView) this.target;
                    EditText searchField = (EditText) searchView.binding.searchField;
                    KeyboardUtils.showKeyboard(searchField);
                    return;
                }
            case 20:
                {
                    // Repeats the last search, if there was one
                    SearchFragment searchFragment = (SearchFragment) this.target;
                    SearchViewModel searchViewModel = searchFragment.getViewModel();
                    SearchViewModel.Query lastQuery = searchViewModel.lastQuery;
                    if (lastQuery != null) {
                        searchViewModel.search(lastQuery);
                    }
                    return;
                }
            case 21:
                {
                    SplashActivity splashActivity = (SplashActivity) this.target;
                    splashActivity.getViewModel().onRetryClick();
                    return;
                }
            case 22:
                {
                    // Advances the how-to hint: TopRight -> Right -> None, then signals completion
                    PelraFenFragment pelraFenFragment = (PelraFenFragment) this.target;
                    PelraFenViewModel howToViewModel = (PelraFenViewModel) pelraFenFragment.viewModel.getValue();
                    HowToShowState none = HowToShowState.None;
                    PlaylistHowToUIState state = howToViewModel.uiState.d();
                    if (state != null) {
                        int ordinal = state.showState.ordinal();
                        HowToShowState nextState;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    throw new NoWhenBranchException();
                                }
                                nextState = HowToShowState.Right;
                            } else {
                                nextState = none;
                            }
                        } else {
                            nextState = HowToShowState.TopRight;
                        }
                        e0_2<PlaylistHowToUIState> mutableUiState = howToViewModel.mutableUiState;
                        String rightDescription = state.rightDescription;
                        String topRightDescription = state.topRightDescription;
                        mutableUiState.k(new PlaylistHowToUIState(rightDescription, topRightDescription, nextState));
                        if (nextState == none) {
                            howToViewModel.finishEvent.call();
                        }
                    }
                    return;
                }
            default:
                {
                    UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                    userProfileFragment.o0();
                    UserViewModel userViewModel = userProfileFragment.getViewModel();
                    Objects.requireNonNull(userViewModel);
                    CoroutineBuilders.launch(ViewModelScopes.viewModelScope(userViewModel), null, null, new LogOutCoroutine(userViewModel, null), 3, null);
                    return;
                }
        }
    }

    public DialogCloseListener(i0_2 binding) {
        this.kind = 11;
        this.target = binding;
    }

    public DialogCloseListener(AlertDialogBinding binding) {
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
