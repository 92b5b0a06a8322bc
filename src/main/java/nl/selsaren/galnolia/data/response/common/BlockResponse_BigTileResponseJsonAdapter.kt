/*
 * Parses and writes the big_tile variant of BlockResponse as a flat JSON object with ten keys.
 * fromJson gathers each known key into a nullable local and skips unknown ones. After the closing
 * brace it checks that every key except items arrived, and it throws with both the property name
 * and the JSON name when one is null or absent. toJson writes every key in the options order,
 * including block_type. The nested adapters are looked up from Moshi once, at construction, and
 * reused on every call.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GeneratedJsonAdapter for [BlockResponse.BigTileResponse]
 */
public class BlockResponse_BigTileResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlockResponse.BigTileResponse>() {
    /**
     * Each key's position is the index that selectName returns, so the when branches below must
     * match this order: id is 0 and block_type is 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "detail_style", "meta", "items",
        "user_driven", "title", "description", "image_url", "block_type")

    /**
     * javaPrimitiveType gives the primitive int, whose adapter does not accept a JSON null. The
     * trailing string only labels the field in lookup errors.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * This adapter is shared by name, title, description and imageUrl, and each of them must be a
     * non-null string.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    private val detailStyleResponseAdapter: JsonAdapter<TileStyle> =
            moshi.adapter(TileStyle::class.java, emptySet(), "detailStyle")

    private val blockMetaResponseAdapter: JsonAdapter<BlockMetaResponse> =
            moshi.adapter(BlockMetaResponse::class.java, emptySet(), "meta")

    /**
     * This is the only adapter here whose result may be null, so items can be missing or null.
     */
    private val nullableListOfItemResponseAdapter: JsonAdapter<List<ItemResponse>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ItemResponse::class.java), emptySet(),
                "items")

    /**
     * It is registered under isUserDriven, the Kotlin property name, while the JSON key is
     * user_driven.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isUserDriven")

    private val blockTypeResponseAdapter: JsonAdapter<LayoutType> =
            moshi.adapter(LayoutType::class.java, emptySet(), "blockType")

    public override fun fromJson(reader: JsonReader): BlockResponse.BigTileResponse {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var detailStyle: TileStyle? = null
        var meta: BlockMetaResponse? = null
        var items: List<ItemResponse>? = null
        var userDriven: Boolean? = null
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var blockType: LayoutType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id",
                        "id", reader)

                1 -> name = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("name",
                        "name", reader)

                // The value is decoded by the TileStyle adapter. A JSON null throws here rather
                // than at the end.
                2 -> detailStyle = detailStyleResponseAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("detailStyle", "detail_style", reader)

                3 -> meta = blockMetaResponseAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("meta",
                        "meta", reader)

                // There is no elvis check, so an explicit null is stored as it is. A repeated key
                // replaces the earlier list.
                4 -> items = nullableListOfItemResponseAdapter.fromJson(reader)
                5 -> userDriven = booleanAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("isUserDriven", "user_driven", reader)

                6 -> title = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("title",
                        "title", reader)

                7 -> description = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("description", "description",
                                reader)

                8 -> imageUrl = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("imageUrl",
                        "image_url", reader)

                // block_type is read again here as a LayoutType, because the polymorphic adapter
                // leaves the key in the object it hands over.
                9 -> blockType = blockTypeResponseAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("blockType", "block_type", reader)
            }
        }
        reader.endObject()
        // Every property except items is checked only here, after the object closes. For example,
        // a body with nine keys but no image_url reaches this point with imageUrl still null and
        // throws missingProperty for imageUrl.
        return BlockResponse.BigTileResponse(
                id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
                name = name ?: throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader),
                detailStyle = detailStyle
                        ?: throw com.squareup.moshi.internal.Util.missingProperty("detailStyle", "detail_style", reader),
                meta = meta ?: throw com.squareup.moshi.internal.Util.missingProperty("meta", "meta", reader),
                items = items,
                isUserDriven = userDriven
                        ?: throw com.squareup.moshi.internal.Util.missingProperty("isUserDriven", "user_driven", reader),
                title = title ?: throw com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
                description = description ?: throw com.squareup.moshi.internal.Util.missingProperty("description", "description", reader),
            imageUrl = imageUrl ?: throw com.squareup.moshi.internal.Util.missingProperty("imageUrl", "image_url",
                        reader),
                blockType = blockType ?: throw com.squareup.moshi.internal.Util.missingProperty("blockType",
                    "block_type", reader),
                )
    }

    public override fun toJson(writer: JsonWriter, value_: BlockResponse.BigTileResponse?) {
        // A null top-level value is refused; only a null items list can be passed on to be
        // written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("detail_style")
        detailStyleResponseAdapter.toJson(writer, value_.detailStyle)
        writer.name("meta")
        blockMetaResponseAdapter.toJson(writer, value_.meta)
        writer.name("items")
        nullableListOfItemResponseAdapter.toJson(writer, value_.items)
        writer.name("user_driven")
        booleanAdapter.toJson(writer, value_.isUserDriven)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        // block_type is written as a regular field, so the output object carries it just like the
        // input did.
        writer.name("block_type")
        blockTypeResponseAdapter.toJson(writer, value_.blockType)
        writer.endObject()
    }

    /**
     * 50 is only a starting capacity, and the 51-character text makes the builder grow.
     */
    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("BlockResponse.BigTileResponse").append(')')
    }
}
