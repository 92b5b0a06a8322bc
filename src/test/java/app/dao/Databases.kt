/*
 * Test helpers. openDatabase builds NrcDatabase through the app's DatabaseDefinition, in a
 * separate Koin application bound to the Robolectric application context. episode builds an
 * EpisodeEntity whose varying fields derive from its id, so two calls with the same id and paywall
 * compare equal.
 */
package app.dao

import app.model.EpisodeAudioEntity
import app.model.EpisodeEntity
import app.model.PaywallEntity
import app.model.SponsoredType
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import nl.selsaren.galnolia.modules.DatabaseDefinition
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import java.time.Instant
import java.time.ZoneId

/** The app's database as its Koin definition builds it, in the test's own files. */
fun openDatabase(): NrcDatabase = koinApplication {
    androidContext(RuntimeEnvironment.getApplication())
    modules(module { single(definition = DatabaseDefinition) })
}.koin.get()

/**
 * Both dates are offset from fixed instants by the id in milliseconds, and the audio entity's
 * number is 60 × id, so episode(3) gets 180. The paywall is the only field a caller can set.
 */
fun episode(id: Int, paywall: PaywallEntity? = null) = EpisodeEntity(
    id, "Episode $id", "guid-$id",
    Instant.ofEpochMilli(1_600_000_000_000L + id).atZone(ZoneId.systemDefault()),
    Instant.ofEpochMilli(1_700_000_000_000L + id).atZone(ZoneId.systemDefault()),
    7, "https://img/7.jpg", "Podcast 7", null, "Summary $id", SponsoredType.XTR, "https://share/$id", "Listen",
    "nl", null, null, "<p>$id</p>", paywall, EpisodeAudioEntity("https://audio/$id.mp3", 60 * id)
)
