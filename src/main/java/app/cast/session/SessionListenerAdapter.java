/*
 * Binds a SessionManagerCallback to the one Session subclass it accepts;
 * SessionManagerListenerStub reads both fields to filter each session event and pass it on.
 */
package app.cast.session;

public final class SessionListenerAdapter<T extends Session> extends SessionManagerListenerStub {
    public final SessionManagerCallback<T> listener;
    public final Class<T> sessionClass;

    public SessionListenerAdapter(SessionManagerCallback<T> listener, Class<T> sessionClass) {
        this.listener = listener;
        this.sessionClass = sessionClass;
    }
}
