package episode;

import android.view.View;

import app.ui.binding.PlayerScreenBinding;
import binding.PlaylistBinding;
import checks.Intrinsics;
import app.feed.ContentItem;
import helpers.ViewModelScopes;
import launching.CoroutineBuilders;
import app.playlist2.CommitPendingPlaylistCoroutine;
import app.playlist2.PlaylistFragment;
import app.playlist2.PlaylistViewModel;

/**
 * The SwitchClickListener Class > [View.OnClickListener]
 */
public final class SwitchClickListener implements View.OnClickListener {

    public final int kind;

    public final Object owner;

    public final Object target;

    public SwitchClickListener(EpisodeDetailsFragment owner, PlayerScreenBinding target) {
        this.kind = 0;
        this.owner = owner;
        this.target = target;
    }

    public SwitchClickListener(PlaylistBinding owner, PlaylistFragment target) {
        this.kind = 1;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                EpisodeDetailsFragment fragment = (EpisodeDetailsFragment) this.owner;
                PlayerScreenBinding binding = (PlayerScreenBinding) this.target;

                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_with");


                EpisodeDetailsViewModel viewModel = fragment.getViewModel();
                boolean isSubscribed = !binding.actionButton.isSelected();

                ContentItem.Episode episode = viewModel.currentEpisodeFlow.getValue();
                Integer podcastIdValue = episode != null ? episode.podcastId : null;
                if (podcastIdValue != null) {
                    int podcastId = podcastIdValue;

                    CoroutineBuilders.launch(
                        ViewModelScopes.scopeOf(viewModel),
                        null,
                        null,
                        new PodcastSubscribeCoroutine(isSubscribed, viewModel, podcastId, null), 3, null
                    );
                }

                return;
            }

            default: {
                PlaylistBinding binding = (PlaylistBinding) this.owner;
                PlaylistFragment fragment = (PlaylistFragment) this.target;

                PlaylistFragment.Companion companion = PlaylistFragment.Companion;
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");


                binding.editBar.dismiss();

                PlaylistViewModel playlistViewModel = fragment.getViewModel();
                playlistViewModel.endEditing();

                CoroutineBuilders.launch(
                        ViewModelScopes.scopeOf(playlistViewModel),
                        null,
                        null,
                        new CommitPendingPlaylistCoroutine(playlistViewModel, null), 3, null
                );

                return;
            }
        }
    }
}
