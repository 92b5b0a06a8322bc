/*
 * Implements CastSessionListener by packing each call into a parcel taken from z2 and passing it,
 * with a fixed code, to C2. The ICastSession descriptor is handed to n3.a_2. The codes are
 * onConnected 1, onConnectionSuspended 2, onConnectionFailed 3, onApplicationConnected 4,
 * onApplicationDisconnected 5 and onApplicationStatusChanged 6. The receiving side must use the
 * same codes and read the arguments in the order they are written here.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;

public final class CastSessionProxy extends n3.a_2 implements CastSessionListener {
    public CastSessionProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ICastSession", 1);
    }

    @Override
    public final void onApplicationConnected(com.google.android.gms.cast.a_2 applicationData, String sessionId, String statusText, boolean wasLaunched) {
        // The arguments are written as applicationData, then sessionId, then statusText, then
        // wasLaunched as 1 or 0; a receiver must read them in that order.
        Parcel parcel = z2();
        m7.t_2.c(parcel, applicationData);
        parcel.writeString(sessionId);
        parcel.writeString(statusText);
        parcel.writeInt(wasLaunched ? 1 : 0);
        C2(4, parcel);
    }

    @Override
    public final void onApplicationDisconnected(int status) {
        Parcel parcel = z2();
        parcel.writeInt(status);
        C2(5, parcel);
    }

    @Override
    public final void onApplicationStatusChanged(boolean flag, int status) {
        Parcel parcel = z2();
        int ignored = m7.t_2.a;
        parcel.writeInt(flag ? 1 : 0);
        parcel.writeInt(0);
        C2(6, parcel);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        Parcel parcel = z2();
        m7.t_2.c(parcel, null);
        C2(1, parcel);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        Parcel parcel = z2();
        m7.t_2.c(parcel, connectionResult);
        C2(3, parcel);
    }

    @Override
    public final void onConnectionSuspended(int reason) {
        Parcel parcel = z2();
        parcel.writeInt(reason);
        C2(2, parcel);
    }
}
