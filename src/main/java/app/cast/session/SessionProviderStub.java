/*
 * Answers session provider transactions by calling into the owning SessionProvider. Code 1 creates
 * a session for the id it reads and replies with that session's wrapper. Code 2 replies with the
 * recoverable flag as 1 or 0, code 3 with the application id and code 4 with a fixed int; any
 * other code returns false.
 */
package app.cast.session;

import android.os.Parcel;

public abstract class SessionProviderStub extends m7.a_2 {
    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    @Override
    public final boolean w2(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            String sessionId = data.readString();
            // Codes 1 to 3 cast this to SessionProvider.ProviderBinder, so any other subclass
            // would throw ClassCastException in those branches.
            Session session = ((SessionProvider.ProviderBinder) this).owner.createSession(sessionId);
            // When createSession returns null, the reply carries a null wrapper instead of raising
            // an error.
            g7.a_2 wrapper = session == null ? null : session.getWrapper();
            reply.writeNoException();
            m7.t_2.b(reply, wrapper);
            return true;
        } else if (code == 2) {
            boolean isSessionRecoverable = ((SessionProvider.ProviderBinder) this).owner.isSessionRecoverable();
            reply.writeNoException();
            int ignored = m7.t_2.a;
            reply.writeInt(isSessionRecoverable ? 1 : 0);
            return true;
        } else if (code != 3) {
            if (code != 4) {
                // Any code outside 1 to 4 returns false and writes nothing to reply.
                return false;
            }
            // Reports the client library version.
            reply.writeNoException();
            reply.writeInt(12451009);
            return true;
        } else {
            String applicationId = ((SessionProvider.ProviderBinder) this).owner.applicationId;
            reply.writeNoException();
            reply.writeString(applicationId);
            return true;
        }
    }
}
