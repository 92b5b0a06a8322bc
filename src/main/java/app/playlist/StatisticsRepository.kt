/*
 * Statistics contract: flush or clear stored stats, start or stop tracking, query its state, and
 * observe it as a Flow.
 */
package app.playlist

import kotlinx.coroutines.flow.Flow

interface StatisticsRepository {

    // --- Stats / tracking ---
    suspend fun flushStatistics()
    suspend fun clearStatistics()
    fun startTracking()
    fun stopTracking()

    suspend fun getTrackingState(): Boolean
    suspend fun hasPendingStatistics(): Boolean

    val trackingFlow: Flow<Boolean>
    var isTracking: Boolean          // simple get/set for logic

}
