/*
 * Parcelable sign-in request carrying a version and an AccountRequest, written as fields 1 and 2
 * inside one object header. SignInRequestCreator reads the same ids back.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;
import parcels.IndexUtils;
import safeparcel.BaseParcelable;

public final class SignInRequest extends BaseParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR;
    public final int version;
    
    public final AccountRequest connectionResult;
    
    static {
        CREATOR = new SignInRequestCreator();
    }
    
    public SignInRequest(int version, AccountRequest connectionResult) {
        super();
        this.version = version;
        this.connectionResult = connectionResult;
    }
    
    /**
     * Convenience constructor that fixes the version at 1.
     */
    public SignInRequest(AccountRequest connectionResult) {
        this(1, connectionResult);
    }
    
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes field 1 as a header followed by the int version, then field 2 as the nested
        // AccountRequest, then closes the header opened at start.
        int start = IndexUtils.beginObjectHeader(parcel, 20293);
        IndexUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        IndexUtils.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        IndexUtils.finishObjectHeader(parcel, start);
    }
}
