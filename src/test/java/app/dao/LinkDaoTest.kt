/*
 * Checks that the link DAO's deleteAll, given a list, replaces every stored link with that list.
 * getAll must then return the list in the order it was given, including links whose layout and
 * view styles are null or set.
 */
package app.dao

import app.model.LayoutStyle
import app.model.LinkEntity
import app.model.LinkTargetType
import app.model.ViewStyle
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkDaoTest {
    private val db = openDatabase()

    @After
    fun close() = db.close()

    /**
     * Every field except the type and the two styles derives from id. So two links with the same
     * id, type and styles compare equal.
     */
    private fun link(id: Int, type: LinkTargetType, block: LayoutStyle? = null, style: ViewStyle? = null) =
        LinkEntity(id, "Tab $id", null, "/screens/$id", type, 10 + id, "icon_$id", null, block, style, "Help $id")

    @Test
    fun `bootstrap tabs replace the stored tabs, in their order`() = runBlocking {
        val dao = db.linkDao()
        dao.deleteAll(listOf(link(1, LinkTargetType.SCREEN), link(2, LinkTargetType.PLAYLIST), link(3, LinkTargetType.SCREEN)))
        val tabs = listOf(
            link(4, LinkTargetType.BLOCK, LayoutStyle.TILE_CAROUSEL, ViewStyle.LIST),
            link(2, LinkTargetType.PLAYLIST),
            link(5, LinkTargetType.UNKNOWN, LayoutStyle.SMALL_TILES, ViewStyle.TILES)
        )
        // Link 2 is in both lists. After this call only the new three remain, read back in the
        // order 4, 2, 5.
        dao.deleteAll(tabs)

        assertEquals(tabs, dao.getAll())
    }
}
