/*
 * Marks the IInterface type that ConnectionControllerStub implements; it declares no methods.
 */
package app.cast.session;

import android.os.IInterface;

public interface ConnectionControllerInterface extends IInterface {
}
