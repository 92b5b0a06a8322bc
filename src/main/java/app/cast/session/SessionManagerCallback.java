/*
 * Lists the nine session lifecycle events a listener receives, each typed to one Session subclass
 * T. SessionManagerListenerStub calls them only for sessions that are instances of the adapter's
 * sessionClass.
 */
package app.cast.session;

public interface SessionManagerCallback<T extends Session> {

    void onSessionSuspended(T session, int reason);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);

    void onSessionStarting(T session);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionStartFailed(T session, int error);

    void onSessionResumeFailed(T session, int error);

    void onSessionStarted(T session, String sessionId);
}
