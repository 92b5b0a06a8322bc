// Stand-in for Firebase's Kotlin entry point (com.google.firebase:firebase-common-ktx): the receiver
// of the stand-in services' accessors.
package com.google.firebase.ktx

object Firebase
