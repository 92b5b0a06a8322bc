/*
 * Converts CreateAccountResponse to and from a JSON object with seven keys. fromJson reads keys in
 * any order into local nullables and skips unknown ones. After endObject it requires the five
 * non-null fields and then calls the constructor positionally. Three delegate adapters split the
 * work: a plain String adapter for required text, a nullable one for the two names, and a
 * List<String> adapter for the opt-ins. toJson writes all seven keys in declaration order.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateAccountResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateAccountResponse>() {

    /**
     * selectName returns positions in this table, and they must stay in step with the when
     * branches: 0 is email through 6 is newsletter_opt_ins.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "email",
        "password",
        "first_name",
        "last_name",
        "service",
        "newsletter_source",
        "newsletter_opt_ins"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Same String type as stringAdapter but typed as nullable, so first_name and last_name accept
     * JSON null instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstName")

    /**
     * Built with Types.newParameterizedType so Moshi resolves an adapter for List<String> rather
     * than for a raw List.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "newsLetterOptIn"
    )

    override fun toString(): String = "GeneratedJsonAdapter(CreateAccountResponse)"

    override fun fromJson(reader: JsonReader): CreateAccountResponse {
        reader.beginObject()
        var email: String? = null
        var password: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var service: String? = null
        var newsLetterSource: String? = null
        var newsLetterOptIn: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Required fields reject an explicit null at once through unexpectedNull, which
                // names both the Kotlin property and the JSON key.
                0 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                }

                1 -> {
                    password =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                }

                // No null check here: an explicit null and a missing key both leave the name null,
                // and no missingProperty check follows for either name.
                2 -> firstName = nullableStringAdapter.fromJson(reader)
                3 -> lastName = nullableStringAdapter.fromJson(reader)
                4 -> {
                    service = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("service", "service", reader)
                }

                5 -> {
                    newsLetterSource = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("newsLetterSource", "newsletter_source", reader)
                }

                6 -> {
                    newsLetterOptIn = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("newsLetterOptIn", "newsletter_opt_ins", reader)
                }
            }
        }
        reader.endObject()
        // Only the first missing required key is reported; with email and service both absent, the
        // error names email.
        if (email == null) {
            throw Util.missingProperty("email", "email", reader)
        }
        if (password == null) {
            throw Util.missingProperty("password", "password", reader)
        }

        if (service == null) {
            throw Util.missingProperty("service", "service", reader)
        }

        if (newsLetterSource == null) {
            throw Util.missingProperty("newsLetterSource", "newsletter_source", reader)
        }

        if (newsLetterOptIn == null) {
            throw Util.missingProperty("newsLetterOptIn", "newsletter_opt_ins", reader)
        }

        return CreateAccountResponse(
            email,
            password,
            firstName,
            lastName,
            service,
            newsLetterSource,
            newsLetterOptIn
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateAccountResponse?) {
        if (value == null) {
            // Null input is refused; wrap this adapter with nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("first_name")
        // A null name goes out through nullValue; a default JsonWriter, which does not serialize
        // nulls, drops the first_name key entirely.
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("service")
        stringAdapter.toJson(writer, value.service)
        writer.name("newsletter_source")
        stringAdapter.toJson(writer, value.newsLetterSource)
        writer.name("newsletter_opt_ins")
        listOfStringAdapter.toJson(writer, value.newsLetterOptIn)
        writer.endObject()
    }
}
