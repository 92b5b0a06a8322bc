/*
 * Routes clicks on the podcast overview screen to its fragment by the code given at construction.
 * Code 0 asks the paging adapter to retry failed loads, and every other code asks the overview
 * view model's main navigator to go back. The structure matches the block details listener, with
 * the paging adapter in place of the grid adapter.
 */
package podcast;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/** One listener class for several buttons of the fragment; {@code action} picks the button. */
public final class ToolbarClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ PodcastOverviewFragment owner;

    public /* synthetic */ ToolbarClickListener(PodcastOverviewFragment podcastOverviewFragment, int i) {
        this.action = i;
        this.owner = podcastOverviewFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PodcastOverviewFragment this$0 = this.owner;
                PodcastOverviewFragment.Companion companion = PodcastOverviewFragment.Companion;
                // The captured fragment is checked first, so a null owner throws before the
                // adapter or navigator is reached.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.getPagingAdapter().retry();
                return;
            default:
                PodcastOverviewFragment this$02 = this.owner;
                PodcastOverviewFragment.Companion companion2 = PodcastOverviewFragment.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.getOverviewViewModel().getMainNavigator().goBack();
                return;
        }
    }
}
