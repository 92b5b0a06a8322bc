package ed

import b1.PagingSource
import b1.PagingSource.LoadParams
import b1.PagingSource.LoadResult
import b1.PagingState
import app.feed.ContentItem
import kotlinx.coroutines.internal.t
import audio.mapping.toItems
import nl.selsaren.galnolia.data.response.common.BlockResponse
import api.ApiService
import kotlin.properties.Delegates

class BlockDetailsDataSource(
    private val api: ApiService,
    private val blockId: Int,
    private val language: String,
    private val pageSize: Int,
    private val onLoadInfo: (LoadInfo) -> Unit,
) : PagingSource<Int, ContentItem>() {

    private var loadInfo by Delegates.observable(LoadInfo()) { _, _, n -> onLoadInfo(n) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentItem> {
        return try {
            val page = params.key ?: 1
            // Never request fewer items than given by pageSize
            val loadSize = params.loadSize.coerceAtLeast(pageSize)
            val response = api.getBlockItems(blockId, loadSize, page, language)
            val isUserDriven = response.t().j()

            val items = when (response) {
                is BlockResponse.BigTileResponse -> null
                is BlockResponse.FallbackResponse -> null
                else -> response.items?.toItems()
            } ?: emptyList()

            loadInfo = LoadInfo(loadInfo.itemsFetched + items.size, isUserDriven)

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
