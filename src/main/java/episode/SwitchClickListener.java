/*
 * Click listener with two unrelated actions, picked by which constructor built it. Kind 0 toggles
 * the podcast subscription of the episode shown in EpisodeDetailsFragment by launching a coroutine
 * in the view model's scope. Kind 1 calls two PlaylistViewModel methods for PlaylistFragment.
 * owner and target are typed Object and cast back in onClick, so each kind relies on the argument
 * order its constructor stored.
 */
package episode;

import android.view.View;

import nl.selsaren.galnolia.databinding.FragmentEpisodeDetailsBinding;
import nl.selsaren.galnolia.databinding.FragmentPlaylistBinding;
import kotlin.jvm.internal.Intrinsics;
import app.feed.ContentItem;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.playlist2.PlaylistFragment;
import app.playlist2.PlaylistViewModel;

/**
 * The SwitchClickListener Class > [View.OnClickListener]
 */
public final class SwitchClickListener implements View.OnClickListener {

    public final int kind;

    /**
     * Holds the fragment for kind 0 and the playlist binding for kind 1; target holds the other
     * object.
     */
    public final Object owner;

    public final Object target;

    public SwitchClickListener(EpisodeDetailsFragment owner, FragmentEpisodeDetailsBinding target) {
        this.kind = 0;
        this.owner = owner;
        this.target = target;
    }

    /**
     * The order is swapped compared to kind 0: the binding comes first and the fragment second.
     */
    public SwitchClickListener(FragmentPlaylistBinding owner, PlaylistFragment target) {
        this.kind = 1;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                EpisodeDetailsFragment fragment = (EpisodeDetailsFragment) this.owner;
                FragmentEpisodeDetailsBinding binding = (FragmentEpisodeDetailsBinding) this.target;

                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_with");


                EpisodeDetailsViewModel viewModel = fragment.getViewModel();
                // The requested state is the opposite of the button's current selection: a
                // selected button yields false and an unselected one yields true.
                boolean isSubscribed = !binding.subscribeButton.isSelected();

                ContentItem.Episode episode = viewModel.getCurrentEpisodeFlow().getValue();
                Integer podcastIdValue = episode != null ? episode.getPodcastId() : null;
                // With no current episode or no podcast id, the click does nothing.
                if (podcastIdValue != null) {
                    int podcastId = podcastIdValue;

                    // Runs in the view model's scope, so the work is cancelled if the view model
                    // is cleared.
                    BuildersKt.launch(
                        ViewModelKt.getViewModelScope(viewModel),
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        new PodcastSubscribeCoroutine(isSubscribed, viewModel, podcastId)
                    );
                }

                return;
            }

            default: {
                FragmentPlaylistBinding binding = (FragmentPlaylistBinding) this.owner;
                PlaylistFragment fragment = (PlaylistFragment) this.target;

                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");


                // leaves edit mode, saving the new order, and takes the pending playlist
                PlaylistViewModel playlistViewModel = fragment.getViewModel();
                // The selection is cleared before the outdated playlist is refreshed.
                playlistViewModel.clearSelection();

                playlistViewModel.refreshOutdatedPlaylist();

                return;
            }
        }
    }
}
