// Stand-in for Google Play services' ConnectionResult (play-services-base): the result code the
// availability check gives.
package com.google.android.gms.common

object ConnectionResult {
    const val SUCCESS = 0
}
