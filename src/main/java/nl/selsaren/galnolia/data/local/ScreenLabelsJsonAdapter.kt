/*
 * Converts ScreenLabels to and from JSON by hand. fromJson reads the object once, matching each
 * key by its index in options and holding values in locals until the end, where the three required
 * labels are checked. toJson writes the keys in a fixed order.
 */
package nl.selsaren.galnolia.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScreenLabelsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScreenLabels>() {

    /**
     * The order here fixes the indexes selectName returns and must match the when branches in
     * fromJson; moving a key means renumbering them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "landing_description",
        "landing_button",
        "enter_email_disclaimer",
        "search_disclaimer",
        "search_category_label",
        "timeline_swipe_left",
        "timeline_swipe_right",
        "timeline_sort_list")

    /**
     * The last argument only names the property in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf(), "landingDescription")

    /**
     * Used for the five optional labels, where a JSON null is accepted and kept.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        setOf(), "searchDisclaimer")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ScreenLabels" + ")"

    override fun fromJson(reader: JsonReader): ScreenLabels {
        var landingDescription: String? = null
        var landingButton: String? = null
        var enterEmailDisclaimer: String? = null
        var searchDisclaimer: String?? = null
        var searchCategoryLabel: String?? = null
        var timelineSwipeLeft: String?? = null
        var timelineSwipeRight: String?? = null
        var timelineSortList: String?? = null

        reader.beginObject()
        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A required label present as null fails here at once with unexpectedNull; one
                    // that is absent is caught only after the loop.
                    landingDescription = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("landingDescription",
                            "landing_description", reader)
                }
                1 -> {
                    landingButton = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("landingButton",
                            "landing_button", reader)
                }
                2 -> {
                    enterEmailDisclaimer = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enterEmailDisclaimer",
                        "enter_email_disclaimer", reader)
                }
                3 -> {
                    // Optional labels end up null both when the key holds null and when it never
                    // appears.
                    searchDisclaimer = this.nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    searchCategoryLabel = this.nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    timelineSwipeLeft = this.nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    timelineSwipeRight = this.nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    timelineSortList = this.nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Any required value still null was never in the object, so missingProperty is thrown; for
        // example, input with only landing_button and enter_email_disclaimer fails on
        // landing_description.
        return ScreenLabels(
            landingDescription = landingDescription ?: throw Util.missingProperty("landingDescription",
                    "landing_description", reader),
            landingButton = landingButton ?: throw Util.missingProperty("landingButton",
                    "landing_button", reader),
            enterEmailDisclaimer = enterEmailDisclaimer ?: throw Util.missingProperty("enterEmailDisclaimer",
                "enter_email_disclaimer", reader),
            searchDisclaimer = searchDisclaimer,
            searchCategoryLabel = searchCategoryLabel,
            timelineSwipeLeft = timelineSwipeLeft,
            timelineSwipeRight = timelineSwipeRight,
            timelineSortList = timelineSortList
        )
    }

    override fun toJson(writer: JsonWriter, value_: ScreenLabels?) {
        // A null ScreenLabels is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("landing_description")
        this.stringAdapter.toJson(writer, value_.landingDescription)
        writer.name("landing_button")
        this.stringAdapter.toJson(writer, value_.landingButton)
        writer.name("enter_email_disclaimer")
        this.stringAdapter.toJson(writer, value_.enterEmailDisclaimer)
        // Whether a null optional label is written as an explicit null or dropped with its name
        // depends on the writer's serializeNulls setting.
        writer.name("search_disclaimer")
        this.nullableStringAdapter.toJson(writer, value_.searchDisclaimer)
        writer.name("search_category_label")
        this.nullableStringAdapter.toJson(writer, value_.searchCategoryLabel)
        writer.name("timeline_swipe_left")
        this.nullableStringAdapter.toJson(writer, value_.timelineSwipeLeft)
        writer.name("timeline_swipe_right")
        this.nullableStringAdapter.toJson(writer, value_.timelineSwipeRight)
        writer.name("timeline_sort_list")
        this.nullableStringAdapter.toJson(writer, value_.timelineSortList)
        writer.endObject()
    }
}
