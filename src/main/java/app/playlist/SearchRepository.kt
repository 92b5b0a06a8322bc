/*
 * Search contract: by voice, free query or keyword, plus suggestions; returns episodes or feed
 * blocks.
 */
package app.playlist

import app.feed.ContentItem
import app.feed.FeedBlock

interface SearchRepository {
    suspend fun searchByVoice(query: String): List<ContentItem.Episode>
    suspend fun searchByQuery(query: String): List<FeedBlock>
    suspend fun searchSuggestions(): List<FeedBlock>
    suspend fun searchByKeyword(keyword: String): List<FeedBlock>
}
