/*
 * Holds one feed block's settings, turns them into a BlockView for display, and carries them
 * between Android components as a Parcelable. toBlockView picks the view kind from blockType and
 * whether a title is present, while writeToParcel and CREATOR must keep the same field order.
 */
package app.feed

import android.os.Parcel
import android.os.Parcelable
import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.data.local.SectionLayout

data class BlockInfo(val id: Int, val name: String, val detailStyle: LayoutType, val query: String?,
                     val title: String, val description: String, val imageUrl: String, val blockType: SectionLayout, val blockIsEmpty: Boolean) : Parcelable{
    fun toBlockView(): BlockView {
        // Link and unknown blocks, as well as empty blocks, cannot be followed
        val isFollowable = blockType != SectionLayout.LINKS && blockType != SectionLayout.UNKNOWN && !blockIsEmpty
        // Small tiles always show the name; any other layout shows the detailed view if title is
        // non-empty, else the name only, so a LINKS block with a title gives Detailed(false, ...).
        return when(blockType) {
            SectionLayout.SMALL_TILES -> BlockView.Tiles(isFollowable, name)
            else -> if (title.isNotEmpty())
                BlockView.Detailed(isFollowable, title, description, imageUrl)
            else BlockView.NameOnly(isFollowable, name)
        }
    }

    override fun describeContents() = 0

    /**
     * Enums are stored by name and the boolean as 1 or 0; createFromParcel reads in this exact
     * order, so changes must be mirrored there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(detailStyle.name)
        out.writeString(query)
        out.writeString(title)
        out.writeString(description)
        out.writeString(imageUrl)
        out.writeString(blockType.name)
        out.writeInt(if (blockIsEmpty) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlockInfo> = object: Parcelable.Creator<BlockInfo> {
            // Every string except query is forced non-null with !!, so a null one makes reading
            // fail.
            override fun createFromParcel(source: Parcel) =
                BlockInfo(source.readInt(), source.readString()!!,
                    LayoutType.valueOf(source.readString()!!),
                    source.readString(), source.readString()!!, source.readString()!!,
                    source.readString()!!, SectionLayout.valueOf(source.readString()!!),
                    source.readInt() != 0
                )

            override fun newArray(size: Int) = arrayOfNulls<BlockInfo>(size)
        }
    }
}
