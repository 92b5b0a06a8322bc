/*
 * Pairs a nullable new-episodes badge flag with the chosen podcast sort.
 */
package weldalin

import nl.selsaren.galnolia.data.local.SortOption

data class SmallTilesOptionsUiState(
        val showNewEpisodesBadge: Boolean?,
        val podcastSort: SortOption
)
