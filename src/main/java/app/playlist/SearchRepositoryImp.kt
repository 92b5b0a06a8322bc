package app.playlist

import api.ApiService
import app.dao.EpisodeDao
import app.feed.ContentItem
import app.feed.FeedBlock
import audio.mapping.toDomainEpisode
import audio.mapping.toEpisode
import audio.mapping.toFeedBlock

class SearchRepositoryImp(
    private val api: ApiService,
    private val episodesDao: EpisodeDao
) : SearchRepository {

    override suspend fun searchByVoice(query: String): List<ContentItem.Episode> {
        val responses = api.searchByVoice(query)

        // Persist locally: map to entities
        val entities = responses.map { it.toDomainEpisode() }
        // Stored before mapping the return value, so a DAO failure throws and the caller gets no
        // results.
        episodesDao.insertAll(entities)

        // Map DTOs to domain models and return
        return responses.map { it.toEpisode() }
    }

    /**
     * API errors propagate to the caller, and text results are not stored locally.
     */
    override suspend fun searchByQuery(query: String): List<FeedBlock> {
            val responses = api.searchByQuery(query)

        // Map DTOs to domain models and return
            return responses.blocks.map { it.toFeedBlock() }
        }

    override suspend fun searchSuggestions(): List<FeedBlock> {
        // Same search endpoint, without a query
        val responses = api.searchByQuery()

        // Map DTOs to domain models and return
        return responses.blocks.map { it.toFeedBlock() }
    }

    override suspend fun searchByKeyword(query: String): List<FeedBlock> {
        return emptyList()
    }
}
