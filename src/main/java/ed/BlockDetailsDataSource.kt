/*
 * Loads one feed block's items from the API, page by page. Each response is mapped to a feed
 * block, and a running count of fetched items is sent to a callback after every successful load. A
 * refresh always starts again at page 1.
 */
package ed

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.feed.ContentItem
import audio.mapping.toFeedBlock
import nl.selsaren.galnolia.data.response.common.BlockResponse
import api.ApiService
import kotlin.properties.Delegates

class BlockDetailsDataSource(
    private val api: ApiService,
    private val blockId: Int,
    private val language: String?,
    private val pageSize: Int,
    private val onLoadInfo: (LoadInfo) -> Unit,
) : PagingSource<Int, ContentItem>() {

    /**
     * Each assignment calls onLoadInfo with the new value. The count starts at zero for every new
     * source instance.
     */
    private var loadInfo by Delegates.observable(LoadInfo()) { _, _, n -> onLoadInfo(n) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentItem> {
        return try {
            val page = params.key ?: 1
            // Never request fewer items than given by pageSize
            val loadSize = params.loadSize.coerceAtLeast(pageSize)
            val response = api.getBlockItems(blockId, loadSize, page, language)
            val block = response.toFeedBlock()
            val isUserDriven = block.isUserDriven

            // Big-tile and fallback responses add no items. The page is then empty, so with a
            // positive load size nextKey becomes null.
            val items = when (response) {
                is BlockResponse.BigTileResponse -> null
                is BlockResponse.FallbackResponse -> null
                else -> block.items.map { it.item }
            } ?: emptyList()

            loadInfo = LoadInfo(loadInfo.itemsFetched + items.size, isUserDriven)

            // A page as large as the request means more may follow. For example, 30 of 30 items
            // gives page + 1, while 12 of 30 ends paging.
            LoadResult.Page(
                data = items,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (items.size == loadSize) page + 1 else null,
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ContentItem>): Int? {
        return null
    }
}
