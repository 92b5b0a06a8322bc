/*
 * Concrete subclass with no members of its own, so the abstract callback stub can be instantiated.
 */
package auth.signin;

public class SignInCallbacksImpl extends SignInCallbacksStub {
    public SignInCallbacksImpl() {
        super();
    }
}
