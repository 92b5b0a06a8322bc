package app.launch;

import a8.h_2;

import android.content.Intent;

/**
 * Implementations decide how an Intent becomes a SessionInfo result.
 */
public abstract class SessionSource {
    /**
     * Returns the resolved session for the intent.
     */
    public abstract h_2<SessionInfo> resolveSession(Intent intent);
}
