package nl.selsaren.galnolia.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// DO NOT EDIT.
//
// @formatter:off
@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier", "RedundantUnitReturnType", "PropertyName", "RedundantUnitModifier", "RedundantSemicolon", "UNCHECKED_CAST")
public class UserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<User>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "email", "name",
      "paid_product", "meta")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "paidProduct")

  private val nullableUserMetaAdapter: JsonAdapter<UserMeta?> = moshi.adapter(UserMeta::class.java,
      emptySet(), "meta")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("User").append(')') }

  public override fun fromJson(reader: JsonReader): User {
    var id: Int? = null
    var uuid: String? = null
    var email: String? = null
    var name: String? = null
    var paidProduct: Boolean? = null
    var meta: UserMeta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // id
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            // uuid
            uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        }
        2 -> {
            // email
            email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
        }
        3 -> {
            // name
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        4 -> {
            // paid_product
            paidProduct = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paidProduct",
                "paid_product", reader)
        }
        5 -> {
            // meta
            meta = nullableUserMetaAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return User(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        paidProduct = paidProduct ?: throw Util.missingProperty("paidProduct", "paid_product", reader),
        meta = meta,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("paid_product")
    booleanAdapter.toJson(writer, value_.paidProduct)
    writer.name("meta")
    nullableUserMetaAdapter.toJson(writer, value_.meta)
    writer.endObject()
  }
}
// @formatter:on
