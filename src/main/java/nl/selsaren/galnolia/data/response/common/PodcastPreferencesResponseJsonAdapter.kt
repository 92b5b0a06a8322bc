/*
 * Converts between JSON objects and PodcastPreferencesResponse with Moshi, mapping filtering,
 * sorting, view and new_episodes_after_date to the four nullable fields. fromJson clears one bit
 * of an int mask for each key it reads. When every key was present, it calls the constructor
 * directly. Otherwise it passes the mask to the Kotlin defaults constructor, so absent fields take
 * their declared defaults. That constructor is looked up by reflection on first need and kept in
 * constructorRef for later calls.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.ZonedDateTime

class PodcastPreferencesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PodcastPreferencesResponse>() {
  @Volatile
  private var constructorRef: Constructor<PodcastPreferencesResponse>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("filtering", "sorting",
      "view", "new_episodes_after_date")

  private val nullableEpisodeFilterPreferenceResponseAdapter: JsonAdapter<FilterType?> =
      moshi.adapter(FilterType::class.java, emptySet(), "episodeFilter")

  private val nullableEpisodeSortPreferenceResponseAdapter: JsonAdapter<SortOrder?> =
      moshi.adapter(SortOrder::class.java, emptySet(), "episodeSort")

  private val nullablePodcastViewPreferenceResponseAdapter: JsonAdapter<DisplayMode?> =
      moshi.adapter(DisplayMode::class.java, emptySet(), "podcastView")

  private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
      moshi.adapter(ZonedDateTime::class.java, emptySet(), "newestListenDate")

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("PodcastPreferencesResponse").append(')') }

  override fun fromJson(reader: JsonReader): PodcastPreferencesResponse {
    var episodeFilter: FilterType? = null
    var episodeSort: SortOrder? = null
    var podcastView: DisplayMode? = null
    var newestListenDate: ZonedDateTime? = null
    // Bit n of mask stays set until the key at options index n is read; for example, reading
    // filtering and view gives -1 and ~1 and ~4, which is 0xfffffffa, and a key read twice clears
    // the same bit again and changes nothing.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          episodeFilter = nullableEpisodeFilterPreferenceResponseAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          episodeSort = nullableEpisodeSortPreferenceResponseAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          podcastView = nullablePodcastViewPreferenceResponseAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          newestListenDate = nullableZonedDateTimeAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask equals 0xfffffff0 only when bits 0 to 3 are all cleared, meaning all four keys
    // appeared, even if some carried a JSON null value.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PodcastPreferencesResponse(
          episodeFilter = episodeFilter,
          episodeSort = episodeSort,
          podcastView = podcastView,
          newestListenDate = newestListenDate
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PodcastPreferencesResponse> =
          this.constructorRef ?: PodcastPreferencesResponse::class.java.getDeclaredConstructor(
              FilterType::class.java, SortOrder::class.java, DisplayMode::class.java,
              ZonedDateTime::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The defaults constructor treats a set bit as "use the declared default", so with mask
      // 0xfffffffa episodeSort and newestListenDate take their default null while the values that
      // were read fill the other two fields.
      localConstructor.newInstance(
          episodeFilter,
          episodeSort,
          podcastView,
          newestListenDate,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes the four keys in the same order as the options list, each through the delegate used
   * when reading.
   */
  override fun toJson(writer: JsonWriter, value: PodcastPreferencesResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("filtering")
    nullableEpisodeFilterPreferenceResponseAdapter.toJson(writer, value.episodeFilter)
    writer.name("sorting")
    nullableEpisodeSortPreferenceResponseAdapter.toJson(writer, value.episodeSort)
    writer.name("view")
    nullablePodcastViewPreferenceResponseAdapter.toJson(writer, value.podcastView)
    writer.name("new_episodes_after_date")
    nullableZonedDateTimeAdapter.toJson(writer, value.newestListenDate)
    writer.endObject()
  }
}
