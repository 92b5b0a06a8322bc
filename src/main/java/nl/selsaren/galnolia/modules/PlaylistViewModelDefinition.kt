/*
 * Builds PlaylistOptionsViewModel; callers must pass the Int playlist id as the first injection
 * parameter.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import app.playlist2.PlaylistOptionsViewModel

internal val PlaylistOptionsViewModelDefinition: Definition<PlaylistOptionsViewModel> = { (playlistId: Int) ->
    PlaylistOptionsViewModel(playlistId, get(), get())
}
