/*
 * Koin definition that builds a PlaylistEditViewModel from a PlaylistMode passed in by the caller
 * and the PlaylistApi from the scope.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.playlist2.PlaylistEditViewModel
import app.playlist2.PlaylistMode
import app.playlist.PlaylistApi

object ModeViewModelProvider : Function2<Scope, DefinitionParameters, PlaylistEditViewModel> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): PlaylistEditViewModel {
        // Takes the first definition parameter as a PlaylistMode; a caller that supplies no
        // parameter, or one of another type, makes this line throw.
        val (mode: PlaylistMode) = p2
        return PlaylistEditViewModel(
            mode,
            p1.get<PlaylistApi>()
        )
    }
}
