/*
 * Deserializes a polymorphic Entity by peeking at its entity_type field and then handing the
 * untouched object to the Moshi adapter for the matching response class. Objects of any other
 * kind, or with no type, are consumed and returned as null, and serialization always throws.
 */
package nl.selsaren.galnolia.modules

import app.mapper.Entity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import errors.ErrorTracker
import nl.selsaren.galnolia.data.response.common.BlockResponse
import nl.selsaren.galnolia.data.response.common.ContentKind
import nl.selsaren.galnolia.data.response.common.ItemResponse
import nl.selsaren.galnolia.data.response.common.PlaylistEntityResponse
import nl.selsaren.galnolia.data.response.common.ScreenResponse
import org.koin.core.component.KoinComponent

class EntityTypeAdapter(private val moshi: Moshi, private val errorTracker: ErrorTracker) : JsonAdapter<Entity>(), KoinComponent {
    override fun toJson(writer: JsonWriter, value: Entity?): Unit = throw UnsupportedOperationException("${EntityTypeAdapter::class.simpleName} is meant for deserializing only.")

    private val entityTypeSelector = JsonReader.Options.of("entity_type")
    /**
     * Each per-kind adapter is looked up from moshi only when that kind first appears, and NONE
     * drops the lazy lock.
     */
    private val episodeAdapter by lazy(LazyThreadSafetyMode.NONE) { moshi.adapter(ItemResponse.EpisodeResponse::class.java) }
    private val screenAdapter by lazy(LazyThreadSafetyMode.NONE) { moshi.adapter(ScreenResponse::class.java) }
    private val blockAdapter by lazy(LazyThreadSafetyMode.NONE) { moshi.adapter(BlockResponse::class.java) }
    private val playlistAdapter by lazy(LazyThreadSafetyMode.NONE) { moshi.adapter(PlaylistEntityResponse::class.java) }

    override fun fromJson(reader: JsonReader): Entity? {
        // Look ahead on a copy to find the entity type, then read the entity from the original reader
        val peeked = reader.peekJson()
        peeked.beginObject()
        var type: ContentKind? = null
        // Every top-level key is visited: for {"title": "x", "entity_type": E}, title is skipped
        // and type becomes E's kind, and a repeated entity_type key overwrites the earlier one.
        while (peeked.hasNext()) {
            when (peeked.selectName(entityTypeSelector)) {
                // A string that is not one of ContentKind's names maps to UNKNOWN instead of
                // failing.
                0 -> type = EnumJsonAdapter.create(ContentKind::class.java).withUnknownFallback(ContentKind.UNKNOWN).fromJson(peeked)
                -1 -> {
                    peeked.skipName()
                    peeked.skipValue()
                }
                else -> continue
            }
        }

        peeked.endObject()

        // The peek consumed nothing from reader, so each delegate reads the whole object,
        // entity_type included.
        return when (type) {
            ContentKind.EPISODE -> episodeAdapter.fromJson(reader)
            ContentKind.SCREEN -> screenAdapter.fromJson(reader)
            ContentKind.BLOCK -> blockAdapter.fromJson(reader)
            ContentKind.PLAYLIST -> playlistAdapter.fromJson(reader)
            else -> {
                // Only a parsed but unhandled kind is tracked; a missing entity_type leaves type
                // null, and that object is dropped without a report.
                type?.also { errorTracker.track(UnhandledEntityException(it)) }
                // Consuming the whole object leaves reader positioned after it, so parsing of an
                // enclosing array can continue.
                reader.beginObject()
                while (reader.hasNext()) {
                    reader.skipName()
                    reader.skipValue()
                }
                reader.endObject()
                null
            }
        }
    }
}
