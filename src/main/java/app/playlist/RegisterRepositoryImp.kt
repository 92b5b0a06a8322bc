/*
 * Registers a user account through ApiService and reduces the HTTP outcome to a LoadState. Success
 * gives Loading and a 400 reply gives Idle. Any other error reply gives Failed with the server's
 * detail messages, and a thrown exception gives Failed without a message.
 */
package app.playlist

import api.ApiService
import app.feed.CreateAccount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import nl.selsaren.galnolia.data.response.ErrorResponse
import nl.selsaren.galnolia.data.response.user.CreateAccountResponse

class RegisterRepositoryImp(
    private val api: ApiService,
    private val ioDispatcher: CoroutineDispatcher,
    moshi: Moshi,
) : QueueSource {

    /**
     * Built from the injected moshi on first use; mode NONE leaves that first initialization
     * unsynchronized.
     */
    private val errorAdapter: JsonAdapter<ErrorResponse> by lazy(LazyThreadSafetyMode.NONE) {
        moshi.adapter(ErrorResponse::class.java)
    }
    
    @Suppress("TooGenericExceptionCaught")
    override suspend fun createAccount(account: CreateAccount): LoadState {
        return try {
            // The request body carries a fixed service URL and newsletter source, with the opt-in
            // taken from account.subscribeTo.
            val response = CreateAccountResponse(
                email = account.email,
                password = account.password,
                firstName = account.firstName,
                lastName = account.lastName,
                service = "https://audio.publisher.example/audio-app-login/",
                newsLetterSource = "audio-app",
                newsLetterOptIn = account.subscribeTo
            )
            val apiResponse = api.createAccount(response)
            if (apiResponse.isSuccessful()) {
                LoadState.Loading
            } else if (apiResponse.code() == 400) {
                LoadState.Idle
            } else {
                val errorResponses = apiResponse.errorBody()?.source()
                // Parsing runs on ioDispatcher, and detail messages are joined one per line, so
                // "a" and "b" give "a\nb". The message is null when the adapter or details yields
                // null.
                val errorMessage = withContext(ioDispatcher) {
                    errorAdapter.fromJson(JsonReader.of(errorResponses))?.details?.joinToString(
                        separator = "\n"
                    ) { error -> error.message }
                }
                LoadState.Failed(
                    errorMessage
                )
            }
        } catch (e: Exception) {
            // Any exception, including one raised while parsing the error body, ends here.
            LoadState.Failed()
        }
    }
}
