/*
 * Binder stub base for sign-in callbacks, registered under the ISignInCallbacks interface
 * descriptor string.
 */
package auth.signin;

import binder.BinderStub;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
