/*
 * Rebuilds a SignInResponse from a parcel. It reads version, result code and Intent by field ids
 * 1, 2 and 3, skips other ids, and checks that the read ended at the header's end before building
 * the object.
 */
package auth.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        int version = 0;
        Intent data = null;
        // Defaults used when a field is absent: version 0, result code 0 (which getStatus treats
        // as success) and no Intent.
        int resultCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of a field header hold the field id
            int fieldId = 65535 & header;
            switch (fieldId) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    data = ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped rather than failing the read.
                    ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(version, resultCode, data);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
    
}
