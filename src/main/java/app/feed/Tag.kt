/*
 * A feed tag of three optional strings that can travel in a Bundle or Intent as a Parcelable.
 */
package app.feed

import android.os.Parcel
import android.os.Parcelable

data class Tag(
    val term: String?,
    val scheme: String?,
    val label: String?,
) : Parcelable {

    /**
     * The fields are written in the same order createFromParcel reads them, so changing only one
     * of the two orders would swap fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(term)
        parcel.writeString(scheme)
        parcel.writeString(label)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag =
            Tag(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
    }
}
