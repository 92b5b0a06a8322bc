package nl.selsaren.galnolia.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// DO NOT EDIT.
//
// @formatter:off
@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier", "RedundantUnitReturnType", "PropertyName", "RedundantUnitModifier", "RedundantSemicolon", "UNCHECKED_CAST")
public class UserMetaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserMeta>() {
  private val options: JsonReader.Options = JsonReader.Options.of("has_seen_opt_in_screen",
      "show_new_episodes_badge", "my_podcasts_sort")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasSeenOptInScreen")

  private val nullablePodcastSortAdapter: JsonAdapter<SortOption?> =
      moshi.adapter(SortOption::class.java, emptySet(), "podcastSort")

  @Volatile
  private var constructorRef: Constructor<UserMeta>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UserMeta").append(')') }

  public override fun fromJson(reader: JsonReader): UserMeta {
    var hasSeenOptInScreen: Boolean? = null
    var showNewEpisodesBadge: Boolean? = null
    var podcastSort: SortOption? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // hasSeenOptInScreen
            hasSeenOptInScreen = nullableBooleanAdapter.fromJson(reader)
            mask0 = mask0 and 0x1.inv()
        }
        1 -> {
            // showNewEpisodesBadge
            showNewEpisodesBadge = nullableBooleanAdapter.fromJson(reader)
            mask0 = mask0 and 0x2.inv()
        }
        2 -> {
            // podcastSort
            podcastSort = nullablePodcastSortAdapter.fromJson(reader)
            mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserMeta(
          hasSeenOptInScreen = hasSeenOptInScreen,
          showNewEpisodesBadge = showNewEpisodesBadge,
          podcastSort = podcastSort
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserMeta> = this.constructorRef ?:
          UserMeta::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, SortOption::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          hasSeenOptInScreen,
          showNewEpisodesBadge,
          podcastSort,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UserMeta?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_seen_opt_in_screen")
    nullableBooleanAdapter.toJson(writer, value_.hasSeenOptInScreen)
    writer.name("show_new_episodes_badge")
    nullableBooleanAdapter.toJson(writer, value_.showNewEpisodesBadge)
    writer.name("my_podcasts_sort")
    nullablePodcastSortAdapter.toJson(writer, value_.podcastSort)
    writer.endObject()
  }
}
// @formatter:on
