/*
 * Runs as a WorkManager job that sends the device's push token to the backend through
 * UserRepository. The token comes from the job's input data when one is given, and from Firebase
 * Messaging otherwise. Any exception asks WorkManager to run the job again later.
 */
package nl.selsaren.galnolia.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.playlist.UserRepository
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.tasks.await
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Hands the device's push token (EXTRA_TOKEN, else the current one) to the backend; retried until it gets there. */
class SyncFirebaseTokenWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val userRepository: UserRepository by inject()

    override suspend fun doWork(): Result {
        return try {
            // An input token wins, so the Firebase lookup runs only when none was passed; that
            // lookup suspends until its task finishes.
            val token = inputData.getString("EXTRA_TOKEN") ?: Firebase.messaging.token.await()
            userRepository.setDeviceToken(token)
            Result.success()
        } catch (e: Exception) {
            Logger.log("Syncing the push token failed : $e ")
            Result.retry()
        }
    }
}
