// Stand-in for ExoPlayer's OkHttp extension (extension-okhttp, of which no version near 2.19.1 is
// served): it hands the HTTP work to ExoPlayer's own DefaultHttpDataSource, with the user agent given.
package com.google.android.exoplayer2.ext.okhttp

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import okhttp3.Call

/**
 * The callFactory is ignored here, while the real factory sends its requests through it.
 */
class OkHttpDataSourceFactory(callFactory: Call.Factory, userAgent: String?) :
    HttpDataSource.Factory by DefaultHttpDataSource.Factory().setUserAgent(userAgent)
