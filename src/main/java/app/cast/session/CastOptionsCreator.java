/*
 * Rebuilds a CastOptions object from a parcel laid out as a run of tagged fields. createFromParcel
 * reads one header int at a time and uses its low 16 bits to pick which of nine locals gets the
 * next value. After the loop it builds CastOptions from those locals in field-id order, 2 through
 * 10. A field absent from the parcel keeps its default: null for the string, the list and the two
 * nested objects, false for the four flags and 0.0 for the double.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class CastOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a7.b_2.q(parcel);
        ArrayList<String> field3 = null;
        n6.e_2 field5 = null;
        p6.a_2 field7 = null;
        double field9 = 0.0d;
        String field2 = null;
        boolean field4 = false;
        boolean field6 = false;
        boolean field8 = false;
        boolean field10 = false;
        // The loop stops at the position returned by a7.b_2.q, not at the end of the parcel data.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masking with 65535 keeps only the low 16 bits, so a header of 0x00080005 selects
            // case 5.
            switch (65535 & header) {
                case 2:
                    field2 = a7.b_2.d(parcel, header);
                    break;
                case 3:
                    field3 = a7.b_2.e(parcel, header);
                    break;
                case 4:
                    field4 = a7.b_2.i(parcel, header);
                    break;
                case 5:
                    field5 = (n6.e_2) a7.b_2.c(parcel, header, n6.e_2.CREATOR);
                    break;
                case 6:
                    field6 = a7.b_2.i(parcel, header);
                    break;
                case 7:
                    field7 = (p6.a_2) a7.b_2.c(parcel, header, p6.a_2.CREATOR);
                    break;
                case 8:
                    field8 = a7.b_2.i(parcel, header);
                    break;
                case 9:
                    field9 = a7.b_2.j(parcel, header);
                    break;
                case 10:
                    field10 = a7.b_2.i(parcel, header);
                    break;
                // An id outside 2 to 10 changes none of the nine locals.
                default:
                    a7.b_2.p(parcel, header);
                    break;
            }
        }
        a7.b_2.h(parcel, end);
        return new CastOptions(field2, field3, field4, field5, field6, field7, field8, field9, field10);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array has the requested length and every slot starts as null.
        return new CastOptions[size];
    }
}
