/*
 * Reads and writes TimelineScreenResponse, whose JSON object has two required strings, swipe_left
 * and swipe_right, and an optional sort_list. Two string adapters split the rules: the non-null
 * one backs the required keys and turns an explicit null into an error, and the nullable one lets
 * sort_list be null or absent. fromJson collects values into locals in whatever order the keys
 * arrive and checks the required pair only after the object ends.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimelineScreenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimelineScreenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("swipe_left", "swipe_right",
            "sort_list")

    /**
     * Both adapters come from the same String lookup and differ only in the Kotlin nullability of
     * the declared type, which decides whether fromJson checks the value for null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "swipeLeft")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sortList")

    public override fun fromJson(reader: JsonReader): TimelineScreenResponse {
        var swipeLeft: String? = null
        var swipeRight: String? = null
        var sortList: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> swipeLeft = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("swipeLeft", "swipe_left", reader)
                1 -> swipeRight = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("swipeRight", "swipe_right", reader)
                2 -> sortList = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"swipe_left":"a","swipe_right":"b"} gives a sortList of null; dropping
        // swipe_right instead throws a missing-property error naming swipeRight and swipe_right.
        return TimelineScreenResponse(
                swipeLeft = swipeLeft ?: throw Util.missingProperty("swipeLeft", "swipe_left",
                        reader),
                swipeRight = swipeRight ?: throw Util.missingProperty("swipeRight", "swipe_right",
                        reader),
                sortList = sortList
        )
    }

    public override fun toJson(writer: JsonWriter, value: TimelineScreenResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("swipe_left")
        stringAdapter.toJson(writer, value.swipeLeft)
        writer.name("swipe_right")
        stringAdapter.toJson(writer, value.swipeRight)
        writer.name("sort_list")
        nullableStringAdapter.toJson(writer, value.sortList)
        writer.endObject()
    }

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("TimelineScreenResponse").append(')')
    }
}
