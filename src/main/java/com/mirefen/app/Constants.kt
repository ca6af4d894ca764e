/*
 * Holds the string keys used for shared preferences and intent extras, the intent action names,
 * and request codes. Preferences reads and writes through these keys, and AlarmReceiver matches
 * and sends the action strings.
 */
package com.mirefen.app

object Constants {
    const val ARGS = "ARGS"
    const val ARG_STREAM_URL = "ARG_STREAM_URL"
    const val ARG_FALLBACK_STREAM_URL = "ARG_FALLBACK_STREAM_URL"

    /**
     * Server name
     */
    const val ARG_SERVER_TITLE = "ARG_SERVER_TITLE"

    const val FIRST_START = "FIRST_START"

    /**
     * Default volume. Float value from 0 to 1.
     */
    const val DEFAULT_VOLUME = "DEFAULT_VOLUME_FLOAT"

    /**
     * Default timer. Number of seconds
     */
    const val DEFAULT_TIMER = "DEFAULT_TIMER"

    const val PREFERRED_SERVER_ID = "PREFERRED_SERVER_ID"
    const val PREFERRED_CHANNEL_ID = "PREFERRED_CHANNEL_ID"

    const val AUTO_START = "AUTO_START"

    const val BACKGROUND_PLAYBACK = "BACKGROUND_PLAYBACK"

    const val SMOOTH_START = "SMOOTH_START"

    object Providers {
        const val ARTWORK = "ua.radio.enigmaticst.artwork"
    }

    /**
     * AlarmReceiver compares incoming broadcasts against ALARM and starts MediaService with
     * PLAY_WHEN_READY.
     */
    object Actions {
        const val PLAY_WHEN_READY = "ua.radio.enigmaticst.service.PLAY_WHEN_READY"
        const val PLAY_PAUSE = "ua.radio.enigmaticst.PLAY_PAUSE"
        const val BIND_SERVICE = "ua.radio.enigmaticst.service.BIND_SERVICE"
        const val PREVIOUS = "ua.radio.enigmaticst.PREVIOUS"
        const val NEXT = "ua.radio.enigmaticst.NEXT"
        const val ALARM = "ua.radio.enigmaticst.ALARM"
    }

    const val INCREASE_VOLUME_TIMING = "INCREASE_VOLUME_TIMING"
    const val REQUEST_CODE_ALARM = 1337
    const val ALARM_ENABLED = "ALARM_ENABLED"
    const val ALARM_HOUR = "ALARM_HOUR"
    const val ALARM_MINUTE = "ALARM_MINUTE"
    /**
     * The stored key string is "ALARM_EVERY_DAY". Changing the value, rather than the constant's
     * name, would orphan settings already saved on devices.
     */
    const val ALARM_REPEAT = "ALARM_EVERY_DAY"
    /**
     * Preferences returns this value when no server or channel id has been stored.
     */
    const val UNKNOWN_ID = -1L
    const val REQUEST_CODE_POST_NOTIFICATIONS = 1000
    const val TRACK_ID = "EXTRA_TRACK_ID"
    const val EQUALISER_ACTIVE = "EQUALISER_ACTIVE"

    const val LAST_TIME_UPDATE = "LAST_TIME_UPDATE"

    /**
     * Current list of servers the user can use.
     */
    const val SERVER_LIST = "SERVER_LIST"

    const val INVALIDATION_DATE = "INVALIDATION_DATE"
}
