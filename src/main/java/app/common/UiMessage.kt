/*
 * Models a message for the user, either as a toast carrying one string resource or as a dialog.
 * Each of the dialog's title and message may come from a resource id, a plain string or neither.
 * Only the dialog is Parcelable, so only the dialog can be put into a Bundle or an argument. Its
 * parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package app.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

sealed class UiMessage {
    data class Toast2(@StringRes val messageResId: Int) : UiMessage()

    data class Dialog(
        @StringRes val titleResId: Int? = null,
        @StringRes val messageResId: Int? = null,
        val message: String? = null,
        val title: String? = null,
    ) : UiMessage(), Parcelable {
        /**
         * Each nullable id is read as a flag and then a value. For example, a parcel holding 1,
         * 42, 0 gives titleResId 42 and messageResId null. No value follows a 0 flag, so the next
         * read starts on the following field.
         */
        constructor(parcel: Parcel) : this(
            titleResId = if (parcel.readInt() == 0) null else parcel.readInt(),
            messageResId = if (parcel.readInt() == 0) null else parcel.readInt(),
            message = parcel.readString(),
            title = parcel.readString(),
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Nullable ints are written as a presence flag followed by the value
            if (titleResId == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(titleResId)
            }
            if (messageResId == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(messageResId)
            }
            out.writeString(message)
            out.writeString(title)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Dialog> {
                override fun createFromParcel(parcel: Parcel): Dialog {
                    return Dialog(parcel)
                }

                override fun newArray(size: Int): Array<Dialog?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
