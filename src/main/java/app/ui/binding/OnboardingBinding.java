/*
 * Stores the root, the title, the empty and loading layouts and the message text of a screen that
 * also contains two animation views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

public final class OnboardingBinding {
    public final ConstraintLayout rootView;

    public final TextView titleView;

    public final ConstraintLayout emptyLayout;

    public final TextView messageView;

    public final ConstraintLayout loadingLayout;

    /**
     * Of eleven arguments only five are kept: rootView, titleView, emptyLayout, messageView and
     * loadingLayout; the second layout, the first text view, both animation views, secondText and
     * extraView are dropped.
     */
    public OnboardingBinding(ConstraintLayout rootView, ConstraintLayout layout, TextView view, TextView titleView,
            ConstraintLayout emptyLayout, LottieAnimationView firstAnimation, TextView secondText,
            TextView messageView, ConstraintLayout loadingLayout, LottieAnimationView secondAnimation,
            View extraView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.emptyLayout = emptyLayout;
        this.messageView = messageView;
        this.loadingLayout = loadingLayout;
    }

}
