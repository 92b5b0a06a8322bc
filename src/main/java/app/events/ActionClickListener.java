/*
 * Routes clicks on the block details screen to its owner fragment by the integer code fixed at
 * construction. Code 0 calls retry on the fragment's grid adapter, and every other code asks the
 * block view model's main navigator to go back. The code and fragment are final, so one instance
 * always performs the same action.
 */
package app.events;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/** One listener class for several buttons of the fragment; {@code action} picks the button. */
public final class ActionClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ BlockDetailsFragment owner;

    public /* synthetic */ ActionClickListener(BlockDetailsFragment blockDetailsFragment, int i) {
        this.action = i;
        this.owner = blockDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BlockDetailsFragment this$0 = this.owner;
                BlockDetailsFragment.Companion companion = BlockDetailsFragment.Companion;
                // The captured fragment is checked before use, so a null owner throws here before
                // any adapter or navigator call.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.getGridAdapter().retry();
                return;
            default:
                BlockDetailsFragment this$02 = this.owner;
                BlockDetailsFragment.Companion companion2 = BlockDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.getBlockViewModel().getMainNavigator().goBack();
                return;
        }
    }
}
