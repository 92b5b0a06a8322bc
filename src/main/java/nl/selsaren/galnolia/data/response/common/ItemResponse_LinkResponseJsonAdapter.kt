/*
 * Converts a link item between JSON and ItemResponse.LinkResponse. fromJson collects the fifteen
 * known keys into nullable holders by table index and skips anything else. Only after the closing
 * brace does it check the seven required properties and call the constructor. toJson writes all
 * fifteen keys back under the same names. Nested values such as the widget, the entity object and
 * the ContentKind, LayoutType and TileStyle values are delegated to adapters taken from Moshi at
 * construction, so their format is whatever those adapters define.
 */
package nl.selsaren.galnolia.data.response.common

import app.mapper.Entity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

/**
 * JSON adapter for [ItemResponse.LinkResponse].
 */
class ItemResponse_LinkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ItemResponse.LinkResponse>() {

    /**
     * Index order must line up with the when branches in fromJson. help_txt and entity are JSON
     * names that map to helpText and innerObject.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "url", "date_added", "date_updated", "endpoint", "entity_id", "entity_type",
        "asset_name", "help_txt", "name", "block_type", "detail_style", "widget", "entity"
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "url")
    private val zonedDateTimeAdapter = moshi.adapter<ZonedDateTime>(ZonedDateTime::class.java, emptySet(), "dateAdded")
    /**
     * Unlike the episode adapter, entity type is required for links, so this is the non-null
     * variant and a JSON null there throws.
     */
    private val entityTypeResponseAdapter =
        moshi.adapter<ContentKind>(ContentKind::class.java, emptySet(), "entityType")
    private val nullableBlockTypeResponseAdapter =
        moshi.adapter<LayoutType?>(LayoutType::class.java, emptySet(), "blockType")
    private val nullableDetailStyleResponseAdapter =
        moshi.adapter<TileStyle?>(TileStyle::class.java, emptySet(), "detailStyle")
    private val nullableWidgetResponseAdapter =
        moshi.adapter<WidgetResponse?>(WidgetResponse::class.java, emptySet(), "widget")
    /**
     * The JSON key entity is decoded as Entity into innerObject. An absent key and an explicit
     * null both leave it null.
     */
    private val nullableInnerLinkObjectResponseAdapter =
        moshi.adapter<Entity?>(Entity::class.java, emptySet(), "innerObject")

    override fun fromJson(reader: JsonReader): ItemResponse.LinkResponse {
        reader.beginObject()
        var id: Int? = null; var title: String? = null; var url: String? = null
        var dateAdded: ZonedDateTime? = null; var dateUpdated: ZonedDateTime? = null
        var endpoint: String? = null; var entityId: Int? = null; var entityType: ContentKind? = null
        var assetName: String? = null; var helpText: String? = null; var name: String? = null
        var blockType: LayoutType? = null; var detailStyle: TileStyle? = null
        var widget: WidgetResponse? = null; var innerObject: Entity? = null
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their whole value, nested objects
            // included; duplicate keys keep the last value.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> url = nullableStringAdapter.fromJson(reader)
                3 -> dateAdded = zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateAdded", "date_added", reader)
                4 -> dateUpdated = zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateUpdated", "date_updated", reader)
                5 -> endpoint = nullableStringAdapter.fromJson(reader)
                6 -> entityId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityId", "entity_id", reader)
                // An explicit null entity_type fails here immediately, naming the property and the
                // JSON key. An absent one fails only after the loop.
                7 -> entityType = entityTypeResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityType", "entity_type", reader)
                8 -> assetName = nullableStringAdapter.fromJson(reader)
                9 -> helpText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("helpText", "help_txt", reader)
                10 -> name = nullableStringAdapter.fromJson(reader)
                11 -> blockType = nullableBlockTypeResponseAdapter.fromJson(reader)
                12 -> detailStyle = nullableDetailStyleResponseAdapter.fromJson(reader)
                13 -> widget = nullableWidgetResponseAdapter.fromJson(reader)
                14 -> innerObject = nullableInnerLinkObjectResponseAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // The required checks follow endObject, so a missing help_txt, for example, is reported
        // only after the whole object has been consumed.
        reader.endObject()
        // Seven properties are required: id, title, date_added, date_updated, entity_id,
        // entity_type and help_txt. The other eight pass through as possibly null, and the first
        // missing required one in argument order is the one reported.
        return ItemResponse.LinkResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            url = url,
            dateAdded = dateAdded ?: throw Util.missingProperty("dateAdded", "date_added", reader),
            dateUpdated = dateUpdated ?: throw Util.missingProperty("dateUpdated", "date_updated", reader),
            endpoint = endpoint,
            entityId = entityId ?: throw Util.missingProperty("entityId", "entity_id", reader),
            entityType = entityType ?: throw Util.missingProperty("entityType", "entity_type", reader),
            assetName = assetName,
            helpText = helpText ?: throw Util.missingProperty("helpText", "help_txt", reader),
            name = name,
            blockType = blockType,
            detailStyle = detailStyle,
            widget = widget,
            innerObject = innerObject
        )
    }

    override fun toJson(writer: JsonWriter, value: ItemResponse.LinkResponse?) {
        // Writing a null link throws instead of emitting JSON null; wrapping this adapter with
        // nullSafe() allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        val o = value
        // Every key is written, so a value read by fromJson and written here keeps the same names.
        // Null optional values follow the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, o.id)
        writer.name("title"); stringAdapter.toJson(writer, o.title)
        writer.name("url"); nullableStringAdapter.toJson(writer, o.url)
        writer.name("date_added"); zonedDateTimeAdapter.toJson(writer, o.dateAdded)
        writer.name("date_updated"); zonedDateTimeAdapter.toJson(writer, o.dateUpdated)
        writer.name("endpoint"); nullableStringAdapter.toJson(writer, o.endpoint)
        writer.name("entity_id"); intAdapter.toJson(writer, o.entityId)
        writer.name("entity_type"); entityTypeResponseAdapter.toJson(writer, o.entityType)
        writer.name("asset_name"); nullableStringAdapter.toJson(writer, o.assetName)
        writer.name("help_txt"); stringAdapter.toJson(writer, o.helpText)
        writer.name("name"); nullableStringAdapter.toJson(writer, o.name)
        writer.name("block_type"); nullableBlockTypeResponseAdapter.toJson(writer, o.blockType)
        writer.name("detail_style"); nullableDetailStyleResponseAdapter.toJson(writer, o.detailStyle)
        writer.name("widget"); nullableWidgetResponseAdapter.toJson(writer, o.widget)
        writer.name("entity"); nullableInnerLinkObjectResponseAdapter.toJson(writer, o.innerObject)
        writer.endObject()
    }

    /**
     * Returns a fixed label shown when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ItemResponse.LinkResponse)"
}
