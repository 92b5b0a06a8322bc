package cache

import android.content.Context
import java.io.File
import okhttp3.Cache

/** The disk cache of the image loader's HTTP client. */
object DiskCacheFactory {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes; OkHttp evicts the least recently used entries above it.
     */
    private const val MAX_SIZE = 50L * 1024 * 1024

    /**
     * Lives under cacheDir, which the system may clear when storage runs low.
     */
    fun create(context: Context): Cache = Cache(File(context.cacheDir, "image_cache"), MAX_SIZE)
}
