/*
 * Wraps one SharedPreferences file for typed reads and writes under caller-supplied keys. The
 * constructor opens the file and keeps a single editor that every setter reuses. String,
 * mobile-number and remove writes use apply, which saves asynchronously, while int, boolean and
 * float writes use commit, which saves synchronously.
 */
package com.fenriren.medisageapp.common

import android.content.Context
import android.content.SharedPreferences

class AppPrefManager
{
    var _context: Context

    var pref: SharedPreferences
    var editor: SharedPreferences.Editor

    // 0 is MODE_PRIVATE, so only this app can read the file.
    var PRIVATE_MODE = 0

    val PREF_NAME = "MadiSage"

    val USR_Mobile: String = "USR_Mobile"

   constructor(_context: Context)
    {
        this._context = _context
        pref=_context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }
    val USR_NOTIFICATION_REGISTRATION_ID: String = "USR_NOTIFICATION_REGISTRATION_ID"

    fun has(s: String?): Boolean {
        return pref!!.contains(s)
    }

    fun setString(s: String?, s1: String?) {
        editor!!.putString(s, s1)
        editor!!.apply()
    }

    fun getString(s: String?): String? {
        // A missing key yields an empty string, the same result as a stored empty string.
        return if (pref!!.contains(s)) pref!!.getString(s, "")  else  ""
    }

    fun setUserMobNo(s: String?, s1: String?) {
        editor!!.putString(s, s1)
        editor!!.apply()
    }

    fun getUserMobNo(s: String?): String? {
        return if (pref!!.contains(s)) pref!!.getString(s, "")  else ""
    }

    fun setInt(s: String?, i: Int?) {
        editor!!.putInt(s, i!!)
        editor!!.commit()
    }

    fun getInt(s: String?): Int {
        var i = 0
        // getInt throws ClassCastException when the key holds a non-int value; that case falls
        // back to 0, as does a missing key.
        try {
            i = pref!!.getInt(s, 0)
        } catch (e: Exception) {
        }

        return i
    }

    fun setBoolean(s: String?, b: Boolean?) {
        editor!!.putBoolean(s, b!!)
        editor!!.commit()
    }

    fun getBoolean(s: String?): Boolean {
        return if (pref!!.contains(s)) pref!!.getBoolean(s, false) else false
    }

    fun setFloat(s: String?, f: Float?) {
        editor!!.putFloat(s, f!!)
        editor!!.commit()
    }

    fun remove(s: String?) {
        // The removal is applied at once through the shared editor.
        editor!!.remove(s)
        editor!!.apply()
    }

    fun getFloat(s: String?): Float {
        return pref!!.getFloat(s, 0.toFloat())
    }
}
