/*
 * Binder interface for a single remote sign-in call with callbacks.
 */
package auth.signin;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignInService extends IInterface {
    void signIn(SignInRequest request, SignInCallbacks callbacks) throws RemoteException;
}
