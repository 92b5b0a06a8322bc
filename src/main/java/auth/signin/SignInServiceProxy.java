/*
 * Client-side proxy that marshals a signIn call into a parcel and sends it through the wrapped
 * IBinder as transaction 12.
 */
package auth.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import binder.ParcelUtil;

public final class SignInServiceProxy implements SignInService, IInterface {
    public final IBinder binder;
    
    public SignInServiceProxy(IBinder binder) {
        super();
        this.binder = binder;
    }
    
    @Override
    public IBinder asBinder() {
        return this.binder;
    }
    
    @Override
    public final void signIn(SignInRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInService");
        int loaded = ParcelUtil.loaded;
        // The value 1 marks a non-null request, which AIDL-style readers expect before a
        // parcelable.
        data.writeInt(1);
        request.writeToParcel(data, 0);
        // The callbacks must be a BinderStub, or this cast throws.
        data.writeStrongBinder(((BinderStub) callbacks));
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a blocking call. readException rethrows any exception the remote
            // side reported, and the finally block recycles both parcels even in that case.
            this.binder.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
