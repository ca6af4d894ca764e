/*
 * Keeps a plain-text log as one growing string in private shared preferences. addLog reads the
 * whole string and appends a timestamped line, getLogs returns it, and clearLogs removes the key.
 */
package com.mirefen.app

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogManager {
    private const val PREF_NAME = "app_logs"
    private const val LOG_KEY = "logs"

    fun addLog(context: Context, message: String) {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val existingLogs = sharedPref.getString(LOG_KEY, "") ?: ""
        // When no log exists yet, the text starts with a newline. The timestamp holds only the
        // time of day, so entries from different days look alike.
        val newLogs = "$existingLogs\n${getCurrentTimeStamp()} - $message"
        // apply writes asynchronously, but a later getLogs in the same process already sees the
        // new text in memory.
        sharedPref.edit().putString(LOG_KEY, newLogs).apply()
    }

    fun getLogs(context: Context): String {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPref.getString(LOG_KEY, "") ?: ""
    }

    fun clearLogs(context: Context) {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sharedPref.edit().remove(LOG_KEY).apply()
    }

    private fun getCurrentTimeStamp(): String {
        // A new SimpleDateFormat is built for each call, so no formatter instance is shared
        // between threads.
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }
}
