/*
 * Caches screen labels and URLs as JSON strings in a private preferences file, converting them
 * with Moshi adapters. The file and both adapters are created on first use, not in the
 * constructor. Each getter returns the last value saved by its setter.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import nl.selsaren.galnolia.data.local.ScreenLabels
import nl.selsaren.galnolia.data.local.Urls

private const val LABELS_PREFS = "LABEL_PREFS"
private const val SCREEN_LABELS_KEY = "SCREEN_LABELS_KEY"
private const val URLS_KEY = "URLS_KEY"

class ScreenConfigPrefs(context: Context, moshi: Moshi) : ScreenConfigStore {

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so a first access from two threads at once can
     * run the initialiser twice.
     */
    private val prefsLazy = lazy(LazyThreadSafetyMode.NONE) {
        context.getSharedPreferences(LABELS_PREFS, Context.MODE_PRIVATE)
    }
    private val prefs: SharedPreferences by prefsLazy
    private val labelsAdapterLazy = lazy(LazyThreadSafetyMode.NONE) {
        moshi.adapter(ScreenLabels::class.java)
    }
    private val labelsAdapter by labelsAdapterLazy
    private val urlsAdapterLazy = lazy(LazyThreadSafetyMode.NONE) {
        moshi.adapter(Urls::class.java)
    }
    private val urlsAdapter by urlsAdapterLazy

    /**
     * Returns null when nothing is stored; malformed stored JSON makes fromJson throw instead.
     */
    override fun getScreenLabels(): ScreenLabels? =
            prefs.getString(SCREEN_LABELS_KEY, null)
                    ?.let { json -> labelsAdapter.fromJson(json) }

    override fun setScreenLabels(label: ScreenLabels) {
        val json = labelsAdapter.toJson(label)
        with(prefs.edit()){
            putString(SCREEN_LABELS_KEY, json)
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // following get already sees the new JSON.
            apply()
        }
    }

    override fun getUrls(): Urls? =
        prefs.getString(URLS_KEY, null)
            ?.let { json -> urlsAdapter.fromJson(json) }

    override fun setUrls(urls: Urls) {
        val json = urlsAdapter.toJson(urls)
        with(prefs.edit()){
        putString(URLS_KEY, json)
        apply()
        }
    }
}
