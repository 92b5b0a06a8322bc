/*
 * Returns true only for RelatedItemView instances, and false for null or anything else.
 */
package episode

import nl.selsaren.galnolia.ui.episode.RelatedItemView

object RelatedItemViewPredicate : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean = p1 is RelatedItemView
}
