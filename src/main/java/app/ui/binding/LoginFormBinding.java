/*
 * Keeps the email and password fields, the submit button and a nested toolbar binding of a login
 * form.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.selsaren.galnolia.databinding.LayoutLandingToolbarBinding;

public final class LoginFormBinding {
    public final TextInputEditText emailField;

    public final TextInputEditText passwordField;

    public final Button submitButton;

    public final LayoutLandingToolbarBinding errorBinding;

    /**
     * The linear layout, text input layout and text view are taken but dropped, so none of them
     * can be reached through this binding.
     */
    public LoginFormBinding(LinearLayout layout, TextInputEditText emailField, TextInputEditText passwordField,
            TextInputLayout inputLayout, Button submitButton, TextView view, LayoutLandingToolbarBinding errorBinding) {
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.submitButton = submitButton;
        this.errorBinding = errorBinding;
    }

}
