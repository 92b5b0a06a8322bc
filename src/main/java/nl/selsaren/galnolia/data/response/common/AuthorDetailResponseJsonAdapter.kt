/*
 * Converts AuthorDetailResponse to and from a JSON object with the keys name, email, description
 * and image. fromJson reads the keys in any order into locals and skips unknown keys. It builds
 * the object only after the closing brace, so a missing or null name fails, while the other three
 * keys may be absent or null. toJson writes all four keys in a fixed order.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [AuthorDetailResponse]
 */
public class AuthorDetailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorDetailResponse>() {
    /**
     * The order of these keys fixes the index that selectName returns: 0 is name and 3 is image,
     * matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "description", "image")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "email")

    public override fun fromJson(reader: JsonReader): AuthorDetailResponse {
        var name: String? = null
        var email: String? = null
        var description: String? = null
        var image: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for name throws at once. If the key is repeated, the later value
                // overwrites the earlier one.
                0 -> name =
                        stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("name",
                            "name", reader)

                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> image = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This is reached only after endObject, so a name key that never appeared is reported as
        // missing rather than as null.
        return AuthorDetailResponse(
                name = name ?: throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader),
                email = email,
                description = description,
                image = image,
                )
    }

    public override fun toJson(writer: JsonWriter, value_: AuthorDetailResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

    /**
     * The 46 is only a starting capacity for the builder, and the 42-character result fits within
     * it.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AuthorDetailResponse").append(')')
    }
}
