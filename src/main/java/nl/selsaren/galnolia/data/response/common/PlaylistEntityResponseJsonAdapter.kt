/*
 * Maps a PlaylistEntityResponse to and from a JSON object with five keys. fromJson gathers each
 * value into a nullable local as its key appears, in any order, and skips unknown keys. name and
 * playlist_type may be absent or null, while id, read_only and episode_ids must be present and
 * non-null. Each field type has its own delegate adapter, taken from the Moshi instance once when
 * this adapter is built.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistEntityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistEntityResponse>() {
  /**
   * These positions are the indexes matched in fromJson's when: 0 id, 1 name, 2 read_only, 3
   * episode_ids, 4 playlist_type. Reordering them here without changing the branches would put
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "read_only",
      "episode_ids", "playlist_type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isReadOnly")

  /**
   * Asks Moshi for a List whose elements are the boxed Integer type, because a generic List<Int>
   * has no class literal of its own.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "playlistEpisodeIds")

  private val nullablePlaylistTypeResponseAdapter: JsonAdapter<FeedType?> =
      moshi.adapter(FeedType::class.java, emptySet(), "playlistType")

  override fun toString(): String = "GeneratedJsonAdapter(PlaylistEntityResponse)"

  override fun fromJson(reader: JsonReader): PlaylistEntityResponse {
    var id: Int? = null
    var name: String? = null
    var isReadOnly: Boolean? = null
    var playlistEpisodeIds: List<Int>? = null
    var playlistType: FeedType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // There is no null check here, so a JSON null and an absent key both leave name null.
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> isReadOnly = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isReadOnly", "read_only", reader)
        3 -> playlistEpisodeIds = listOfIntAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("playlistEpisodeIds", "episode_ids", reader)
        4 -> playlistType = nullablePlaylistTypeResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":3,"read_only":false,"episode_ids":[]} yields id 3, an empty list, and a null
    // name and playlistType. Dropping episode_ids instead throws missingProperty here.
    return PlaylistEntityResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        isReadOnly = isReadOnly ?: throw Util.missingProperty("isReadOnly", "read_only", reader),
        playlistEpisodeIds = playlistEpisodeIds
            ?: throw Util.missingProperty("playlistEpisodeIds", "episode_ids", reader),
        playlistType = playlistType
    )
  }

  override fun toJson(writer: JsonWriter, value: PlaylistEntityResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    // The key is written before the value even when name is null; whether the key survives in the
    // output depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("read_only")
    booleanAdapter.toJson(writer, value.isReadOnly)
    writer.name("episode_ids")
    listOfIntAdapter.toJson(writer, value.playlistEpisodeIds)
    writer.name("playlist_type")
    nullablePlaylistTypeResponseAdapter.toJson(writer, value.playlistType)
    writer.endObject()
  }
}
