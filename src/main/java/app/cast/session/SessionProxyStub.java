/*
 * Forwards session proxy transactions by code to the Session owned by a Session.Stub. Code 2 calls
 * start, 3 resume, 4 end, 5 the remaining-time query, 7 onStarting and 8 onResuming. Code 1
 * replies with a g7.b_2 that wraps the session, and code 6 replies with a fixed int. The
 * bundle-taking codes read their Bundle from the data before calling the owner.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.Parcel;

public abstract class SessionProxyStub extends m7.a_2 implements SessionProxyInterface {
    public SessionProxyStub() {
        super("com.google.android.gms.cast.framework.ISessionProxy");
    }

    @Override
    public final boolean w2(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            // Every branch casts this to Session.Stub, so any other concrete subclass would throw
            // ClassCastException on any of these codes.
            Session session = ((Session.Stub) this).owner;
            g7.b_2 wrapper = new g7.b_2<>(session);
            reply.writeNoException();
            m7.t_2.b(reply, wrapper);
            return true;
        } else if (code == 2) {
            Bundle bundle = m7.t_2.a(data, Bundle.CREATOR);
            ((Session.Stub) this).owner.start(bundle);
            reply.writeNoException();
            return true;
        } else if (code == 3) {
            Bundle bundle = m7.t_2.a(data, Bundle.CREATOR);
            ((Session.Stub) this).owner.resume(bundle);
            reply.writeNoException();
            return true;
        } else if (code == 4) {
            int ignored = m7.t_2.a;
            // Any nonzero int counts as true, so 1 calls end with stopCasting true and 0 calls it
            // with false.
            boolean stopCasting = data.readInt() != 0;
            ((Session.Stub) this).owner.end(stopCasting);
            reply.writeNoException();
            return true;
        } else if (code == 5) {
            long remainingTime = ((Session.Stub) this).owner.getRemainingTimeMs();
            reply.writeNoException();
            // The remaining time is sent with writeLong, so the caller must read a long, not an
            // int.
            reply.writeLong(remainingTime);
            return true;
        } else if (code == 6) {
            // Reports the client library version.
            reply.writeNoException();
            reply.writeInt(12451009);
            return true;
        } else if (code == 7) {
            Bundle bundle = m7.t_2.a(data, Bundle.CREATOR);
            ((Session.Stub) this).owner.onStarting(bundle);
            reply.writeNoException();
            return true;
        } else if (code != 8) {
            // Any code outside 1 to 8 returns false and leaves reply untouched.
            return false;
        } else {
            Bundle bundle = m7.t_2.a(data, Bundle.CREATOR);
            ((Session.Stub) this).owner.onResuming(bundle);
            reply.writeNoException();
            return true;
        }
    }
}
