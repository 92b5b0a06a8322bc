/*
 * Background worker that, for a logged-in user, builds an episode progress record from three
 * integers in its input data, saves it through the user repository and then refreshes the stored
 * episode history.
 */
package nl.selsaren.galnolia.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.feed.EpisodeProgress
import app.playlist.UserRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PostEpisodeProgressWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val progressRepository: UserRepository by inject()

    override suspend fun doWork(): Result {
        if (!progressRepository.isLoggedInFlow().first()) return Result.failure()

        // -1 is the default for each of the three missing inputs, so a value that really is -1 is
        // also rejected.
        val episodeId = inputData.getInt("extra_episode_id", -1)
        if (episodeId == -1) return Result.failure()

        val timeLeft = inputData.getInt("extra_time_left", -1)
        if (timeLeft == -1) return Result.failure()

        val duration = inputData.getInt("extra_duration", -1)
        if (duration == -1) return Result.failure()

        val toPost = EpisodeProgress(
            episodeId = episodeId, timeLeft = timeLeft, durationSeconds = duration
        )

        // Any exception from saving or refreshing asks for a retry, and this worker sets no cap on
        // attempts.
        return try {
            progressRepository.saveItem(toPost)
            progressRepository.fetchAndStoreEpisodeHistory()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
