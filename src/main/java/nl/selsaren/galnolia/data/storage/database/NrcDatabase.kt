/*
 * Declares the Room database as an abstract class with one abstract accessor per DAO; Room
 * generates the implementation, and callers reach each group of tables only through these
 * accessors.
 */
package nl.selsaren.galnolia.data.storage.database

import androidx.room.RoomDatabase
import app.dao.EpisodeDao
import app.dao.EpisodeProgressDao
import app.dao.LinkDao
import app.dao.PlaylistDao
import app.dao.QueueDao
import app.dao.SubscribedPodcastDao

abstract class NrcDatabase : RoomDatabase() {
    abstract fun episodeProgressDao(): EpisodeProgressDao
    abstract fun episodeDao(): EpisodeDao
    abstract fun linkDao(): LinkDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun queueDao(): QueueDao
    abstract fun subscribedPodcastDao(): SubscribedPodcastDao
}
