/*
 * Packs six differently typed objects into six untyped slots, with kind recording which
 * constructor filled them and so how each slot must be cast back. The constructors taking views
 * hold a screen's child views, and the two static binders build two of those layouts after
 * checking that every required child is present. The constructors taking a Context hold loader
 * dependencies, and createController reads them back with the casts that match that layout.
 * getRoot returns the first slot as a View, so it suits the view layouts.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelStore;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import api.ApiClient;
import api.TokenProvider;
import app.util.h_2;
import nl.nrc.audio.R;
import nl.selsaren.galnolia.ui.SponsoredContentView;
import nl.selsaren.galnolia.ui.common.ProgressView;

public final class ToolbarBinding {
    /** Records which constructor built this instance; getRoot() switches on it. */
    public int kind;
    /**
     * The meaning of each slot depends on kind; every constructor assigns all six, so none is left
     * null by default, though callers may pass null views.
     */
    public final Object first;
    public final Object fifth;
    public final Object sixth;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Sets kind 7 and hands the ViewModelStore to g4.a0_2.e along with its parameter name before
     * storing it in the fifth slot; the saved state goes to the sixth.
     */
    public ToolbarBinding(final lc.b_2 modelType, final yg.a_2 key, final ec.a_2 parameters, final Bundle bundle, final ViewModelStore viewModelStore, final androidx.savedstate.c_2 savedState) {
        this.kind = 7;
        g4.a0_2.e(viewModelStore, "viewModelStore");
        this.first = modelType;
        this.second = key;
        this.third = parameters;
        this.fourth = bundle;
        this.fifth = viewModelStore;
        this.sixth = savedState;
    }

    /**
     * Kind 1 layout: a LinearLayout root, two buttons, a text input with its layout, and a
     * TextView.
     */
    public ToolbarBinding(final LinearLayout linearLayout, final Button button, final TextInputEditText textInputEditText, final TextInputLayout textInputLayout, final Button button2, final TextView textView) {
        this.kind = 1;
        this.first = linearLayout;
        this.second = button;
        this.third = textInputEditText;
        this.fourth = textInputLayout;
        this.fifth = button2;
        this.sixth = textView;
    }
    
    /**
     * Kind 4 layout, built by bind: a ConstraintLayout root, a plain View, an ImageView, a
     * ShapeableImageView, a ProgressView and the title TextView.
     */
    public ToolbarBinding(final ConstraintLayout view, final View view2, final ImageView imageView, final ShapeableImageView shapeableImageView, final ProgressView progressView, final TextView textView) {
        this.kind = 4;
        this.first = view;
        this.second = view2;
        this.third = imageView;
        this.fourth = shapeableImageView;
        this.fifth = progressView;
        this.sixth = textView;
    }
    
    /**
     * Kind 3 layout: two LinearLayouts, an ImageView, a CardView, a SponsoredContentView and a
     * TextView.
     */
    public ToolbarBinding(final LinearLayout linearLayout, final LinearLayout linearLayout2, final ImageView imageView, final CardView cardView, final SponsoredContentView sponsoredContentView, final TextView textView) {
        this.kind = 3;
        this.first = linearLayout;
        this.second = linearLayout2;
        this.third = imageView;
        this.fourth = cardView;
        this.fifth = sponsoredContentView;
        this.sixth = textView;
    }
    
    /**
     * Kind 5 layout, built by bindCompact, where the first and fifth slots can hold the same
     * FrameLayout.
     */
    public ToolbarBinding(final FrameLayout frameLayout, final ImageView imageView, final ImageView imageView2, final LinearProgressIndicator linearProgressIndicator, final FrameLayout frameLayout2, final TextView textView) {
        this.kind = 5;
        this.first = frameLayout;
        this.second = imageView;
        this.third = imageView2;
        this.fourth = linearProgressIndicator;
        this.fifth = frameLayout2;
        this.sixth = textView;
    }
    
    /**
     * Kind 6 layout: a plain View root, three TextViews, a ShapeableImageView and an ImageView.
     */
    public ToolbarBinding(final View view, final TextView textView, final TextView textView2, final ShapeableImageView shapeableImageView, final ImageView imageView, final TextView textView3) {
        this.kind = 6;
        this.first = view;
        this.second = textView;
        this.third = textView2;
        this.fourth = shapeableImageView;
        this.fifth = imageView;
        this.sixth = textView3;
    }
    
    /**
     * Checks the required children in a fixed order: divider, dragHandle, image, progressView,
     * title. It returns a kind 4 binding only if none of the results is null, and it casts the
     * root to ConstraintLayout.
     */
    public static ToolbarBinding bind(final View view) {
        // id always holds the identifier being checked, so the exception below names the first one
        // that came back null.
        int id = R.id.divider;
        final View descendantById = h_2.a(view, R.id.divider);
        if (descendantById != null) {
            id = R.id.dragHandle;
            final ImageView imageView = (ImageView)h_2.a(view, R.id.dragHandle);
            if (imageView != null) {
                id = R.id.image;
                final ShapeableImageView shapeableImageView = (ShapeableImageView)h_2.a(view, R.id.image);
                if (shapeableImageView != null) {
                    id = R.id.progressView;
                    final ProgressView progressView = (ProgressView)h_2.a(view, R.id.progressView);
                    if (progressView != null) {
                        id = R.id.title;
                        final TextView textView = (TextView)h_2.a(view, R.id.title);
                        if (textView != null) {
                            return new ToolbarBinding((ConstraintLayout)view, descendantById, imageView, shapeableImageView, progressView, textView);
                        }
                    }
                }
            }
        }
        // For example, if image is null, id is still R.id.image, and the message ends with that
        // resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    /**
     * Same pattern as bind for a compact toolbar whose root is a FrameLayout: backButton,
     * closeButton and progressIndicator are checked, and then title.
     */
    public static ToolbarBinding bindCompact(final View view) {
        int id = R.id.backButton;
        final ImageView imageView = (ImageView)h_2.a(view, R.id.backButton);
        if (imageView != null) {
            id = R.id.closeButton;
            final ImageView imageView2 = (ImageView)h_2.a(view, R.id.closeButton);
            if (imageView2 != null) {
                id = R.id.progressIndicator;
                final LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator)h_2.a(view, R.id.progressIndicator);
                if (linearProgressIndicator != null) {
                    // The root cast happens only after the three lookups succeed, so a root that
                    // is not a FrameLayout throws ClassCastException rather than the missing-view
                    // message.
                    final FrameLayout frameLayout = (FrameLayout)view;
                    id = R.id.title;
                    final TextView textView = (TextView)h_2.a(view, R.id.title);
                    if (textView != null) {
                        // The root is passed twice, filling both the first and fifth slots.
                        return new ToolbarBinding(frameLayout, imageView, imageView2, linearProgressIndicator, frameLayout, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    /**
     * Kinds 1 and 2 cast the first slot to LinearLayout and all others to View. For kind 0 the
     * first slot holds a Context, so this cast would fail.
     */
    public View getRoot() {
        switch (this.kind) {
            default: {
                return (View)this.first;
            }
            case 2: {
                return (LinearLayout)this.first;
            }
            case 1: {
                return (LinearLayout)this.first;
            }
        }
    }
    
    /**
     * Expects the kind 0 layout: first is the Context, second the ConfigStore, third and fourth
     * the executors, fifth the ApiClient, sixth the TokenProvider. The same containerId keys both
     * the loader config and the ContainerStore, and the ApiClient goes to the session and to its
     * config.
     */
    public ContainerSession createController(final String containerId, final String firstOption, final String secondOption) {
        return new ContainerSession((Context)this.first, containerId, firstOption, secondOption, new ContainerLoaderConfig((Context)this.first, (ApiClient)this.fifth, (TokenProvider)this.sixth, containerId), (ConfigStore)this.second, (ExecutorService)this.third, (ScheduledExecutorService)this.fourth, (ApiClient)this.fifth, d7.f_2.a, new ContainerStore((Context)this.first, containerId));
    }
    
    /**
     * Fills in a fresh ConfigStore, an executor from ExecutorFactory for this context, and the
     * shared ExecutorHolder instance.
     */
    public ToolbarBinding(final Context context, final ApiClient apiClient, final TokenProvider tokenProvider) {
        this(context, apiClient, tokenProvider, new ConfigStore(context), ExecutorFactory.create(context), ExecutorHolder.INSTANCE);
    }
    
    public ToolbarBinding(final Context context, final ApiClient apiClient, final TokenProvider tokenProvider, final ConfigStore configStore, final ExecutorService executorService, final ScheduledExecutorService scheduledExecutorService) {
        this.kind = 0;
        // Keeping the application context rather than the given one means a short-lived context
        // such as an Activity is not held; createController passes this context on.
        this.first = context.getApplicationContext();
        this.fifth = Objects.requireNonNull(apiClient, "null reference");
        this.sixth = Objects.requireNonNull(tokenProvider, "null reference");
        // Unlike the other dependencies, configStore is not null-checked, so a null here only
        // fails later, when the session uses it.
        this.second = configStore;
        this.third = Objects.requireNonNull(executorService, "null reference");
        this.fourth = Objects.requireNonNull(scheduledExecutorService, "null reference");
    }
}
