/*
 * Builds the app's Moshi instance with a null-safe ZonedDateTime adapter, enum adapters that map
 * unrecognised strings to each enum's unknown constant, the Wrapped annotation factory and an
 * ErrorTrackingAdapter fed with the scope's ErrorTracker. Moshi consults registrations in the
 * order they are added and ahead of its built-in adapters, so these entries take precedence for
 * their types.
 */
package nl.selsaren.galnolia.modules

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import errors.ErrorTracker
import java.time.ZonedDateTime
import galnolia.data.watcher.ZonedDateTimeAdapter
import nl.selsaren.galnolia.data.local.SortOption
import nl.selsaren.galnolia.data.response.common.ContentKind
import nl.selsaren.galnolia.data.response.common.DisplayMode
import nl.selsaren.galnolia.data.response.common.FeedType
import nl.selsaren.galnolia.data.response.common.FilterType
import nl.selsaren.galnolia.data.response.common.LayoutType
import nl.selsaren.galnolia.data.response.common.PodcastFormat
import nl.selsaren.galnolia.data.response.common.SortOrder
import nl.selsaren.galnolia.data.response.common.TileStyle
import nl.selsaren.galnolia.data.response.user.PodcastSortResponse
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MoshiFactory : (Scope, DefinitionParameters) -> Moshi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Moshi {
        val builder = Moshi.Builder()

        builder.add(ZonedDateTime::class.java, ZonedDateTimeAdapter().nullSafe())
        // withUnknownFallback turns a value the app does not know, such as a newly added server
        // value, into the UNKNOWN constant instead of failing the whole response.
        builder.add(
            PodcastFormat::class.java,
            EnumJsonAdapter.create(PodcastFormat::class.java).withUnknownFallback(PodcastFormat.UNKNOWN)
        )
        builder.add(
            TileStyle::class.java,
            EnumJsonAdapter.create(TileStyle::class.java).withUnknownFallback(TileStyle.UNKNOWN)
        )
        builder.add(
            ContentKind::class.java,
            EnumJsonAdapter.create(ContentKind::class.java).withUnknownFallback(ContentKind.UNKNOWN)
        )
        builder.add(
            LayoutType::class.java,
            EnumJsonAdapter.create(LayoutType::class.java).withUnknownFallback(LayoutType.UNKNOWN)
        )
        // From here on each enum adapter is wrapped in nullSafe, so a JSON null yields Kotlin
        // null. The four above are not wrapped, so a JSON null for those types reaches
        // EnumJsonAdapter directly.
        builder.add(
            PodcastSortResponse::class.java,
            EnumJsonAdapter.create(PodcastSortResponse::class.java).withUnknownFallback(PodcastSortResponse.Unknown).nullSafe()
        )
        builder.add(
            FilterType::class.java,
            EnumJsonAdapter.create(FilterType::class.java).withUnknownFallback(FilterType.Unknown).nullSafe()
        )
        builder.add(
            SortOrder::class.java,
            EnumJsonAdapter.create(SortOrder::class.java).withUnknownFallback(SortOrder.Unknown).nullSafe()
        )
        builder.add(
            DisplayMode::class.java,
            EnumJsonAdapter.create(DisplayMode::class.java).withUnknownFallback(DisplayMode.Unknown).nullSafe()
        )
        builder.add(
            SortOption::class.java,
            EnumJsonAdapter.create(SortOption::class.java).withUnknownFallback(SortOption.Unknown).nullSafe()
        )
        builder.add(
            FeedType::class.java,
            EnumJsonAdapter.create(FeedType::class.java).withUnknownFallback(FeedType.Unknown).nullSafe()
        )
        // Handles properties that carry that library's Wrapped annotation, reading the value from
        // inside enclosing JSON objects.
        builder.add(com.serjltt.moshi.adapters.Wrapped.ADAPTER_FACTORY)
        // ErrorTracker is resolved once, when this Moshi is built, and resolution fails if it has
        // no definition.
        builder.add(
            ErrorTrackingAdapter(
                scope.get(
                    ErrorTracker::class,
                    null,
                    null
                )
            )
        )
        return builder.build()
    }
}
