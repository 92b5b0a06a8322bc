/*
 * Decodes and encodes ItemResponse values by delegating to a polymorphic Moshi adapter that picks
 * the subtype from the content_type field.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

class ItemResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ItemResponse>() {
    /**
     * Built once per instance; unrecognised content_type labels decode to the Unsupported object
     * rather than failing.
     */
    private val runtimeAdapter = run {
        val adapter = PolymorphicJsonAdapterFactory.of(
            ItemResponse::class.java,
            "content_type"
        )
            .withSubtype(ItemResponse.EpisodeResponse::class.java, "episode")
            .withSubtype(ItemResponse.PodcastResponse::class.java, "podcast")
            .withSubtype(ItemResponse.LinkResponse::class.java, "link")
            .withDefaultValue(ItemResponse.Unsupported)
        // create returns an untyped adapter, and the requested type is exactly ItemResponse, so
        // the cast restores the type.
        @Suppress("UNCHECKED_CAST")
        adapter.create(ItemResponse::class.java, emptySet(), moshi) as JsonAdapter<ItemResponse>
    }

    override fun fromJson(reader: JsonReader): ItemResponse? {
        return runtimeAdapter.fromJson(reader)
    }

    override fun toJson(writer: JsonWriter, value: ItemResponse?) {
        runtimeAdapter.toJson(writer, value)
    }
}
