/*
 * Declares six callbacks for a cast session connection: connect, suspend and failure, plus
 * application connect, disconnect and status change. The nested CastSessionListenerStub is an
 * abstract base that holds a DEFAULT_VALUE constant of 0 and passes null to m7.a_2.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;

public interface CastSessionListener extends IInterface {
    public abstract class CastSessionListenerStub extends m7.a_2 implements CastSessionListener {
        public static final int DEFAULT_VALUE;

        static {
            DEFAULT_VALUE = 0;
        }

        protected CastSessionListenerStub() {
            super(null);
        }
    }

    /**
     * CastSessionProxy sends wasLaunched as 1 or 0.
     */
    void onApplicationConnected(com.google.android.gms.cast.a_2 applicationData, String sessionId, String statusText, boolean wasLaunched);

    void onApplicationDisconnected(int status);

    void onApplicationStatusChanged(boolean flag, int status);

    void onConnected(Bundle bundle);

    void onConnectionFailed(ConnectionResult connectionResult);

    void onConnectionSuspended(int reason);
}
