/*
 * Names the main tabs; PLAYLIST alone has no route, so its route is null.
 */
package app.core

enum class MainTab(val route: String? = null) {
    PLAYLIST,
    DOWNLOADS("downloads"),
    SEARCH("search")
}
