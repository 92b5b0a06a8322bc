/*
 * Parcelable enum with the single mode Full, written to a Parcel as its constant name and read
 * back with valueOf.
 */
package nl.selsaren.galnolia.ui.option

import android.os.Parcel
import android.os.Parcelable

enum class OptionDisplayMode : Parcelable {

    Full;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
            dest: Parcel,
            flags: Int
    ) {
        dest.writeString(name)
    }

    private class DisplayModeCreator : Parcelable.Creator<OptionDisplayMode> {

        override fun createFromParcel(source: Parcel): OptionDisplayMode {
            // A name with no matching constant makes valueOf throw, and a null string fails at !!,
            // so writer and reader must share the same constant names.
            return OptionDisplayMode.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<OptionDisplayMode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OptionDisplayMode> = DisplayModeCreator()
    }
}
