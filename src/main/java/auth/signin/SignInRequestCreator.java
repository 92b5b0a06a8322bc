/*
 * Reads a SignInRequest back from a parcel: field 1 is the version, field 2 the AccountRequest,
 * and any other id is skipped. The reader then checks that it stopped at the header's end.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;
import safeparcel.ParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        int version = 0;
        AccountRequest request = null;
        // A missing field leaves version 0 or a null request in the result.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of a field header hold the field id
            int fieldId = 65535 & header;
            switch (fieldId) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    request = ParcelReader.readParcelable(parcel, header, AccountRequest.CREATOR);
                    break;
                default:
                    // Skipping unknown ids lets a parcel carry extra fields without breaking this
                    // reader.
                    ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInRequest(version, request);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new SignInRequest[size];
    }
    
}
