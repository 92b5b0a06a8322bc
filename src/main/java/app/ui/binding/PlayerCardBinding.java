/*
 * Serves two card layouts through two constructors that fill the same fields. Fields typed Object
 * hold views of different classes, so callers must know which constructor built the binding before
 * casting them; coverImage, titleView and subtitleView keep their declared types in both cases.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import nl.selsaren.galnolia.ui.SponsoredContentView;

/**
 * Binding shared by two layouts; the untyped fields hold different views depending on the constructor used.
 */
public final class PlayerCardBinding {
    /**
     * Holds a View from the first constructor and a ConstraintLayout from the second.
     */
    public final Object rootView;

    /**
     * Holds a CircularProgressIndicator or, from the second constructor, the content
     * ConstraintLayout.
     */
    public final Object progressIndicator;

    public final ImageView coverImage;

    public final Object thumbnailImage;

    public final Object playButton;

    public final Object avatarImage;

    public final Object seekBar;

    public final Object skipButton;

    public final TextView titleView;

    public final TextView subtitleView;

    /**
     * Stores every argument in the field of the same name.
     */
    public PlayerCardBinding(
            View rootView,
            CircularProgressIndicator progressIndicator,
            ImageView coverImage,
            ImageView thumbnailImage,
            Button playButton,
            ImageView avatarImage,
            AppCompatSeekBar seekBar,
            Button skipButton,
            TextView titleView,
            TextView subtitleView) {
        this.rootView = rootView;
        this.progressIndicator = progressIndicator;
        this.coverImage = coverImage;
        this.thumbnailImage = thumbnailImage;
        this.playButton = playButton;
        this.avatarImage = avatarImage;
        this.seekBar = seekBar;
        this.skipButton = skipButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Maps the second layout's views onto the fields by position, not by name.
     */
    public PlayerCardBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout contentLayout,
            TextView titleText,
            Barrier barrier,
            ImageView image,
            TextView subtitleText,
            ShapeableImageView artwork,
            ProgressBar progressBar,
            SponsoredContentView sponsoredContent,
            TextView labelText) {
        this.rootView = rootLayout;
        this.progressIndicator = contentLayout;
        this.titleView = titleText;
        // For example, playButton holds a Barrier here, seekBar a ProgressBar and skipButton a
        // SponsoredContentView, so casting them to Button or AppCompatSeekBar would throw
        // ClassCastException.
        this.playButton = barrier;
        this.coverImage = image;
        this.subtitleView = subtitleText;
        this.avatarImage = artwork;
        this.seekBar = progressBar;
        this.skipButton = sponsoredContent;
        // thumbnailImage receives a TextView in this layout.
        this.thumbnailImage = labelText;
    }

}
