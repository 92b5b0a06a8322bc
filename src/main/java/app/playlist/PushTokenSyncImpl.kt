/*
 * Schedules the push token upload as unique WorkManager work named SyncFirebaseTokenWork, so at
 * most one such job is pending. Enqueueing replaces a pending job, and cancelling finds it by the
 * same name.
 */
package app.playlist

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import nl.selsaren.galnolia.work.SyncFirebaseTokenWork

class PushTokenSyncImpl(
    private val context: Context,
): PushTokenSync {
    override suspend fun cancelFirebaseTokenSync() {
        // The name must match the one used in enqueueFirebaseToken, or the pending job is not
        // found.
        WorkManager.getInstance(context).cancelUniqueWork("SyncFirebaseTokenWork")
    }

    override fun enqueueFirebaseToken(token: String?) {
        // REPLACE cancels any unfinished job of the same name, so two quick calls leave only the
        // second token queued.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "SyncFirebaseTokenWork",
            ExistingWorkPolicy.REPLACE,
            provideOneTimeWorkRequest(token)
        )
    }

    private fun provideOneTimeWorkRequest(token: String?): OneTimeWorkRequest {
        val workBuilder = OneTimeWorkRequest.Builder(SyncFirebaseTokenWork::class.java)
        // The work runs only while a network connection is available.
        workBuilder.setConstraints(
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        )
        // The token, even when null, goes into the input data under EXTRA_TOKEN.
        workBuilder.setInputData(workDataOf("EXTRA_TOKEN" to token))
        return workBuilder.build()
    }
}
