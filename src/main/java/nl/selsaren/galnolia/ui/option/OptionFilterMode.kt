/*
 * Parcelable enum of three filter modes that travels through a Parcel as its constant name, so
 * renaming a constant breaks reading parcels that hold the old name.
 */
package nl.selsaren.galnolia.ui.option

import android.os.Parcel
import android.os.Parcelable

enum class OptionFilterMode : Parcelable {

    Full,
    Filtered,
    FullSerial;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
            dest: Parcel,
            flags: Int
    ) {
        dest.writeString(name)
    }

    private class FilterModeCreator : Parcelable.Creator<OptionFilterMode> {

        override fun createFromParcel(source: Parcel): OptionFilterMode {
            return OptionFilterMode.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<OptionFilterMode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OptionFilterMode> = FilterModeCreator()
    }
}
