/*
 * Describes the JSON of a screen's blocks for Moshi's generated adapters, with one data class per
 * block kind plus a fieldless FallbackResponse object. Seven of the subclasses carry the same ten
 * keys, from id to block_type, and SmallTilesResponse adds no_items_links. Every subclass is an
 * Entity through the sealed parent, so a when over BlockResponse must cover all nine cases.
 */
package nl.selsaren.galnolia.data.response.common

import app.mapper.Entity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A block of a screen; its `block_type` tells which. */
@JsonClass(generateAdapter = true)
sealed class BlockResponse : Entity {
    /**
     * A carousel block. items is the only nullable field of the ten; any other key that is missing
     * or null makes the generated adapter throw JsonDataException.
     */
    @JsonClass(generateAdapter = true)
    data class CarouselResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "detail_style") val detailStyle: TileStyle,
        @Json(name = "meta") val meta: BlockMetaResponse,
        @Json(name = "items") val items: List<ItemResponse>?,
        @Json(name = "user_driven") val isUserDriven: Boolean,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "block_type") val blockType: LayoutType,
    ) : BlockResponse()

    /**
     * A tiles block with the same fields as CarouselResponse. Data-class equality also compares
     * the class, so a tiles block and a carousel with equal values are still unequal.
     */
    @JsonClass(generateAdapter = true)
    data class TilesResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "detail_style") val detailStyle: TileStyle,
        @Json(name = "meta") val meta: BlockMetaResponse,
        @Json(name = "items") val items: List<ItemResponse>?,
        @Json(name = "user_driven") val isUserDriven: Boolean,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "block_type") val blockType: LayoutType,
    ) : BlockResponse()

    /**
     * A links block. Every JSON key is named explicitly, for example user_driven as isUserDriven,
     * so renaming a property does not change the key it reads.
     */
    @JsonClass(generateAdapter = true)
    data class LinksResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "detail_style") val detailStyle: TileStyle,
        @Json(name = "meta") val meta: BlockMetaResponse,
        @Json(name = "items") val items: List<ItemResponse>?,
        @Json(name = "user_driven") val isUserDriven: Boolean,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "block_type") val blockType: LayoutType,
    ) : BlockResponse()

    /**
     * A list block. The constructor has no defaults, so each non-null field must be present in the
     * JSON; a description must be sent, even if only as an empty string.
     */
    @JsonClass(generateAdapter = true)
    data class ListResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "detail_style") val detailStyle: TileStyle,
        @Json(name = "meta") val meta: BlockMetaResponse,
        @Json(name = "items") val items: List<ItemResponse>?,
        @Json(name = "user_driven") val isUserDriven: Boolean,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "block_type") val blockType: LayoutType,
    ) : BlockResponse()

    /**
     * A big-tile block. block_type is kept as a field, so the parsed object still records the type
     * it was read as.
     */
    @JsonClass(generateAdapter = true)
    data class BigTileResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "detail_style") val detailStyle: TileStyle,
        @Json(name = "meta") val meta: BlockMetaResponse,
        @Json(name = "items") val items: List<ItemResponse>?,
        @Json(name = "user_driven") val isUserDriven: Boolean,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "block_type") val blockType: LayoutType,
    ) : BlockResponse()

    /**
     * A tile-carousel block. meta is a required nested object, so a null or absent meta fails like
     * any other required key.
     */
    @JsonClass(generateAdapter = true)
    data class TileCarouselResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "detail_style") val detailStyle: TileStyle,
        @Json(name = "meta") val meta: BlockMetaResponse,
        @Json(name = "items") val items: List<ItemResponse>?,
        @Json(name = "user_driven") val isUserDriven: Boolean,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "block_type") val blockType: LayoutType,
    ) : BlockResponse()

    /**
     * A list-detail block. items gives null when the key is absent or null, and an empty list when
     * it is sent empty, so callers must handle both.
     */
    @JsonClass(generateAdapter = true)
    data class ListDetailResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "detail_style") val detailStyle: TileStyle,
        @Json(name = "meta") val meta: BlockMetaResponse,
        @Json(name = "items") val items: List<ItemResponse>?,
        @Json(name = "user_driven") val isUserDriven: Boolean,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "block_type") val blockType: LayoutType,
    ) : BlockResponse()

    /**
     * Like the others, plus no_items_links, a nullable list of link items; absent and null both
     * give null.
     */
    @JsonClass(generateAdapter = true)
    data class SmallTilesResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "detail_style") val detailStyle: TileStyle,
        @Json(name = "meta") val meta: BlockMetaResponse,
        @Json(name = "items") val items: List<ItemResponse>?,
        @Json(name = "user_driven") val isUserDriven: Boolean,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "block_type") val blockType: LayoutType,
        @Json(name = "no_items_links") val noItemsLinks: List<ItemResponse.LinkResponse>?,
    ) : BlockResponse()

    // A block of a type this version does not know
    object FallbackResponse : BlockResponse()
}
