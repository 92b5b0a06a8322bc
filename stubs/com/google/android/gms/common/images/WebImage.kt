// Stand-in for Google Play services' WebImage (play-services-base): an image by its URL, part of the
// metadata the app sends a Cast device.
package com.google.android.gms.common.images

import android.net.Uri

class WebImage(val url: Uri)
