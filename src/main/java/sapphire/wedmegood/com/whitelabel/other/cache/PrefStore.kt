/*
 * Wraps the app's default SharedPreferences with typed string and boolean reads and writes and
 * multi-key removal. getInstance returns the held instance when one is set, and otherwise builds
 * one from the given context under a lock on the companion.
 */
package sapphire.wedmegood.com.whitelabel.other.cache

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class PrefStore private constructor(context: Context) {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Every key goes into one editor, so a single apply writes all the removals together; a call
     * with no keys applies an unchanged editor.
     */
    fun remove(vararg keys: String) {
        val editor = prefs.edit()
        for (k in keys) {
            editor.remove(k)
        }
        editor.apply()
    }

    companion object {
        private var instance: PrefStore? = null

        fun getInstance(context: Context): PrefStore = instance ?: synchronized(this) {
            instance ?: PrefStore(context)
        }
    }

}
