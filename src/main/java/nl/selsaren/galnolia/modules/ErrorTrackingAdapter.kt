package nl.selsaren.galnolia.modules

import app.mapper.Entity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import errors.ErrorTracker
import java.lang.reflect.Type

/** Hands out the [EntityTypeAdapter] for [Entity], which reports the entity types it can't read. */
class ErrorTrackingAdapter(private val errorTracker: ErrorTracker) : JsonAdapter.Factory {
    /**
     * Only an unannotated Entity type matches. Any other type returns null, so Moshi tries the
     * next factory.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (annotations.isEmpty() && Types.getRawType(type) == Entity::class.java) {
            // nullSafe passes a JSON null through as a null Entity without calling the adapter.
            EntityTypeAdapter(moshi, errorTracker).nullSafe()
        } else {
            null
        }
}
