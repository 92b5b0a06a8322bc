/*
 * Routes landing-screen clicks through the fragment's view model. Action 0 navigates to a step
 * with a null argument, and any other action opens login through the navigator.
 */
package app.ui;

import android.view.View;

import nl.selsaren.galnolia.ui.landing.LandingFragment;

/**
 * Click handler for the landing screen; {@code action} selects which handler runs.
 */
public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final LandingFragment fragment;

    public ClickListener(LandingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                fragment.getViewModel().navigateToStep(null);
                return;
            // Every non-zero action ends up here, negative values included.
            default:
                fragment.getViewModel().getNavigator().navigateToLogin();
                return;
        }
    }
}
