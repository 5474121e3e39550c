package at.talvenex.smr.util.extensions

import android.content.Intent
import android.os.Parcelable

/**
 * Stores a Parcelable extra under the key, calling Intent.putExtra.
 */
fun Intent.putParcelableExtra(key: String, value: Parcelable) = putExtra(key, value)
