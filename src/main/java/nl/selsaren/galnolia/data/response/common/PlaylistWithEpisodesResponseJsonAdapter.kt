/*
 * Converts between JSON objects and PlaylistWithEpisodesResponse with Moshi, mapping the keys
 * no_items_links and playlist_type to the fields noItemsLinks and playlistType. The constructor
 * fetches one delegate adapter per field type from the given Moshi instance. fromJson and toJson
 * then route each member through the matching delegate. id and name are required when reading,
 * while items, noItemsLinks and playlistType stay null when they are absent or null in the input.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistWithEpisodesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PlaylistWithEpisodesResponse>() {
  /**
   * The position of each key in this list is the index that selectName returns, so the order must
   * match the branches in fromJson; changing one without the other maps keys to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "items",
      "no_items_links", "playlist_type")

  /**
   * The last argument is only a field name that Moshi can use in its error message if it cannot
   * build this delegate.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableListOfEpisodeResponseAdapter:
      JsonAdapter<List<ItemResponse.EpisodeResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ItemResponse.EpisodeResponse::class.java), emptySet(), "items")

  private val nullableListOfLinkResponseAdapter:
      JsonAdapter<List<ItemResponse.LinkResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ItemResponse.LinkResponse::class.java), emptySet(), "noItemsLinks")

  private val nullablePlaylistTypeResponseAdapter: JsonAdapter<FeedType?> =
      moshi.adapter(FeedType::class.java, emptySet(), "playlistType")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("PlaylistWithEpisodesResponse").append(')') }

  override fun fromJson(reader: JsonReader): PlaylistWithEpisodesResponse {
    var id: Int? = null
    var name: String? = null
    var items: List<ItemResponse.EpisodeResponse>? = null
    var noItemsLinks: List<ItemResponse.LinkResponse>? = null
    var playlistType: FeedType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id or name fails at once instead of leaving the local variable null; if
        // a key repeats, the later value overwrites the earlier one.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> items = nullableListOfEpisodeResponseAdapter.fromJson(reader)
        3 -> noItemsLinks = nullableListOfLinkResponseAdapter.fromJson(reader)
        4 -> playlistType = nullablePlaylistTypeResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id or name surfaces here, after the whole object has been read, as a
    // missing-property failure; the three optional fields pass through as null.
    return PlaylistWithEpisodesResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        items = items,
        noItemsLinks = noItemsLinks,
        playlistType = playlistType
    )
  }

  /**
   * Writes all five keys in a fixed order; whether null items, noItemsLinks or playlistType appear
   * as JSON null depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: PlaylistWithEpisodesResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("items")
    nullableListOfEpisodeResponseAdapter.toJson(writer, value.items)
    writer.name("no_items_links")
    nullableListOfLinkResponseAdapter.toJson(writer, value.noItemsLinks)
    writer.name("playlist_type")
    nullablePlaylistTypeResponseAdapter.toJson(writer, value.playlistType)
    writer.endObject()
  }
}
