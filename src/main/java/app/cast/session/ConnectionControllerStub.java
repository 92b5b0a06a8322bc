/*
 * Handles connection controller transactions by code and turns them into requests on the owner's
 * device controller. Codes 1 and 2 read an application id plus either a session id or launch
 * options, build a request through w6.h_2 and castClient.b, and attach an ApplicationCallback
 * tagged with the operation name. Code 3 sends a request for one application id with no callback,
 * code 4 passes a status int to CastConnectionController.handleStatus, and code 5 replies with a
 * fixed int. Every branch from 1 to 4 casts this to CastConnectionController.ControllerStub, so
 * any other subclass would throw ClassCastException there.
 */
package app.cast.session;

import android.os.Parcel;

import m7.d5_2;
import m7.e5_2;
import m7.g5_2;
import m7.h5_2;
import m7.i5_2;
import m7.q4_2;

import n6.w0_2;

public abstract class ConnectionControllerStub extends m7.a_2 implements ConnectionControllerInterface {
    public ConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override
    public final boolean w2(int code, Parcel data, Parcel reply, int flags) {
        // result stays null unless the device controller and its client f are both present, so an
        // ApplicationCallback is attached only when a request was actually built.
        v6.e_2 result = null;
        if (code == 1) {
            String applicationId = data.readString();
            String sessionId = data.readString();
            CastConnectionController owner = ((CastConnectionController.ControllerStub) this).owner;
            q4_2 deviceController = owner.deviceController;
            // With no device controller, the request is skipped but the reply is still written
            // without an exception, so the caller cannot tell that nothing was sent.
            if (deviceController != null) {
                w0_2 client = ((d5_2) deviceController).f;
                if (client != null) {
                    n6.v_2 castClient = (n6.v_2) client;
                    w6.h_2.a_2 builder = w6.h_2.a();
                    builder.a = new b2.g_2(castClient, applicationId, sessionId, 7);
                    result = w6.o_2.m(castClient.b(1, builder.a()), e5_2.a, h5_2.a);
                }
                if (result != null) {
                    result.b(owner.new ApplicationCallback("joinApplication"));
                }
            }
            reply.writeNoException();
            return true;
        } else if (code == 2) {
            String applicationId = data.readString();
            n6.e_2 launchOptions = m7.t_2.a(data, n6.e_2.CREATOR);
            CastConnectionController owner = ((CastConnectionController.ControllerStub) this).owner;
            q4_2 deviceController = owner.deviceController;
            if (deviceController != null) {
                w0_2 client = ((d5_2) deviceController).f;
                if (client != null) {
                    n6.v_2 castClient = (n6.v_2) client;
                    w6.h_2.a_2 builder = w6.h_2.a();
                    builder.a = new androidx.fragment.app.i0_2(castClient, applicationId, launchOptions);
                    result = w6.o_2.m(castClient.b(1, builder.a()), g5_2.a, i5_2.a);
                }
                if (result != null) {
                    result.b(owner.new ApplicationCallback("launchApplication"));
                }
            }
            reply.writeNoException();
            return true;
        } else if (code == 3) {
            String applicationId = data.readString();
            q4_2 deviceController = ((CastConnectionController.ControllerStub) this).owner.deviceController;
            if (deviceController != null) {
                w0_2 client = ((d5_2) deviceController).f;
                if (client != null) {
                    n6.v_2 castClient = (n6.v_2) client;
                    w6.h_2.a_2 builder = w6.h_2.a();
                    builder.a = new androidx.appcompat.widget.y_2(castClient, applicationId);
                    // Unlike codes 1 and 2, the value returned by castClient.b is discarded, so no
                    // ApplicationCallback sees the outcome.
                    castClient.b(1, builder.a());
                }
            }
            reply.writeNoException();
            return true;
        } else if (code != 4) {
            if (code != 5) {
                // Any code outside 1 to 5 returns false and writes nothing to reply.
                return false;
            }
            // Reports the client library version.
            reply.writeNoException();
            reply.writeInt(12451009);
            return true;
        } else {
            int status = data.readInt();
            // handleStatus runs inside this transaction, before the reply is written.
            CastConnectionController.handleStatus(((CastConnectionController.ControllerStub) this).owner, status);
            reply.writeNoException();
            return true;
        }
    }
}
