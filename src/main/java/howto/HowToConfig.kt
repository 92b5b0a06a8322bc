/*
 * Parcelable data for one how-to step: help text, an icon resource and the screen rectangle the
 * bubble points at.
 */
package howto

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class HowToConfig(
  val helpText: String,
  @DrawableRes val iconResId: Int,
  val targetRect: RectF
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<HowToConfig> {
      // Reads the fields in the same order writeToParcel writes them; a null string or rect makes
      // this throw.
      override fun createFromParcel(parcel: Parcel) = HowToConfig(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(HowToConfig::class.java.classLoader)!!
      )

      override fun newArray(size: Int): Array<HowToConfig?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(helpText)
    out.writeInt(iconResId)
    out.writeParcelable(targetRect, flags)
  }
}
