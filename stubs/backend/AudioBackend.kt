/*
 * Stand-in for the app's backend (https://api.audio.example/api/ and its CAS login), which can't be had here.
 * A small server on loopback that serves the paths of api.ApiService and api.DsApiService from the content in
 * backend.json beside this file, and the episodes' audio files in audio/. Accounts, sessions, subscriptions,
 * progress, playlists and podcast preferences live in memory for the server's run. A new account waits for its
 * address to be confirmed (by a mail, which is only counted); signing up again until then sends the mail again.
 *
 * Start it on its own with `main` (the port is its argument); tests start it on a free port with `start()`.
 */
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

private typealias Json = Map<String, Any?>

class AudioBackend(private val data: Json = load()) {

    private class Reply(val code: Int, val body: Any? = null, val location: String? = null)

    private class Playlist(val id: Int, var title: String, val type: String, val readOnly: Boolean, val episodeIds: MutableList<Int>)

    private class Account(val user: MutableMap<String, Any?>, val password: String) {
        val subscriptions = linkedSetOf<Int>()
        val progress = linkedMapOf<Int, Json>()
        var activeEpisodeId: Int? = null
        val playlists = mutableListOf<Playlist>()
        var selectedPlaylistId = 0
        var newsletters = listOf<String>()
        val deviceTokens = mutableSetOf<String>()
        val preferences = mutableMapOf<Int, MutableMap<String, Any?>>()
        var confirmed = true
    }

    private val podcasts = data.list("podcasts").associateBy { it.int("id") }
    private val episodes = data.list("episodes").associateBy { it.int("id") }
    private val screens = data.list("screens").associateBy { it.int("id") }
    private val blocks = (screens.values.flatMap { it.list("blocks") } + data.list("search_blocks")).associateBy { it.int("id") }
    private val accounts = mutableListOf<Account>()
    private val tickets = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Account>()
    private var nextId = 1000
    private val mails = mutableListOf<String>()
    private lateinit var server: HttpServer
    private lateinit var root: String
    private val executor = Executors.newCachedThreadPool()

    init {
        data.list("accounts").forEach { addAccount(it - "password", it["password"] as String) }
    }

    /** The base url of the API, the app's `API_BASE_URL`. */
    val baseUrl get() = root + "api/"

    /** Serves on the loopback address at [port], a free one when 0. */
    fun start(port: Int = 0): AudioBackend {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        root = "http://${server.address.hostString}:${server.address.port}/"
        server.executor = executor
        server.createContext("/api/") { exchange ->
            val reply = try {
                synchronized(this) { handle(Call(exchange)) }
            } catch (e: Exception) {
                error(400, e.toString(), "bad_request")
            }
            respond(exchange, reply)
        }
        server.createContext("/audio/") { exchange -> sendAudio(exchange) }
        server.start()
        return this
    }

    /** The addresses sent a mail to confirm their new account, in order. */
    fun confirmationMails() = synchronized(this) { mails.toList() }

    /** Whether [email]'s account has a session open. */
    fun isSignedIn(email: String) = synchronized(this) { sessions.values.any { it.user["email"] == email } }

    /** The push tokens of the devices [email] is signed in on. */
    fun deviceTokens(email: String) = synchronized(this) { accounts.first { it.user["email"] == email }.deviceTokens.toSet() }

    fun stop() {
        server.stop(0)
        executor.shutdown()
    }

    private inner class Call(exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val path = exchange.requestURI.path.removePrefix("/api/").trim('/').split('/')
        val query = form(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().decodeToString()
        val session = exchange.requestHeaders.getFirst("Cookie")
            ?.split(';')?.map { it.trim().split('=', limit = 2) }
            ?.firstOrNull { it[0] == SESSION_COOKIE }?.getOrNull(1)
        val account = session?.let { sessions[it] }

        fun json(): Json = norm(moshi.adapter(Any::class.java).fromJson(body)) as Json

        fun match(route: String): List<String>? {
            val (m, p) = route.split(' ')
            val parts = p.split('/')
            if (m != method || parts.size != path.size) return null
            return parts.zip(path).mapNotNull { (part, value) -> if (part == "*") value else if (part == value) null else return null }
        }
    }

    private fun handle(call: Call): Reply {
        // Content, open to all
        call.match("GET bootstrap")?.let {
            val bootstrap = data.map("bootstrap")
            return Reply(200, bootstrap + ("tabs" to bootstrap.list("tabs").map { link(it, call.account) }))
        }
        call.match("GET screens/*")?.let { (id) -> return Reply(200, screen(screens[id.toInt()] ?: return notFound(), call.account)) }
        call.match("GET blocks/*")?.let { (id) ->
            val block = blocks[id.toInt()] ?: return notFound()
            val items = blockItems(block, call.account, call.query["query"])
            return Reply(200, block(block, call.account, page(items, call.query).map { item(it, call.account) }))
        }
        call.match("GET search")?.let {
            val query = call.query["query"] ?: return Reply(200, screen(screens.getValue(SEARCH_SCREEN), call.account))
            // the blocks that found something
            val found = data.list("search_blocks").map { it to blockItems(it, call.account, query) }.filter { it.second.isNotEmpty() }
                .map { (block, items) -> block(block, call.account, items.map { ref -> item(ref, call.account) }) }
            return Reply(200, mapOf("screen" to screenInfo(screens.getValue(SEARCH_SCREEN)), "blocks" to found))
        }
        call.match("GET search/voice")?.let {
            val query = call.query["query"] ?: ""
            return Reply(200, episodes.keys.filter { matches("episode:$it", query) }.map { episode(it) })
        }
        call.match("GET podcasts/*")?.let { (id) -> return Reply(200, podcast(podcasts[id.toInt()]?.int("id") ?: return notFound(), call.account)) }
        call.match("GET episodes/*")?.let { (id) -> return Reply(200, episode(episodes[id.toInt()]?.int("id") ?: return notFound())) }
        call.match("GET podcasts/*/episodes")?.let { (id) ->
            val podcastId = podcasts[id.toInt()]?.int("id") ?: return notFound()
            return Reply(200, mapOf("podcast_info" to podcast(podcastId, call.account), "episodes" to page(episodesOf(podcastId, call.account), call.query).map { episode(it) }))
        }
        call.match("GET episodes")?.let {
            val podcastId = call.query["podcast_id"]?.toIntOrNull()?.let { podcasts[it] }?.int("id") ?: return notFound()
            return Reply(200, page(episodesOf(podcastId, call.account), call.query).map { episode(it) })
        }

        // Login and sign-up
        call.match("POST v1/tickets")?.let {
            val form = form(call.body)
            val account = accounts.firstOrNull { it.user["email"] == form["username"] && it.password == form["password"] }
                ?: return error(401, "Wrong email or password", "authentication")
            val ticket = "TGT-${nextId++}-${UUID.randomUUID()}"
            tickets[ticket] = account
            return Reply(201, location = "${baseUrl}v1/tickets/$ticket")
        }
        call.match("POST session")?.let {
            val account = (call.json()["tgt"] as? String)?.let { tickets.remove(it) } ?: return error(400, "Unknown ticket", "ticket")
            val session = UUID.randomUUID().toString()
            sessions[session] = account
            return Reply(200, mapOf("name" to SESSION_COOKIE, "value" to session))
        }
        call.match("POST account")?.let { return createAccount(call.json()) }
        call.match("POST logout")?.let {
            val form = form(call.body)
            (form["session_id"] ?: call.session)?.let { sessions.remove(it) }
            form["firebase_token"]?.let { token -> accounts.forEach { it.deviceTokens.remove(token) } }
            return Reply(200)
        }

        // The signed-in user's
        val user = call.account ?: return error(401, "Not signed in", "authentication")
        call.match("GET user")?.let { return Reply(200, user.user) }
        call.match("PATCH user/meta")?.let {
            user.user["meta"] = user.user.map("meta") + call.json().filterValues { it != null }
            return Reply(200)
        }
        call.match("POST user/newsletters")?.let {
            user.newsletters = call.json().values("newsletter_opt_ins")
            return Reply(200)
        }
        call.match("PUT user/device_token")?.let {
            user.deviceTokens += form(call.body)["token"] ?: return error(422, "A token is needed", "value_error.missing")
            return Reply(200)
        }
        call.match("GET subscriptions")?.let { return Reply(200, user.subscriptions.map { mapOf("podcast_id" to it) }) }
        call.match("DELETE subscriptions")?.let { user.subscriptions.clear(); return Reply(200) }
        call.match("POST subscriptions/*")?.let { (id) ->
            user.subscriptions += podcasts[id.toInt()]?.int("id") ?: return notFound()
            return Reply(200)
        }
        call.match("DELETE subscriptions/*")?.let { (id) -> user.subscriptions -= id.toInt(); return Reply(200) }
        call.match("GET progress")?.let {
            return Reply(200, mapOf("episode_history" to user.progress.values.toList(), "active_episode_id" to user.activeEpisodeId))
        }
        call.match("POST progress")?.let {
            val progress = call.json()
            val id = (progress["episode_id"] as? Int)?.let { episodes[it] }?.int("id") ?: return notFound()
            user.progress[id] = progress
            user.activeEpisodeId = id
            return Reply(200)
        }
        call.match("POST listened/*")?.let { (id) ->
            val episode = episodes[id.toInt()] ?: return notFound()
            user.progress[episode.int("id")] = mapOf("episode_id" to episode.int("id"), "time_left" to 0, "duration" to episode["duration"])
            return Reply(200)
        }
        call.match("GET podcasts/*/preferences")?.let { (id) -> return Reply(200, preferences(user, id.toInt()) ?: return notFound()) }
        call.match("PATCH podcasts/*/preferences")?.let { (id) ->
            (preferences(user, id.toInt()) ?: return notFound()).putAll(call.json().filterValues { it != null })
            return Reply(200)
        }
        return playlists(call, user)
    }

    private fun playlists(call: Call, user: Account): Reply {
        call.match("GET playlists")?.let {
            return Reply(200, mapOf("selected_playlist_id" to user.selectedPlaylistId, "items" to user.playlists.map {
                mapOf("id" to it.id, "title" to it.title, "entity" to playlistEntity(it))
            }))
        }
        call.match("POST playlists")?.let {
            val title = (call.json()["title"] as? String)?.trim().orEmpty()
            if (title.isEmpty()) return error(422, "A playlist needs a title", "value_error.missing")
            user.playlists += Playlist(nextId++, title, "custom", false, mutableListOf())
            return Reply(201)
        }
        call.match("POST starred/*")?.let { (id) -> return addEpisodes(user.playlists.first { it.type == "starred" }, listOf(id.toInt())) }
        call.match("DELETE starred/*")?.let { (id) -> user.playlists.first { it.type == "starred" }.episodeIds -= id.toInt(); return Reply(200) }

        val playlist = user.playlists.firstOrNull { it.id == call.path.getOrNull(1)?.toIntOrNull() } ?: return notFound()
        call.match("GET playlists/*")?.let {
            val items = playlist.episodeIds.map { episode(it) }
            return Reply(200, mapOf(
                "id" to playlist.id, "name" to playlist.title, "items" to items, "playlist_type" to playlist.type,
                "no_items_links" to if (items.isEmpty()) data.list("no_items_links").map { link(it, user) } else null,
            ))
        }
        call.match("PATCH playlists/*")?.let {
            if (playlist.readOnly) return error(400, "This playlist can't be renamed", "read_only")
            playlist.title = (call.json()["title"] as? String)?.trim()?.takeIf { it.isNotEmpty() }
                ?: return error(422, "A playlist needs a title", "value_error.missing")
            return Reply(200)
        }
        call.match("DELETE playlists/*")?.let {
            if (playlist.readOnly) return error(400, "This playlist can't be deleted", "read_only")
            user.playlists -= playlist
            if (user.selectedPlaylistId == playlist.id) user.selectedPlaylistId = user.playlists.first().id
            return Reply(200)
        }
        call.match("PUT playlists/*/selected")?.let { user.selectedPlaylistId = playlist.id; return Reply(200) }
        call.match("POST playlists/*/episodes/*")?.let { (_, id) -> return addEpisodes(playlist, listOf(id.toInt())) }
        call.match("DELETE playlists/*/episodes/*")?.let { (_, id) -> playlist.episodeIds -= id.toInt(); return Reply(200) }
        call.match("POST playlists/*/podcasts/*")?.let { (_, id) ->
            return addEpisodes(playlist, episodesOf(podcasts[id.toInt()]?.int("id") ?: return notFound()))
        }
        call.match("DELETE playlists/*/podcasts/*")?.let { (_, id) ->
            playlist.episodeIds.removeAll { episodes.getValue(it).int("podcast_id") == id.toInt() }
            return Reply(200)
        }
        call.match("PUT playlists/*/order")?.let {
            val order = (norm(moshi.adapter(Any::class.java).fromJson(call.body)) as List<*>).map { it as Int }
            if (order.sorted() != playlist.episodeIds.sorted()) return error(400, "The order must hold the playlist's episodes", "order")
            playlist.episodeIds.clear()
            playlist.episodeIds += order
            return Reply(200)
        }
        return notFound()
    }

    private fun addEpisodes(playlist: Playlist, ids: List<Int>): Reply {
        if (ids.any { it !in episodes }) return notFound()
        playlist.episodeIds += ids.filter { it !in playlist.episodeIds }
        return Reply(200)
    }

    private fun createAccount(form: Json): Reply {
        val email = (form["email"] as? String).orEmpty()
        val existing = accounts.firstOrNull { it.user["email"].toString().equals(email, ignoreCase = true) }
        if (existing != null) {
            if (existing.confirmed) return error(400, "An account with this email exists", "account_exists")
            // not confirmed yet: the mail is sent again
            mails += email
            return Reply(201)
        }
        val errors = listOfNotNull(
            if ('@' !in email) detail("Enter a valid email address", "value_error.email") else null,
            if ((form["password"] as? String).orEmpty().length < 6) detail("The password needs at least 6 characters", "value_error.password") else null,
        )
        if (errors.isNotEmpty()) return Reply(422, mapOf("detail" to errors))
        val name = listOfNotNull(form["first_name"], form["last_name"]).joinToString(" ")
        val account = addAccount(
            mapOf("id" to nextId++, "uuid" to UUID.randomUUID().toString(), "email" to email, "name" to name, "paid_product" to false, "meta" to data["new_account_meta"]),
            form["password"] as String,
        )
        account.newsletters = form.values("newsletter_opt_ins")
        account.confirmed = false
        mails += email
        return Reply(201)
    }

    private fun addAccount(user: Json, password: String) = Account(user.toMutableMap(), password).also { account ->
        data.list("playlists").forEach {
            account.playlists += Playlist(nextId++, it["title"] as String, it["playlist_type"] as String, it["read_only"] as Boolean, it.values<Int>("episode_ids").toMutableList())
        }
        account.selectedPlaylistId = account.playlists.first().id
        accounts += account
    }

    private fun preferences(user: Account, podcastId: Int) =
        if (podcastId !in podcasts) null else user.preferences.getOrPut(podcastId) { data.map("preferences").toMutableMap() }

    // The wire form of the content

    private fun screenInfo(screen: Json) = screen - "blocks" + ("entity_type" to "screen")

    private fun screen(screen: Json, account: Account?) = mapOf(
        "screen" to screenInfo(screen),
        "blocks" to screen.list("blocks").map { block -> block(block, account, blockItems(block, account, null).map { item(it, account) }) },
    )

    private fun block(block: Json, account: Account?, items: List<Any?>) = block + mapOf(
        "items" to items,
        "meta" to (block["meta"] ?: mapOf("hide_name" to false)),
        "user_driven" to (block["items"] == "subscriptions"),
        "title" to (block["title"] ?: ""),
        "description" to (block["description"] ?: ""),
        "image_url" to (block["image_url"] ?: ""),
        "no_items_links" to block.list("no_items_links").map { link(it, account) },
        "entity_type" to "block",
    )

    /** The block's items as references (`episode:101`, `podcast:11` or a link), matching [query] when given. */
    private fun blockItems(block: Json, account: Account?, query: String?): List<Any> {
        val items = when (val items = block["items"]) {
            "subscriptions" -> account?.let { mySubscriptions(it) }.orEmpty().map { "podcast:$it" }
            "episodes" -> episodes.keys.map { "episode:$it" }
            "podcasts" -> podcasts.keys.map { "podcast:$it" }
            else -> items as List<Any>
        }
        return if (query == null) items else items.filter { it is String && matches(it, query) }
    }

    private fun matches(ref: String, query: String): Boolean {
        val (type, id) = ref.split(':')
        val content = if (type == "episode") episodes.getValue(id.toInt()) else podcasts.getValue(id.toInt())
        val text = listOf(content["title"], content["summary"], (content["podcast_id"] as? Int)?.let { podcasts[it] }?.get("title")).joinToString(" ")
        return text.contains(query.trim(), ignoreCase = true)
    }

    private fun item(ref: Any, account: Account?): Any {
        if (ref is Map<*, *>) return link(ref as Json, account)
        val (type, id) = (ref as String).split(':')
        return if (type == "episode") episode(id.toInt()) else podcast(id.toInt(), account)
    }

    /** The user's podcasts in the order of their `my_podcasts_sort`. */
    private fun mySubscriptions(user: Account): List<Int> {
        val ids = user.subscriptions.toList()
        return when (user.user.map("meta")["my_podcasts_sort"]) {
            "alphabetically" -> ids.sortedBy { podcasts.getValue(it)["title"] as String }
            "date_subscribed" -> ids.reversed()
            "listen_count" -> ids.sortedByDescending { id -> user.progress.keys.count { episodes.getValue(it).int("podcast_id") == id } }
            else -> ids.sortedByDescending { podcast(it)["date_updated"] as String }
        }
    }

    private fun link(link: Json, account: Account?): Json {
        val id = link.int("entity_id")
        val entity = when (link["entity_type"]) {
            "screen" -> screens[id]?.let { screenInfo(it) }
            "episode" -> episodes[id]?.let { episode(id) }
            "block" -> blocks[id]?.let { block(it, account, blockItems(it, account, null).map { ref -> item(ref, account) }) }
            "playlist" -> account?.playlists?.firstOrNull { it.id == id }?.let { playlistEntity(it) }
            else -> null
        }
        return link + mapOf("content_type" to "link", "date_added" to PUBLISHED, "date_updated" to PUBLISHED, "entity" to entity)
    }

    private fun playlistEntity(playlist: Playlist) = mapOf(
        "id" to playlist.id, "name" to playlist.title, "read_only" to playlist.readOnly,
        "episode_ids" to playlist.episodeIds.toList(), "playlist_type" to playlist.type, "entity_type" to "playlist",
    )

    private fun episodesOf(podcastId: Int) = episodes.values.filter { it.int("podcast_id") == podcastId }.map { it.int("id") }

    /** The podcast's episodes as the [account]'s preferences for it filter and sort them; without an account, all in order. */
    private fun episodesOf(podcastId: Int, account: Account?): List<Int> {
        val preferences = account?.let { preferences(it, podcastId) } ?: return episodesOf(podcastId)
        val played = { id: Int -> account.progress[id]?.get("time_left") == 0 }
        val shown = episodesOf(podcastId).filter { id ->
            when (preferences["filtering"]) {
                "filter_new" -> id !in account.progress
                "filter_unplayed" -> !played(id)
                "filter_played" -> played(id)
                "filter_starred" -> id in account.playlists.first { it.type == "starred" }.episodeIds
                else -> true
            }
        }.sortedBy { episodes.getValue(it)["date_published"] as String }
        return if (preferences["sorting"] == "desc") shown.reversed() else shown
    }

    private fun podcast(id: Int, account: Account? = null): Json {
        val podcast = podcasts.getValue(id)
        val episodes = episodesOf(id).map { episodes.getValue(it) }
        return podcast + mapOf(
            "content_type" to "podcast",
            "date_updated" to (episodes.maxOfOrNull { it["date_published"] as String } ?: podcast["date_added"]),
            "episode_count" to episodes.size,
            "sponsored_type" to 0,
            "share_url" to "${root}podcasts/$id",
            "share_text" to podcast["title"],
            "summary_html" to "<p>${podcast["summary"]}</p>",
            "enable_serial_functions" to (podcast["podcast_type"] == "serial"),
            // a followed podcast has new episodes while one is unheard, shown unless the user turned the badge off
            "has_new_episodes" to (account != null && id in account.subscriptions && account.user.map("meta")["show_new_episodes_badge"] != false &&
                episodes.any { it["id"] as Int !in account.progress }),
        )
    }

    private fun episode(id: Int): Json {
        val episode = episodes.getValue(id)
        val podcast = podcasts.getValue(episode.int("podcast_id"))
        return episode - "duration" - "related" + mapOf(
            "content_type" to "episode",
            "entity_type" to "episode",
            "guid" to "episode-$id",
            "date_added" to episode["date_published"],
            "podcast_image" to (podcast["image_url"] ?: ""),
            "podcast_title" to podcast["title"],
            "sponsored_type" to 0,
            "related_episodes" to episode.values<Int>("related").map { related -> episode(related).filterKeys { it in RELATED_KEYS } },
            "audio" to mapOf("episode_audio" to mapOf("url" to "${root}audio/$id.wav", "duration" to episode["duration"])),
            "share_url" to "${root}episodes/$id",
            "share_text" to episode["title"],
            "language" to podcast["language"],
            "description_html" to (episode["description_html"] ?: "<p>${episode["summary"]}</p>"),
        )
    }

    private fun sendAudio(exchange: HttpExchange) {
        val file = exchange.requestURI.path.removePrefix("/audio/")
        val audio = AudioBackend::class.java.getResourceAsStream("audio/$file")?.use { it.readBytes() }
        exchange.responseHeaders.set("Content-Type", "audio/wav")
        exchange.sendResponseHeaders(if (audio == null) 404 else 200, audio?.size?.toLong() ?: -1)
        exchange.responseBody.use { if (audio != null) it.write(audio) }
    }

    private fun respond(exchange: HttpExchange, reply: Reply) {
        val body = reply.body?.let { moshi.adapter(Any::class.java).toJson(it).toByteArray() }
        reply.location?.let { exchange.responseHeaders.set("Location", it) }
        if (body != null) exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, body?.size?.toLong() ?: -1)
        exchange.responseBody.use { if (body != null) it.write(body) }
    }

    private fun notFound() = error(404, "Not found", "not_found")

    private fun error(code: Int, message: String, type: String) = Reply(code, mapOf("detail" to listOf(detail(message, type))))

    private fun detail(message: String, type: String) = mapOf("msg" to message, "type" to type)

    private fun <T> page(items: List<T>, query: Map<String, String>): List<T> {
        val size = query["page_size"]?.toIntOrNull() ?: items.size.coerceAtLeast(1)
        val page = query["page"]?.toIntOrNull() ?: 1
        return items.drop((page - 1) * size).take(size)
    }

    companion object {
        const val SESSION_COOKIE = "audio_session"
        private const val SEARCH_SCREEN = 2
        private const val PUBLISHED = "2021-03-01T08:00:00Z"
        private val RELATED_KEYS = setOf("id", "title", "audio", "image_url")
        private val moshi = Moshi.Builder().build()

        /** The content in backend.json. */
        fun load(): Json = norm(moshi.adapter(Any::class.java).fromJson(
            AudioBackend::class.java.getResourceAsStream("backend.json")!!.use { it.readBytes().decodeToString() }
        )) as Json

        // JSON numbers come as doubles: whole ones become ints
        private fun norm(value: Any?): Any? = when (value) {
            is Double -> if (value % 1.0 == 0.0) value.toInt() else value
            is Map<*, *> -> value.mapValues { norm(it.value) }
            is List<*> -> value.map { norm(it) }
            else -> value
        }

        private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=').decode() to it.substringAfter('=').decode() }

        private fun String.decode() = URLDecoder.decode(this, Charsets.UTF_8)

        @Suppress("UNCHECKED_CAST")
        private fun <T> Json.values(key: String) = (this[key] as List<T>?).orEmpty()

        private fun Json.list(key: String): List<Json> = values(key)

        @Suppress("UNCHECKED_CAST")
        private fun Json.map(key: String) = this[key] as Json

        private fun Json.int(key: String) = this[key] as Int
    }
}

/** Serves the stand-in on the loopback port given as the first argument (8080 without one). */
fun main(args: Array<String>) {
    val backend = AudioBackend().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in serving; API_BASE_URL=${backend.baseUrl}")
}
