/*
 * Pairs a DiscoveryManager with a shared logger tagged "DiscoveryManager"; the holder only stores
 * the manager it is given.
 */
package app.cast.session;

public final class DiscoveryManagerHolder {
    public static final r6.b_2 LOG = new r6.b_2("DiscoveryManager");
    public final DiscoveryManager discoveryManager;

    public DiscoveryManagerHolder(DiscoveryManager discoveryManager) {
        this.discoveryManager = discoveryManager;
    }
}
