/*
 * Rebuilds an AuthResult from a parcel written by AuthResult.writeToParcel. It walks the fields
 * between the object header and its end, and routes each one by the id in the low 16 bits of its
 * header. The collected values then go to the AuthResult constructor.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import account.AccountResponse;
import safeparcel.ParcelReader;

public final class AuthResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        ConnectionResult connectionResult = null;
        AccountResponse resolveInfo = null;
        int version = 0;
        // Fields may arrive in any order. A field that is absent keeps its start value, so the
        // result gets version 0, a null ConnectionResult or a null AccountResponse.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of a field header hold the field id
            int fieldId = 65535 & header;
            switch (fieldId) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                {
                    connectionResult = ParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
                    // continue acts like break here, because nothing follows the switch in the
                    // loop body.
                    continue;
                }
                case 3:
                {
                    resolveInfo = ParcelReader.readParcelable(parcel, header, AccountResponse.CREATOR);
                    continue;
                }
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new AuthResult(version, connectionResult, resolveInfo);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new AuthResult[size];
    }
    
}
