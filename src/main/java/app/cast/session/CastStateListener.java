/*
 * Marks the IInterface type that CastStateListenerStub implements; it declares no methods.
 */
package app.cast.session;

import android.os.IInterface;

public interface CastStateListener extends IInterface {
}
