/*
 * One click listener shared by several views of EpisodeDetailsFragment, with kind choosing the
 * action. Kind 0 navigates back, 1 sends the player's next action, 2 opens the podcast of the
 * shown episode, and any other value scrolls to the sticky player position. Each branch first
 * checks that the owner is non-null, then works through the fragment's view model or binding.
 */
package episode;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;
import app.core.Resource;
import app.feed.StatefulItem;
import app.player.PlayerAction;

/**
 * The FragmentClickListener Class - Used by [EpisodeDetailsFragment].
 */
public final class FragmentClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; values outside 0 to 2 fall through to the default scroll branch.
     */
    public final int kind;

    public final EpisodeDetailsFragment owner;

    public FragmentClickListener(EpisodeDetailsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                EpisodeDetailsFragment fragment = this.owner;

                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                // Throws if owner is null, before any action runs.
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                fragment.getViewModel().mainNavigator.navigateBack();
                return;
            }

            case 1: {
                EpisodeDetailsFragment fragment = this.owner;

                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                fragment.getViewModel().onPlayerClickEvent(PlayerAction.NextAction.INSTANCE);
                return;
            }

            case 2: {
                EpisodeDetailsFragment fragment = this.owner;

                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");


                EpisodeDetailsViewModel viewModel = fragment.getViewModel();
                Resource resource = viewModel.getEpisodeLiveData().getValue();
                // When the live data holds no Resource yet, or its data is null, the click does
                // nothing.
                StatefulItem.StatefulEpisode statefulEpisode = resource != null ? (StatefulItem.StatefulEpisode) resource.getData() : null;
                if (statefulEpisode != null) {

                    viewModel.mainNavigator.openPodcast(statefulEpisode.getItem().getPodcastId());
                    return;
                }

                return;
            }

            default: {
                EpisodeDetailsFragment currentView = this.owner;

                EpisodeDetailsFragment.Companion companion = EpisodeDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(currentView, "this$0");

                int height = currentView.getBinding20().stickyPlayer.getHeight();
                // The scroll target puts the guideline just below the sticky player. With the
                // guideline at y 1500 and a player 200 high, the target is 1300.
                int target = (int) currentView.getBinding20().guidelineBottom.getY() - height;

                NestedScrollView scrollView = currentView.getBinding20().scrollView;
                // Scrolls only along the vertical axis, over 1000 ms.
                scrollView.smoothScrollTo(0, target, 1000);

                return;
            }
        }
    }
}
