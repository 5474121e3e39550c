package at.talvenex.smr.util.sharedprefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Wraps one SharedPreferences file. Subclasses switch the file by overriding getPreferences.
 */
open class PrefDelegate(context: Context) {
    companion object {
        const val SHARED_PREF_QUALIFIER: String = "TALVENEX_SMR"
    }

    private val preferences: SharedPreferences = context.getSharedPreferences(SHARED_PREF_QUALIFIER, Context.MODE_PRIVATE)

    /**
     * Return a [SharedPreferences] file accessed through this class.
     */
    open fun getPreferences(): SharedPreferences = preferences

    /** Save a [String] tuple to SharedPreferences. This is always committed asynchronously. */
    fun saveString(vararg pairs: Pair<String, String?>?): Boolean =
        saveString(pairs.asList(), false)

    /** Save a [String] tuple to SharedPreferences. This is always committed synchronously. */
    fun saveStringAtomic(vararg pairs: Pair<String, String?>?): Boolean =
        saveString(pairs.asList(), true)

    private fun saveString(pairs: List<Pair<String, String?>?>, atomic: Boolean): Boolean {
        // An empty call writes nothing and returns false. Otherwise the result is true whatever
        // commit reports.
        if (pairs.isEmpty()) return false

        val edit = getPreferences().edit()
        // A null pair passes a null value, and putString with a null value removes the key.
        pairs.forEach { edit.putString(it?.first, it?.second)}
        if (atomic) {
            // commit writes to disk before returning. apply updates memory at once and writes to
            // disk in the background.
            edit.commit()
        } else {
            edit.apply()
        }

        return true
    }

    /** Save a [Int] tuple to SharedPreferences. This is always committed asynchronously. */
    fun saveInteger(vararg pairs: Pair<String, Int>?): Boolean =
        saveInteger(pairs.asList(), false)

    /** Save a [Int] tuple to SharedPreferences. This is always committed synchronously. */
    fun saveIntegerAtomic(vararg pairs: Pair<String, Int>?): Boolean =
        saveInteger(pairs.asList(), true)

    private fun saveInteger(pairs: List<Pair<String, Int>?>, atomic: Boolean): Boolean {
        if (pairs.isEmpty()) return false

        val edit = getPreferences().edit()
        // A null pair writes 0 here, and the other savers write false or 0L.
        pairs.forEach { edit.putInt(it?.first, it?.second ?: 0)}
        if (atomic) {
            edit.commit()
        } else {
            edit.apply()
        }

        return true
    }

    /** Save a [Boolean] tuple to SharedPreferences. This is always committed asynchronously. */
    fun saveBoolean(vararg pairs: Pair<String, Boolean>?): Boolean =
        saveBoolean(pairs.asList(), false)

    /** Save a [Boolean] tuple to SharedPreferences. This is always committed synchronously. */ fun saveBooleanAtomic(vararg pairs: Pair<String, Boolean>?): Boolean =
        saveBoolean(pairs.asList(), true)

    private fun saveBoolean(pairs: List<Pair<String, Boolean>?>, atomic: Boolean): Boolean {
        if (pairs.isEmpty()) return false

        val edit = getPreferences().edit()
        pairs.forEach { edit.putBoolean(it?.first, it?.second ?: false)}
        if (atomic) {
            edit.commit()
        } else {
            edit.apply()
        }

        return true
    }

    /** Save a [Long] tuple to SharedPreferences. This is always committed asynchronously. */
    fun saveLong(vararg pairs: Pair<String, Long>?): Boolean  =
        saveLong(pairs.asList(), false)

    /** Save a [Long] tuple to SharedPreferences. This is always committed synchronously. */
    fun saveLongAtomic(vararg pairs: Pair<String, Long>?): Boolean  =
        saveLong(pairs.asList(), true)

    private fun saveLong(pairs: List<Pair<String, Long>?>, atomic: Boolean): Boolean {
        if (pairs.isEmpty()) return false

        // Inside this scope function, apply() resolves to the Editor member, not Kotlin's apply,
        // so the edit is applied.
        getPreferences().edit().apply {
            pairs.forEach {
                putLong(it?.first, it?.second ?: 0L)
            }
            if (atomic) {
                commit()
            } else {
                apply()
            }

        }

        return true
    }

    fun getLong(key: String?, defaultValue: Long): Long {
        return getPreferences().getLong(key, defaultValue)
    }

    fun getBoolean(key: String?, defaultValue: Boolean = false): Boolean {
        return getPreferences().getBoolean(key, defaultValue)
    }

    fun getInteger(key: String?, defaultValue: Int): Int {
        return getPreferences().getInt(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return getPreferences().getString(key, defaultValue)
    }

    fun getDouble(key: String, defaultValue: Double): Double {
        // Returns the default when the key is absent. A key stored with another type would make
        // getLong throw.
        if (getPreferences().contains(key).not()) return defaultValue
        return java.lang.Double.longBitsToDouble(getPreferences().getLong(key, java.lang.Double.doubleToRawLongBits(defaultValue)))
    }

    fun saveDouble(key: String, value: Double, atomic: Boolean = false): Boolean {
        val prefsEditor = getPreferences().edit()
        try {
            // The double is stored as its 64-bit IEEE pattern in a long slot, so 1.0 is saved as
            // 0x3FF0000000000000. getDouble reverses this with longBitsToDouble.
            prefsEditor.putLong(key, java.lang.Double.doubleToLongBits(value))
            if (atomic) {
                prefsEditor.commit()
            } else {
                prefsEditor.apply()
            }
            return true
        }
        catch (ex: Exception) {
            // Any failure is printed and reported as false.
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Remove all values from the Shared Preferences.
     * @param atomic if true, this will be committed synchronously
     */
    fun clear(atomic: Boolean = false) {
        getPreferences().edit().apply {
            clear()
            if (atomic) {
                commit()
            } else {
                apply()
            }
        }
    }

    /** Remove particular preference for a key asynchronously. */
    fun remove(vararg key: String): Boolean =
        remove(key.asList(), false)

    /** Remove particular preference for a key synchronously. */
    fun removeAtomic(vararg key: String): Boolean =
        remove(key.asList(), true)

    private fun remove(keys: List<String>, atomic: Boolean): Boolean {
        if (keys.isEmpty()) return false

        getPreferences().edit().apply {
            keys.forEach {
                remove(it)
            }
            if (atomic) {
                commit()
            } else {
                apply()
            }
        }

        return true
    }

    /** Gets the preference for "key" or null if there were none. */
    fun getSet(key: String): Set<String>? {
        // The returned set belongs to SharedPreferences and must not be modified.
        return getPreferences().getStringSet(key, null)
    }

    /**
     * Saves the set of preferences with "key".
     * @param atomic if true, this will be committed synchronously
     */
    fun saveSet(key: String, set: Set<String>, atomic: Boolean = false) {
        getPreferences().edit().apply {
            putStringSet(key, set)
            if (atomic) {
                commit()
            } else {
                apply()
            }
        }
    }

    /**
     * Saves a list of strings to the set of preferences with "key".
     * @param atomic if true, this will be committed synchronously
     */
    fun saveListAsSet(key: String, list: List<String>, atomic: Boolean = false) {
        // Duplicates in the list collapse to one entry, keeping first-seen order.
        val set = LinkedHashSet<String>(list)
        saveSet(key, set, atomic)
    }

    fun containsKey(key: String): Boolean {
        return getPreferences().contains(key)
    }

    fun <T : Enum<T>> saveEnum(vararg pairs: Pair<String, T>?): Boolean {
        // Null pairs are dropped and enums are stored by name, so renaming a constant makes its
        // stored value unreadable. If every pair is null, nothing is saved and the result is
        // false.
        return saveString(*(pairs.filterNotNull().map { it.first to it.second.name }.toTypedArray()))
    }

    fun <T : Enum<T>> saveEnumAtomic(vararg pairs: Pair<String, T>?): Boolean {
        return saveStringAtomic(*pairs.filterNotNull().map { it.first to it.second.name }.toTypedArray())
    }

    /**
     * reified is needed for enumValueOf. An unknown name or a non-String value throws, and the
     * catch turns that into defaultValue.
     */
    inline fun <reified T : Enum<T>> getEnum(key: String, defaultValue: T? = null): T? {
        try {
            val item = getPreferences().getString(key, null)
            if (item != null) {
                return enumValueOf<T>(item)
            }
        } catch (ex: Exception) { }
        return defaultValue
    }
}
