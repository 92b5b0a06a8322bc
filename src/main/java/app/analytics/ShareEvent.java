/*
 * A share event with three string fields that merges its non-empty values into another event and
 * renders all three as a map through m_2.a.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.HashMap;

import j6.m_2;

public final class ShareEvent extends m_2
{
    public String network;
    public String action;
    public String target;
    
    /** Copies this event's non-empty fields into the given event. */
    @Override
    public final void d(m_2 baseEvent) {
        // The cast throws ClassCastException if the given event is not a ShareEvent.
        final ShareEvent shareEvent = (ShareEvent)baseEvent;
        if (!TextUtils.isEmpty(this.network)) {
            shareEvent.network = this.network;
        }
        if (!TextUtils.isEmpty(this.action)) {
            shareEvent.action = this.action;
        }
        if (!TextUtils.isEmpty(this.target)) {
            shareEvent.target = this.target;
        }
    }
    
    @Override
    public final String toString() {
        // Null fields are still put, so the map always carries all three keys.
        final HashMap hashMap = new HashMap<>();
        hashMap.put("network", this.network);
        hashMap.put("action", this.action);
        hashMap.put("target", this.target);
        return m_2.a(hashMap);
    }
}
