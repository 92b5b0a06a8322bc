/*
 * Reads and writes UserMetaResponse JSON, where all three members are optional and nullable.
 * fromJson records in a bit mask which members it saw. When all three were present it calls the
 * normal constructor. Otherwise it calls the synthetic default-arguments constructor through
 * reflection, which fills in defaults for the members whose bits are still set. That constructor
 * is looked up on first need and cached for later calls.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserMetaResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserMetaResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("has_seen_opt_in_screen", "show_new_episodes_badge",
      "my_podcasts_sort")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hasSeenOptInScreen")

  private val nullablePodcastSortResponseAdapter: JsonAdapter<PodcastSortResponse?> =
      moshi.adapter(PodcastSortResponse::class.java, emptySet(), "podcastSort")

  /**
   * Volatile so that a constructor cached by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<UserMetaResponse>? = null

  public override fun fromJson(reader: JsonReader): UserMetaResponse {
    var hasSeenOptInScreen: Boolean? = null
    var showNewEpisodesBadge: Boolean? = null
    var podcastSort: PodcastSortResponse? = null
    // Starts with every bit set: bit 0 stands for hasSeenOptInScreen, bit 1 for
    // showNewEpisodesBadge and bit 2 for podcastSort, and a cleared bit means the member was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          hasSeenOptInScreen = nullableBooleanAdapter.fromJson(reader)
          // A member given as JSON null still counts as present and clears its bit.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          showNewEpisodesBadge = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          podcastSort = nullablePodcastSortResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Example: with all three members read, -1 with bits 0 to 2 cleared is 0xfffffff8.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters were present, invoke the constructor directly.
      return UserMetaResponse(hasSeenOptInScreen, showNewEpisodesBadge, podcastSort)
    }
    // Some parameters are missing, use the synthetic constructor that fills in the defaults by mask.
    val localConstructor: Constructor<UserMetaResponse> = this.constructorRef
        ?: UserMetaResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, PodcastSortResponse::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: if only my_podcasts_sort was read, the mask is 0xfffffffb, and the still-set bits 0
    // and 1 make the constructor use defaults for the two booleans.
    return localConstructor.newInstance(hasSeenOptInScreen, showNewEpisodesBadge, podcastSort, mask0, null)
}

  public override fun toJson(writer: JsonWriter, value_: UserMetaResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_seen_opt_in_screen")
    nullableBooleanAdapter.toJson(writer, value_.hasSeenOptInScreen)
    writer.name("show_new_episodes_badge")
    nullableBooleanAdapter.toJson(writer, value_.showNewEpisodesBadge)
    writer.name("my_podcasts_sort")
    nullablePodcastSortResponseAdapter.toJson(writer, value_.podcastSort)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UserMetaResponse)"
}
