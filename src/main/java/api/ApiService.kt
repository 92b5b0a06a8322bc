/*
 * Retrofit interface for the backend. Each suspend function makes one HTTP call: @Path arguments
 * fill the {name} segments, and @Query, @Field and @Body arguments become query parameters, form
 * fields and a converted body. A function returning a plain type throws on a non-2xx answer. A
 * function returning Response<Unit> hands back the status and headers instead, which is how
 * login's location header can be read. A function with no return type just waits for the call to
 * finish.
 */
package api

import nl.selsaren.galnolia.data.repository.TicketGrantingTicket
import nl.selsaren.galnolia.data.response.common.AllPlaylistResponse
import nl.selsaren.galnolia.data.response.common.BlockResponse
import nl.selsaren.galnolia.data.response.common.BootstrapResponse
import nl.selsaren.galnolia.data.response.common.CreatePlaylistResponse
import nl.selsaren.galnolia.data.response.common.EpisodeHistoryResponse
import nl.selsaren.galnolia.data.response.common.EpisodeProgressResponse
import nl.selsaren.galnolia.data.response.common.ItemResponse
import nl.selsaren.galnolia.data.response.common.PlaylistWithEpisodesResponse
import nl.selsaren.galnolia.data.response.common.PodcastPreferencesResponse
import nl.selsaren.galnolia.data.response.common.PodcastResponse
import nl.selsaren.galnolia.data.response.common.ScreenDetailsResponse
import nl.selsaren.galnolia.data.response.common.SubscribedPodcastResponse
import nl.selsaren.galnolia.data.response.user.CreateAccountResponse
import nl.selsaren.galnolia.data.response.user.SessionResponse
import nl.selsaren.galnolia.data.response.user.UserMetaResponse
import nl.selsaren.galnolia.data.response.user.UserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's backend, relative to the base url (the `API_BASE_URL` setting). */
interface ApiService {

    // Content
    @GET("bootstrap")
    suspend fun getBootstrap(): BootstrapResponse

    @GET("screens/{screen_id}")
    suspend fun fetchScreen(@Path("screen_id") screenId: Int): ScreenDetailsResponse

    @GET("blocks/{block_id}")
    suspend fun getBlockItems(
        @Path("block_id") blockId: Int,
        @Query("page_size") loadSize: Int,
        @Query("page") page: Int,
        @Query("query") query: String?,
    ): BlockResponse

    /** Without a query: the suggestions. */
    @GET("search")
    suspend fun searchByQuery(@Query("query") query: String? = null): ScreenDetailsResponse

    /**
     * Unlike searchByQuery, the query is required here, and the answer is a bare list of episodes.
     */
    @GET("search/voice")
    suspend fun searchByVoice(@Query("query") query: String): List<ItemResponse.EpisodeResponse>

    // Podcasts and episodes
    @GET("podcasts/{podcast_id}")
    suspend fun getPodcastInfo(@Path("podcast_id") id: Int): ItemResponse.PodcastResponse

    @GET("episodes/{episode_id}")
    suspend fun getEpisode(@Path("episode_id") id: Int): ItemResponse.EpisodeResponse

    /**
     * Same endpoint and parameters as getPodcastSeries, with page and page_size in the other
     * argument order.
     */
    @GET("podcasts/{podcast_id}/episodes")
    suspend fun getPodcastWithEpisodes(
        @Path("podcast_id") podcastId: Int,
        @Query("page") page: Int,
        @Query("page_size") size: Int,
    ): PodcastResponse

    /**
     * Same request as getPodcastWithEpisodes, with page_size before page among the arguments.
     */
    @GET("podcasts/{podcast_id}/episodes")
    suspend fun getPodcastSeries(
        @Path("podcast_id") seriesId: Int,
        @Query("page_size") loadSize: Int,
        @Query("page") page: Int,
    ): PodcastResponse

    /**
     * Filters episodes by podcast_id as a query parameter rather than in the path, and returns a
     * bare list.
     */
    @GET("episodes")
    suspend fun getPodcastEpisodes(
        @Query("podcast_id") seriesId: Int,
        @Query("page_size") loadSize: Int,
        @Query("page") page: Int,
    ): List<ItemResponse.EpisodeResponse>

    @GET("podcasts/{podcast_id}/preferences")
    suspend fun getPreferences(@Path("podcast_id") podcastId: Int): PodcastPreferencesResponse

    /**
     * Sends the whole preferences object, of the type getPreferences returns, as the PATCH body.
     */
    @PATCH("podcasts/{podcast_id}/preferences")
    suspend fun updatePreferences(@Path("podcast_id") podcastId: Int, @Body body: PodcastPreferencesResponse)

    // Account and session: a CAS login answers with the ticket at the end of its location
    @FormUrlEncoded
    @POST("v1/tickets")
    suspend fun login(@Field("username") username: String, @Field("password") password: String): Response<Unit>

    /**
     * Exchanges the ticket taken from the login's location header for the session's name and
     * value.
     */
    @POST("session")
    suspend fun fetchSession(@Body body: TicketGrantingTicket): SessionResponse

    @GET("user")
    suspend fun fetchUser(): UserResponse

    @PATCH("user/meta")
    suspend fun updateUserMeta(@Body body: UserMetaResponse)

    /**
     * Returns Response<Unit>, so a failing status comes back as a value rather than as an
     * exception.
     */
    @POST("account")
    suspend fun createAccount(@Body body: CreateAccountResponse): Response<Unit>

    /**
     * The token may be null, and Retrofit then leaves that form field out.
     */
    @FormUrlEncoded
    @POST("logout")
    suspend fun logOut(@Field("session_id") sessionId: String, @Field("firebase_token") firebaseToken: String?)

    /**
     * Sends the device token as a form field with PUT.
     */
    @FormUrlEncoded
    @PUT("user/device_token")
    suspend fun setDeviceToken(@Field("token") token: String)

    // Subscriptions, progress, listened
    @POST("subscriptions/{podcast_id}")
    suspend fun subscribe(@Path("podcast_id") podcastId: Int)

    @DELETE("subscriptions/{podcast_id}")
    suspend fun unsubscribe(@Path("podcast_id") podcastId: Int)

    /**
     * Removes all subscriptions in one call, with no podcast id.
     */
    @DELETE("subscriptions")
    suspend fun unsubscribeAll()

    @GET("subscriptions")
    suspend fun fetchSubscribedPodcasts(): List<SubscribedPodcastResponse>

    /**
     * Progress is sent as a body. fetchEpisodeHistory reads it back from the same path.
     */
    @POST("progress")
    suspend fun saveEpisodeProgress(@Body body: EpisodeProgressResponse)

    @GET("progress")
    suspend fun fetchEpisodeHistory(): EpisodeHistoryResponse

    /** Marks the episode listened. */
    @POST("listened/{episode_id}")
    suspend fun addFavorite(@Path("episode_id") episodeId: Int)

    // Playlists
    @GET("playlists")
    suspend fun fetchAllPlaylists(): AllPlaylistResponse

    @GET("playlists/{playlist_id}")
    suspend fun fetchPlaylistDetail(@Path("playlist_id") id: Int): PlaylistWithEpisodesResponse

    @POST("playlists")
    suspend fun createPlaylist(@Body body: CreatePlaylistResponse)

    /**
     * Renaming reuses CreatePlaylistResponse as the PATCH body.
     */
    @PATCH("playlists/{playlist_id}")
    suspend fun renamePlaylist(@Path("playlist_id") id: Int, @Body body: CreatePlaylistResponse)

    @DELETE("playlists/{playlist_id}")
    suspend fun deletePlaylist(@Path("playlist_id") id: Int)

    /**
     * A PUT with no body marks this playlist as the selected one.
     */
    @PUT("playlists/{playlist_id}/selected")
    suspend fun setPlaylistSelected(@Path("playlist_id") playlistId: Int)

    /**
     * Both ids go in the path. removeEpisodeFromPlaylist uses the same path with DELETE.
     */
    @POST("playlists/{playlist_id}/episodes/{episode_id}")
    suspend fun addEpisodeToPlaylist(@Path("playlist_id") playlistId: Int, @Path("episode_id") episodeId: Int)

    @DELETE("playlists/{playlist_id}/episodes/{episode_id}")
    suspend fun removeEpisodeFromPlaylist(@Path("playlist_id") playlistId: Int, @Path("episode_id") episodeId: Int)

    @POST("playlists/{playlist_id}/podcasts/{podcast_id}")
    suspend fun addPodcastToPlaylist(@Path("playlist_id") playlistId: Int, @Path("podcast_id") podcastId: Int)

    @DELETE("playlists/{playlist_id}/podcasts/{podcast_id}")
    suspend fun removePodcastFromPlaylist(@Path("playlist_id") playlistId: Int, @Path("podcast_id") podcastId: Int)

    /**
     * Starring and unstarring share one path and differ only in POST versus DELETE.
     */
    @POST("starred/{episode_id}")
    suspend fun addEpisodeToStarred(@Path("episode_id") itemId: Int)

    @DELETE("starred/{episode_id}")
    suspend fun removeEpisodeFromStarred(@Path("episode_id") itemId: Int)

    /** The playlist's episode ids in their new order. */
    @PUT("playlists/{playlist_id}/order")
    suspend fun savePlaylistOrderOnRemote(@Path("playlist_id") playlistId: Int, @Body ids: List<Int>)
}
