/*
 * Holds the outcome of a sign-in call as a parcelable value made of a version number, a
 * ConnectionResult and an AccountResponse. writeToParcel lays these out as fields 1, 2 and 3
 * inside one object header. AuthResultCreator reads the same ids back, so the two files must
 * change together.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import account.AccountResponse;
import parcels.IndexUtils;
import safeparcel.BaseParcelable;

public final class AuthResult extends BaseParcelable {
    public static final Parcelable.Creator<AuthResult> CREATOR;
    public final int version;
    
    public final ConnectionResult connectionResult;
    public final AccountResponse resolveInfo;
    
    static {
        CREATOR = new AuthResultCreator();
    }
    
    public AuthResult(int version, ConnectionResult connectionResult, AccountResponse resolveInfo) {
        super();
        this.version = version;
        this.connectionResult = connectionResult;
        this.resolveInfo = resolveInfo;
    }
    
    /**
     * Default instance with version 1, a ConnectionResult built from code 8 with a null second
     * argument, and no AccountResponse.
     */
    public AuthResult() {
        super();
        ConnectionResult result = new ConnectionResult(8, null);
        this.version = 1;
        this.connectionResult = result;
        this.resolveInfo = null;
    }
    
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = IndexUtils.beginObjectHeader(parcel, 20293);
        IndexUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        IndexUtils.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        IndexUtils.writeParcelable(parcel, 3, this.resolveInfo, flags, false);
        IndexUtils.finishObjectHeader(parcel, start);
    }
}
