// Stand-in for com.google.firebase:firebase-common-ktx's Firebase entry object (the analytics ktx extension hangs off it).
package com.google.firebase.ktx

object Firebase
