// Stand-in for the unserved Firebase Realtime Database KTX helpers (com.google.firebase:firebase-database-ktx): only the members this app calls.
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

/** The in-memory database kept for [url]. */
fun Firebase.database(url: String): FirebaseDatabase = FirebaseDatabase.getInstance(url)
