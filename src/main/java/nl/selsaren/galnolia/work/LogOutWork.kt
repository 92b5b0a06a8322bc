/*
 * Background worker that logs a session out through the API service, using a session id and an
 * optional Firebase token from its input data, and maps the outcome onto a WorkManager result.
 */
package nl.selsaren.galnolia.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import api.ApiService
import audio.mapping.isUnauthorized
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LogOutWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val authRepository: ApiService by inject()

    override suspend fun doWork(): Result {
        // A missing session id fails the work at once, while a null token is passed on unchanged.
        val sessionId = inputData.getString("SESSION_ID_KEY")
        val firebaseToken = inputData.getString("FIREBASE_TOKEN")
        // Give up without a session or after too many attempts
        return if (sessionId == null || runAttemptCount >= 10) {
            Result.failure()
        } else {
            try {
                authRepository.logOut(sessionId, firebaseToken)
                Logger.log("User logged out")
                Result.success()
            } catch (e: Exception) {
                Logger.log("User logging out failed : $e ")
                // An unauthorized error fails for good, and any other exception asks for a retry
                // until runAttemptCount reaches 10.
                if (e.isUnauthorized()) {
                    Result.failure()
                } else Result.retry()
            }
        }
    }
}
