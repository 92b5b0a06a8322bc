/*
 * Binds a linear layout holding an image, a subtitle and a title. bind casts the root to
 * LinearLayout, looks up each child by id in turn and builds the binding only when all three are
 * found; otherwise it reports the first id that was missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;

import nl.nrc.audio.R;

public final class ImageTitleBinding {
    public final LinearLayout rootView;

    public final LinearLayout container;

    public final ShapeableImageView imageView;

    public final TextView subtitleView;

    public final TextView titleView;

    /**
     * Both branches assign the same fields, so variant affects nothing that is kept.
     */
    public ImageTitleBinding(LinearLayout rootView, LinearLayout container, ShapeableImageView imageView,
            TextView subtitleView, TextView titleView, int variant) {
        if (variant != 1) {
            this.rootView = rootView;
            this.container = container;
            this.imageView = imageView;
            this.subtitleView = subtitleView;
            this.titleView = titleView;
            return;
        }
        this.rootView = rootView;
        this.container = container;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ImageTitleBinding bind(View rootView) {
                // The cast runs before any lookup, so a root that is not a LinearLayout fails with
                // ClassCastException rather than with the missing-id error.
                LinearLayout root = (LinearLayout) rootView;

        int id;
        // id is set before each lookup so that, after a break, it names the view that could not be
        // found.
        missingId: {
            id = R.id.image;
            ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.image);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (titleView == null) {
                break missingId;
            }

            // The root serves as both rootView and container.
            return new ImageTitleBinding(root, root, imageView, subtitleView,
                    titleView, 0);
        }
        // For example, if image and subtitle exist but title does not, the block breaks with id
        // equal to R.id.title and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
