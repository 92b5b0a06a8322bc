/*
 * Dispatches session manager listener transactions by code to a SessionManagerCallback, through
 * the SessionListenerAdapter that subclasses this stub. Code 1 replies with a g7.b_2 that wraps
 * the listener. Codes 2 to 10 each unwrap a session from a strong binder and call one callback,
 * code 11 replies with a fixed int, and any other code returns false. Each session branch drops
 * the event when the session is not an instance of sessionClass or the listener is null, yet still
 * writes a no-exception reply, so the sender never learns the event was dropped.
 */
package app.cast.session;

import android.os.Parcel;

public abstract class SessionManagerListenerStub extends m7.a_2 implements SessionManagerListener {
    public SessionManagerListenerStub() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    @Override
    public final boolean w2(int code, Parcel data, Parcel reply, int flags) {
        // Only code 8 sets wasSuspended, and only from a nonzero int in the data; starting at
        // false makes a 0 map to false.
        boolean wasSuspended = false;
        switch (code) {
            case 1:
                {
                    // Every branch from 1 to 10 casts this to SessionListenerAdapter, so any other
                    // concrete subclass would throw ClassCastException.
                    SessionManagerCallback listener = ((SessionListenerAdapter) this).listener;
                    g7.b_2 wrapper = new g7.b_2<>(listener);
                    reply.writeNoException();
                    m7.t_2.b(reply, wrapper);
                    break;
                }
            case 2:
                {
                    // Each session branch reads the binder first and then any extra argument,
                    // matching the order the sender wrote them; reading them the other way round
                    // would misalign the parcel.
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    // A non-Session object fails this cast with ClassCastException, while a null
                    // passes the cast but fails the isInstance check below, so its event is
                    // dropped.
                    Session session = (Session) g7.b_2.y2(wrapped);
                    // The isInstance check lets one adapter ignore sessions of other types; an
                    // adapter built for one Session subclass skips events for any session that is
                    // not of that subclass.
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            // The isInstance check just above guarantees this cast succeeds.
                            listener.onSessionStarting((Session) adapter.sessionClass.cast(session));
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 3:
                {
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    // For code 3, the string becomes the sessionId argument of onSessionStarted.
                    String text = data.readString();
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    Session session = (Session) g7.b_2.y2(wrapped);
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            listener.onSessionStarted((Session) adapter.sessionClass.cast(session), text);
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 4:
                {
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    // For code 4, the int becomes the error argument of onSessionStartFailed.
                    int value = data.readInt();
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    Session session = (Session) g7.b_2.y2(wrapped);
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            listener.onSessionStartFailed((Session) adapter.sessionClass.cast(session), value);
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 5:
                {
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    Session session = (Session) g7.b_2.y2(wrapped);
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            listener.onSessionEnding((Session) adapter.sessionClass.cast(session));
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 6:
                {
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    // For code 6, the int becomes the error argument of onSessionEnded.
                    int value = data.readInt();
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    Session session = (Session) g7.b_2.y2(wrapped);
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            listener.onSessionEnded((Session) adapter.sessionClass.cast(session), value);
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 7:
                {
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    // For code 7, the string becomes the sessionId argument of onSessionResuming.
                    String text = data.readString();
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    Session session = (Session) g7.b_2.y2(wrapped);
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            listener.onSessionResuming((Session) adapter.sessionClass.cast(session), text);
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 8:
                {
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    int ignored = m7.t_2.a;
                    // Any nonzero int counts as true, so a 1 or a 2 both give wasSuspended true.
                    if (data.readInt() != 0) {
                        wasSuspended = true;
                    }
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    Session session = (Session) g7.b_2.y2(wrapped);
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            listener.onSessionResumed((Session) adapter.sessionClass.cast(session), wasSuspended);
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 9:
                {
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    // For code 9, the int becomes the error argument of onSessionResumeFailed.
                    int value = data.readInt();
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    Session session = (Session) g7.b_2.y2(wrapped);
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            listener.onSessionResumeFailed((Session) adapter.sessionClass.cast(session), value);
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 10:
                {
                    g7.a_2 wrapped = g7.a_2.a_3.x2(data.readStrongBinder());
                    // For code 10, the int becomes the reason argument of onSessionSuspended.
                    int value = data.readInt();
                    SessionListenerAdapter adapter = (SessionListenerAdapter) this;
                    Session session = (Session) g7.b_2.y2(wrapped);
                    if (adapter.sessionClass.isInstance(session)) {
                        SessionManagerCallback listener = adapter.listener;
                        if (listener != null) {
                            listener.onSessionSuspended((Session) adapter.sessionClass.cast(session), value);
                        }
                    }
                    reply.writeNoException();
                    break;
                }
            case 11:
                // Reports the client library version.
                reply.writeNoException();
                reply.writeInt(12451009);
                break;
            default:
                // An unknown code returns false without writing to reply, while codes 1 to 11
                // break out to the final return true.
                return false;
        }
        return true;
    }
}
