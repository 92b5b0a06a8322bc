/*
 * Holds a Pager whose factory builds a new block data source on each refresh. It passes the number
 * of items fetched so far as the minimum load size and keeps the latest source.
 */
package ed

import androidx.paging.PagingConfig
import androidx.paging.Pager
import app.feed.ContentItem
import api.ApiService

class BlockDetailsRepository(
    private val api: ApiService,
    private val blockId: Int,
    private val language: String?,
) {

    var loadInfo = LoadInfo()
    var dataSource: BlockDetailsDataSource? = null

    val pager = Pager<Int, ContentItem>(
        config = PagingConfig(
            pageSize = 30,
            prefetchDistance = 15,
            enablePlaceholders = false,
            initialLoadSize = 30
        ),
        pagingSourceFactory = {
            BlockDetailsDataSource(
                api,
                blockId,
                language,
                loadInfo.itemsFetched
            ) {
                // Replaced after every successful load of the current source.
                loadInfo = it
            }.also { dataSource = it }
        }
    )
}
