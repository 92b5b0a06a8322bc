/*
 * Parses and writes WidgetResponse by delegating to a Moshi polymorphic adapter that uses the JSON
 * key type to pick a subtype, mapping coming_soon to ComingSoonWidgetResponse. Because the default
 * value is null, fromJson returns null for an unrecognised type label instead of throwing.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

class WidgetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetResponse>() {
    private val runtimeAdapter: JsonAdapter<WidgetResponse>

    init {
        val builder = PolymorphicJsonAdapterFactory.of(WidgetResponse::class.java, "type")
                .withSubtype(WidgetResponse.ComingSoonWidgetResponse::class.java, "coming_soon")
                .withDefaultValue(null)
        // create returns an adapter without a type argument, hence the cast.
        @Suppress("UNCHECKED_CAST")
        runtimeAdapter = builder.create(WidgetResponse::class.java, setOf<Annotation>(), moshi)
                as JsonAdapter<WidgetResponse>
    }

    public override fun fromJson(reader: JsonReader): WidgetResponse? {
        return runtimeAdapter.fromJson(reader)
    }

    public override fun toJson(writer: JsonWriter, value: WidgetResponse?) {
        runtimeAdapter.toJson(writer, value)
    }
}
