/*
 * Wraps the "preferences" shared-preferences file in typed getters and setters, each with a fixed
 * default when the key is absent. Alarm time and weekdays, the preferred server, a channel per
 * server, and playback options are stored under keys from Constants or under built keys. Every
 * setter uses apply, which writes asynchronously while updating the in-memory values at once. The
 * server list is kept separately as servers.json in the cache directory, and read and write
 * failures go to Crashlytics instead of being thrown.
 */
package com.mirefen.app

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirefen.app.api.dto.Server

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

import timber.log.Timber

/**
 * Wrapper around the app's shared preferences and the cached server list
 */
class Preferences(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
    /**
     * Kept for the servers.json cache. App's image cleanup deletes only .png, .jpg and .jpeg
     * files, so this file survives it.
     */
    private val cacheDir = context.cacheDir

    private val PREF_PLAY_PREROLL_ON_RESUME = "play_preroll_on_resume"

    var playPrerollOnResume: Boolean
        get() = preferences.getBoolean(PREF_PLAY_PREROLL_ON_RESUME, false)
        set(value) {
            preferences.edit().putBoolean(PREF_PLAY_PREROLL_ON_RESUME, value).apply()
        }

    fun isAlarmEnabled(): Boolean {
        return preferences.getBoolean(Constants.ALARM_ENABLED, false)
    }

    fun setAlarmEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(Constants.ALARM_ENABLED, enabled).apply()
    }

    fun getAlarmHour(): Int {
        // Until the user sets a time, the alarm defaults to 8:30.
        return preferences.getInt(Constants.ALARM_HOUR, 8)
    }

    fun setAlarmHour(hour: Int) {
        preferences.edit().putInt(Constants.ALARM_HOUR, hour).apply()
    }

    fun getAlarmMinute(): Int {
        return preferences.getInt(Constants.ALARM_MINUTE, 30)
    }

    fun setAlarmMinute(minute: Int) {
        preferences.edit().putInt(Constants.ALARM_MINUTE, minute).apply()
    }

    /**
     * Each weekday has its own key, so dayOfWeek 2 is stored under "repeat_2". Unset days count as
     * not repeating.
     */
    fun getAlarmRepeatOn(dayOfWeek: Int): Boolean {
        return preferences.getBoolean("repeat_$dayOfWeek", false)
    }

    fun setAlarmRepeatOn(dayOfWeek: Int, enabled: Boolean) {
        preferences.edit().putBoolean("repeat_$dayOfWeek", enabled).apply()
    }

    /**
     * Returns Constants.UNKNOWN_ID (-1) when no preferred server has been saved.
     */
    var defaultServer: Long
        get() = preferences.getLong(Constants.PREFERRED_SERVER_ID, Constants.UNKNOWN_ID)
        set(serverId) {
            preferences.edit().putLong(Constants.PREFERRED_SERVER_ID, serverId).apply()
        }

    var isBackgroundPlaybackEnabled: Boolean
        get() = preferences.getBoolean(Constants.BACKGROUND_PLAYBACK, false)
        set(isEnabled) {
            preferences.edit().putBoolean(Constants.BACKGROUND_PLAYBACK, isEnabled).apply()
        }

    var isSmoothStartEnabled: Boolean
        get() = preferences.getBoolean(Constants.SMOOTH_START, true)
        set(isEnabled) {
            preferences.edit().putBoolean(Constants.SMOOTH_START, isEnabled).apply()
        }

    /**
     * Stays true until setAlreadyStarted writes false, and nothing here sets it back to true.
     */
    val isFirstStart: Boolean
        get() = preferences.getBoolean(Constants.FIRST_START, true)


    fun setAlreadyStarted() {
        preferences.edit().putBoolean(Constants.FIRST_START, false).apply()
    }

    fun getChannelForServer(serverId: Long): Long {
        // The key is built from the server id, so server 5's channel is stored under "server_5". A
        // server with no saved channel gives UNKNOWN_ID.
        val channel = preferences.getLong("server_$serverId", Constants.UNKNOWN_ID)
        Timber.i("getChannelForServer($serverId) -> $channel")
        return channel
    }

    fun setChannelForServer(serverId: Long, channelId: Long) {
        Timber.i("setChannelForServer($serverId, $channelId)")
        preferences.edit().putLong("server_$serverId", channelId).apply()
    }

    /**
     * A value of 0 seconds is returned when no timer has been stored.
     */
    var defaultTimer: Int
        get() = preferences.getInt(Constants.DEFAULT_TIMER, 0)
        set(timerSeconds) {
            preferences.edit().putInt(Constants.DEFAULT_TIMER, timerSeconds).apply()
        }

    var isAutoStartEnabled: Boolean
        get() = preferences.getBoolean(Constants.AUTO_START, true)
        set(enabled) {
            preferences.edit().putBoolean(Constants.AUTO_START, enabled).apply()
        }

    /**
     * The volume is a float from 0 to 1 and defaults to the midpoint, 0.5.
     */
    var defaultVolume: Float
        get() = preferences.getFloat(Constants.DEFAULT_VOLUME, 0.5f)
        set(value) {
            preferences.edit().putFloat(Constants.DEFAULT_VOLUME, value).apply()
        }

    var invalidationDate: Long
        get() = preferences.getLong(Constants.INVALIDATION_DATE, 0L)
        set(value) {
            preferences.edit().putLong(Constants.INVALIDATION_DATE, value).apply()
        }

    fun getIncreaseVolumeTiming(): Long {
        // Defaults to 2500 when nothing has been stored.
        return preferences.getLong(Constants.INCREASE_VOLUME_TIMING, 2500L)
    }

    fun setIncreaseVolumeTiming(value: Long) {
        preferences.edit().putLong(Constants.INCREASE_VOLUME_TIMING, value).apply()
    }

    var equaliserActive: Boolean
        get() = preferences.getBoolean(Constants.EQUALISER_ACTIVE, false)
        set(value) {
            preferences.edit().putBoolean(Constants.EQUALISER_ACTIVE, value).apply()
        }

    /**
     * Overwrites servers.json with the whole list as JSON. An I/O or serialisation failure is
     * recorded and the method returns normally.
     */
    fun cacheServerList(serverList: List<Server>) {
        val file = File(cacheDir, "servers.json")
        try {

            FileOutputStream(file).use { fileOutputStream ->
                Json.encodeToStream(ListSerializer(Server.serializer()), serverList, fileOutputStream)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Returns an empty list if the file is missing or cannot be decoded. Only the second case is
     * reported, because a missing file is normal before the first cacheServerList call or after
     * the system clears the cache.
     */
    fun cachedServerList(): List<Server> {
        val file = File(cacheDir, "servers.json")
        return try {
            FileInputStream(file).use { fileInputStream ->
                Json.decodeFromStream(ListSerializer(Server.serializer()), fileInputStream)
            }
        } catch (e: Exception) {
            if (e !is FileNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            emptyList()
        }
    }

    /**
     * The value -1 means no update check has been recorded yet.
     */
    var lastUpdateCheck: Long
        get() = preferences.getLong(Constants.LAST_TIME_UPDATE, -1)
        set(currentTime) {
            preferences.edit().putLong(Constants.LAST_TIME_UPDATE, currentTime).apply()
        }
}
