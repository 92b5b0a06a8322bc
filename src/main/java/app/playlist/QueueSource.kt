/*
 * Declares one suspending call that creates an account and returns a LoadState.
 */
package app.playlist

import app.feed.CreateAccount

interface QueueSource {
    suspend fun createAccount(account: CreateAccount): LoadState
}
