/*
 * Holds the views of a player screen: title and subtitle text, cover art, a nested image-title
 * header, four control button bindings, the player view, a scrolling description area, sponsored
 * content, images, a progress indicator, an action button and an error text. The class only stores
 * what its constructor receives and does not look views up itself. Most arguments go into final
 * fields of the same name, and a few are dropped, so callers get no handle to those through this
 * binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import nl.selsaren.galnolia.databinding.ControlButtonBinding;

import nl.selsaren.galnolia.ui.SponsoredContentView;
import nl.selsaren.galnolia.ui.player.PlayerView;

public final class PlayerScreenBinding {
    public final FrameLayout rootLayout;

    public final LinearLayout contentLayout;

    public final TextView titleView;

    public final TextView subtitleView;

    /**
     * Only the first of the three Guideline arguments is stored here.
     */
    public final Guideline guideline;

    public final ShapeableImageView coverImage;

    public final ImageTitleBinding headerBinding;

    public final TextView durationView;

    /**
     * The four control bindings are kept in argument order, controlOne through controlFour.
     */
    public final ControlButtonBinding controlOne;

    public final ControlButtonBinding controlTwo;

    public final ControlButtonBinding controlThree;

    public final ControlButtonBinding controlFour;

    public final PlayerView playerView;

    public final LinearLayout bottomPanel;

    public final View spacer;

    public final TextView descriptionView;

    public final NestedScrollView scrollView;

    public final SponsoredContentView sponsoredContent;

    public final ImageView primaryImage;

    public final ImageView secondaryImage;

    public final ConstraintLayout container;

    public final LinearProgressIndicator progressBar;

    public final Button actionButton;

    public final TextView errorView;

    /**
     * innerLayout, view, secondGuideline, thirdGuideline and frameLayout are accepted but not
     * stored, so the binding gives no handle to them.
     */
    public PlayerScreenBinding(FrameLayout rootLayout, LinearLayout contentLayout, LinearLayout innerLayout,
            TextView titleView, TextView subtitleView, View view, Guideline guideline, Guideline secondGuideline,
            Guideline thirdGuideline, ShapeableImageView coverImage, FrameLayout frameLayout,
            ImageTitleBinding headerBinding, TextView durationView, ControlButtonBinding controlOne,
            ControlButtonBinding controlTwo, ControlButtonBinding controlThree, ControlButtonBinding controlFour,
            PlayerView playerView, LinearLayout bottomPanel, View spacer, TextView descriptionView,
            NestedScrollView scrollView, SponsoredContentView sponsoredContent, ImageView primaryImage,
            ImageView secondaryImage, ConstraintLayout container, LinearProgressIndicator progressBar,
            Button actionButton, TextView errorView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.guideline = guideline;
        this.coverImage = coverImage;
        // headerBinding reuses ImageTitleBinding, whose bind requires image, subtitle and title
        // children.
        this.headerBinding = headerBinding;
        this.durationView = durationView;
        this.controlOne = controlOne;
        this.controlTwo = controlTwo;
        this.controlThree = controlThree;
        this.controlFour = controlFour;
        this.playerView = playerView;
        this.bottomPanel = bottomPanel;
        this.spacer = spacer;
        this.descriptionView = descriptionView;
        this.scrollView = scrollView;
        this.sponsoredContent = sponsoredContent;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.container = container;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.errorView = errorView;
    }

}
