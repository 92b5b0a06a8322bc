/*
 * Builds a PlaylistOverviewViewModel for Koin, resolving both constructor arguments by type from
 * the container.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import app.playlist2.PlaylistOverviewViewModel

val PlaylistOverviewViewModelDefinition: Definition<PlaylistOverviewViewModel> = {
    PlaylistOverviewViewModel(get(), get())
}
