/*
 * Parcelable sign-in reply carrying a version, an int result code and an optional Intent as fields
 * 1 to 3, which also reports itself as a Status. SignInResponseCreator reads the same field ids.
 */
package auth.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import api.StatusResult;
import parcels.IndexUtils;
import safeparcel.BaseParcelable;

public final class SignInResponse extends BaseParcelable implements StatusResult {
    public static final Parcelable.Creator<SignInResponse> CREATOR;
    public final int version;
    
    /**
     * Mutable, unlike version.
     */
    public int resultCode;
    
    public Intent data;
    
    /**
     * Default reply with version 2, result code 0 and no Intent, which getStatus reports as
     * success.
     */
    public SignInResponse() {
        super();
        this.version = 2;
        this.resultCode = 0;
        this.data = null;
    }
    
    static {
        CREATOR = new SignInResponseCreator();
    }
    
    public SignInResponse(int version, int resultCode, Intent data) {
        super();
        this.version = version;
        this.resultCode = resultCode;
        this.data = data;
    }
    
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = IndexUtils.beginObjectHeader(parcel, 20293);
        IndexUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        IndexUtils.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        IndexUtils.writeParcelable(parcel, 3, this.data, flags, false);
        IndexUtils.finishObjectHeader(parcel, start);
    }
    
    @Override
    public final Status getStatus() {
        Status status;
        // Only a result code of exactly 0 maps to RESULT_SUCCESS; any other value, for example 1
        // or -1, maps to RESULT_CANCELED.
        if (this.resultCode == 0) {
            status = Status.RESULT_SUCCESS;
        } else {
            status = Status.RESULT_CANCELED;
        }
        return status;
    }
}
