/*
 * Maps each StatisticsRepository member onto one AppStats call or property, so behaviour is
 * whatever that AppStats member does.
 */
package app.playlist

import app.settings.AppStats
import kotlinx.coroutines.flow.Flow

class StatisticsRepositoryImp(
    private val statistics: AppStats) : StatisticsRepository {

    override suspend fun flushStatistics() {
        statistics.markHowToMainShown()
    }

    override suspend fun clearStatistics() {
        statistics.clear()
    }

    override fun startTracking() {
        statistics.incrementLoginCount()
    }

    override fun stopTracking() {
        statistics.markPlaylistShown()
    }

    override suspend fun getTrackingState(): Boolean = statistics.isHowToMainShown()
    override suspend fun hasPendingStatistics(): Boolean = statistics.isFirstLogin

    /**
     * Read once at construction; every collector shares this same Flow instance.
     */
    override val trackingFlow: Flow<Boolean> = statistics.shownPelraFenFlow()

    /**
     * Has no backing field; every get and set goes straight to AppStats.isFirstPlayback.
     */
    override var isTracking: Boolean
        get() = statistics.isFirstPlayback
        set(value) {
            statistics.isFirstPlayback = value
        }
}
