/*
 * Koin definition for PlaylistAddToViewModel, with playlist, navigator and podcast dependencies
 * resolved by type.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import app.playlist2.PlaylistAddToViewModel
import app.playlist2.PlaylistTarget

/**
 * The caller must pass a PlaylistTarget as the first lookup parameter, and it becomes addMode.
 */
val PlaylistAddToViewModelDefinition: Definition<PlaylistAddToViewModel> = { (addMode: PlaylistTarget) ->
    PlaylistAddToViewModel(
        addMode = addMode,
        playlistRepo = get(),
        navigator = get(),
        podcastRepo = get()
    )
}
