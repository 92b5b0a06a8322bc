/*
 * Receives cast state transactions by code and passes state changes to the PlayerView held in the
 * callback's c field. Code 1 replies with a g7.b_2 that wraps the callback. Code 2 passes the int
 * it reads to onCastStateChanged, code 3 replies with a fixed int, and any other code returns
 * false.
 */
package app.cast.session;

import android.os.Parcel;

import nl.selsaren.galnolia.ui.player.PlayerView;

public final class CastStateListenerStub extends m7.a_2 implements CastStateListener {
    public final a4.y_2 callback;

    public CastStateListenerStub(a4.y_2 callback) {
        super("com.google.android.gms.cast.framework.ICastStateListener");
        this.callback = callback;
    }

    @Override
    public final boolean w2(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            a4.y_2 listener = this.callback;
            reply.writeNoException();
            m7.t_2.b(reply, new g7.b_2(listener));
            return true;
        } else if (code == 2) {
            ((PlayerView) this.callback.c).onCastStateChanged(data.readInt());
            reply.writeNoException();
            return true;
        } else if (code != 3) {
            return false;
        } else {
            // Reports the client library version.
            reply.writeNoException();
            reply.writeInt(12451009);
            return true;
        }
    }
}
