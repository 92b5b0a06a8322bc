/*
 * Moshi adapter between JSON and ReviewArticleResponse. fromJson walks the object once, matching
 * each key against options and keeping values in nullable local slots. It builds the data class
 * only after endObject, so required keys are checked together at the end. toJson writes the six
 * keys in a fixed order. The string properties share one adapter, and the nested author object
 * goes to the adapter Moshi supplies for AuthorDetailResponse.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReviewArticleResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReviewArticleResponse>() {

    /**
     * Key order here sets the indices that selectName returns, so the when branches in fromJson
     * must stay in step with it: label is 0 and author is 5.
     */
    private val options =
        JsonReader.Options.of(
            "label",
            "label_html",
            "headline",
            "content_html",
            "content_preview",
            "author",
        )

    /**
     * One adapter serves all five string properties; the "label" name passed here does not tie it
     * to that field.
     */
    private val stringAdapter =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "label",
        )

    private val authorDetailResponseAdapter =
        moshi.adapter<AuthorDetailResponse>(
            AuthorDetailResponse::class.java,
            emptySet(),
            "author",
        )

    override fun toString(): String = "GeneratedJsonAdapter(ReviewArticleResponse)"

    override fun fromJson(reader: JsonReader): ReviewArticleResponse {
        // Each slot starts null, so a slot still null after the loop means its key never appeared.
        var label: String? = null
        var labelHtml: String? = null
        var headline: String? = null
        var contentHtml: String? = null
        var contentPreview: String? = null
        var author: AuthorDetailResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1. A repeated known key overwrites the earlier value, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected at once with unexpectedNull because no
                    // property is nullable; a missing key is reported later, in a different way.
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "label",
                        "label",
                        reader,
                    )
                }

                1 -> {
                    labelHtml = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "labelHtml",
                        "label_html",
                        reader,
                    )
                }

                2 -> {
                    headline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "headline",
                        "headline",
                        reader,
                    )
                }

                3 -> {
                    contentHtml = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentHtml",
                        "content_html",
                        reader,
                    )
                }

                4 -> {
                    contentPreview = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentPreview",
                        "content_preview",
                        reader,
                    )
                }

                5 -> {
                    author = authorDetailResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "author",
                        "author",
                        reader,
                    )
                }

                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name is skipped
                    // before its value; for {"extra":[1,2]} both the name and the whole array are
                    // dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys are checked in declaration order, so an object lacking both label and
        // author fails naming only label.
        return ReviewArticleResponse(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            labelHtml = labelHtml ?: throw Util.missingProperty("labelHtml", "label_html", reader),
            headline = headline ?: throw Util.missingProperty("headline", "headline", reader),
            contentHtml = contentHtml ?: throw Util.missingProperty("contentHtml", "content_html", reader),
            contentPreview = contentPreview ?: throw Util.missingProperty("contentPreview", "content_preview", reader),
            author = author ?: throw Util.missingProperty("author", "author", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ReviewArticleResponse?) {
        if (value == null) {
            // Null is refused rather than written as JSON null; callers who need that wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, so the output is one object with all six
        // keys.
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("label_html")
        stringAdapter.toJson(writer, value.labelHtml)
        writer.name("headline")
        stringAdapter.toJson(writer, value.headline)
        writer.name("content_html")
        stringAdapter.toJson(writer, value.contentHtml)
        writer.name("content_preview")
        stringAdapter.toJson(writer, value.contentPreview)
        writer.name("author")
        authorDetailResponseAdapter.toJson(writer, value.author)
        writer.endObject()
    }
}
