/*
 * Marks the IInterface type that SessionProxyStub implements; it declares no methods.
 */
package app.cast.session;

import android.os.IInterface;

public interface SessionProxyInterface extends IInterface {
}
