/*
 * An author's details, passed between Android components as a Parcelable and written and read one
 * field at a time.
 */
package app.feed

import android.os.Parcel
import android.os.Parcelable

data class Author(
    val name: String,
    val email: String?,
    val description: String?,
    val image: String?,
) : Parcelable {

    /**
     * Fields are written in declaration order, and createFromParcel reads them back in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(description)
        parcel.writeString(image)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Author> {
        /**
         * name must be non-null, so a null in that slot fails at the !!.
         */
        override fun createFromParcel(parcel: Parcel): Author =
            Author(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
    }
}
