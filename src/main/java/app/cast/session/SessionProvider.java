/*
 * Base class for providers that create sessions for one application id, reached through a
 * ProviderBinder made in the constructor. Subclasses supply createSession and
 * isSessionRecoverable, and SessionProviderStub calls both through the binder's owner field.
 */
package app.cast.session;

import android.content.Context;

import java.util.Objects;

public abstract class SessionProvider {
    public final Context appContext;

    public final String applicationId;

    public final ProviderBinder stub;

    public SessionProvider(Context context, String applicationId) {
        this.stub = new ProviderBinder();
        Objects.requireNonNull(context, "null reference");
        // Only the application context is kept, so a shorter-lived context passed in is not held
        // by the provider.
        this.appContext = context.getApplicationContext();
        com.google.android.gms.common.internal.f_2.e(applicationId);
        this.applicationId = applicationId;
    }

    public abstract Session createSession(String sessionId);

    public abstract boolean isSessionRecoverable();

    public final class ProviderBinder extends SessionProviderStub {
        // The enclosing provider, read by the binder dispatch in SessionProviderStub.
        final SessionProvider owner = SessionProvider.this;

        public ProviderBinder() {
        }
    }
}
