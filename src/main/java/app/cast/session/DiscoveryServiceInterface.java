/*
 * Declares four accessors: extras, the discovery manager, the session manager and an active flag.
 * The nested DiscoveryServiceStub is an abstract base that holds a constant of 0 and passes null
 * to m7.a_2, leaving all four methods to subclasses.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;

public interface DiscoveryServiceInterface extends IInterface {

    abstract class DiscoveryServiceStub extends m7.a_2 implements DiscoveryServiceInterface {
        public static final int DEFAULT_VALUE;

        static {
            DEFAULT_VALUE = 0;
        }

        protected DiscoveryServiceStub() {
            super(null);
        }
    }

    Bundle getExtras();

    DiscoveryManager getDiscoveryManager();

    boolean isActive();

    SessionManager getSessionManager();
}
