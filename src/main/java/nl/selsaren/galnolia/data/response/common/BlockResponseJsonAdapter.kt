/*
 * Chooses which BlockResponse subtype to parse from the value of each object's block_type key,
 * mapping eight labels such as carousel, tiles and big_tile to their nested classes. A label
 * outside that set yields the shared FallbackResponse instead of an error, so an unknown block
 * kind does not fail the surrounding parse. Both directions delegate to one polymorphic adapter,
 * which is built once per instance.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * GeneratedJsonAdapter for [BlockResponse]
 */
public class BlockResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlockResponse>() {
    private val runtimeAdapter: JsonAdapter<BlockResponse> =
            PolymorphicJsonAdapterFactory.of(BlockResponse::class.java,
                "block_type").withSubtype(BlockResponse.CarouselResponse::class.java, "carousel").withSubtype(BlockResponse.TilesResponse::class.java,
                    "tiles").withSubtype(BlockResponse.LinksResponse::class.java, "links").withSubtype(BlockResponse.ListResponse::class.java, "list").withSubtype(BlockResponse.BigTileResponse::class.java,
                        "big_tile").withSubtype(BlockResponse.TileCarouselResponse::class.java,
                    "tile_carousel").withSubtype(BlockResponse.ListDetailResponse::class.java, "list_detail").withSubtype(BlockResponse.SmallTilesResponse::class.java,
                        "small_tiles").withDefaultValue(BlockResponse.FallbackResponse).create(BlockResponse::class.java,
                    emptySet(), moshi) as JsonAdapter<BlockResponse>

    /**
     * The label is read ahead without consuming the object, so the chosen subtype adapter still
     * sees block_type among its keys.
     */
    public override fun fromJson(reader: JsonReader): BlockResponse? = this.runtimeAdapter.fromJson(reader)


    public override fun toJson(writer: JsonWriter, value_: BlockResponse?): Unit = runtimeAdapter.toJson(writer,
        value_)
}
