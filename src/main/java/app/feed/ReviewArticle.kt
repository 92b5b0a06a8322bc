/*
 * Lets a review article, with its label, headline, HTML body, preview and author, pass through an
 * Android Parcel by writing its fields and reading them back in one fixed order.
 */
package app.feed

import android.os.Parcel
import android.os.Parcelable

data class ReviewArticle(
    val label: String,
    val labelHtml: String,
    val headline: String,
    val contentHtml: String,
    val contentPreview: String,
    val author: Author
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(labelHtml)
        parcel.writeString(headline)
        parcel.writeString(contentHtml)
        parcel.writeString(contentPreview)
        // The Author goes last, after the five strings, so createFromParcel must also read it
        // last.
        author.writeToParcel(parcel, flags)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewArticle> {
        override fun createFromParcel(parcel: Parcel): ReviewArticle {
            // Each string read through !! throws a NullPointerException if it comes back null.
            return ReviewArticle(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                Author.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ReviewArticle?> {
            return arrayOfNulls(size)
        }
    }
}
