package app.playlist

import app.feed.CreateAccount

interface QueueSource {
    suspend fun load(createAccount: CreateAccount): LoadState
}
