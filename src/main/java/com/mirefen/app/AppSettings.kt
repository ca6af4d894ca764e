package com.mirefen.app

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONObject

/**
 * The equaliser settings, kept in their own shared preferences file. The band levels are one JSON
 * object stored as a string, keyed by the band index ("0", "1", ...), each value the offset of the
 * level above the equaliser's minimum.
 */
object AppSettings {
    /**
     * Keys for setSetting and the getters; EQUALIZER_BAND_SETTINGS holds the JSON object of band
     * levels.
     */
    const val EQUALIZER_ENABLED = "equalizer_enabled"
    const val EQUALIZER_PRESET = "equalizer_preset"
    const val EQUALIZER_BAND_SETTINGS = "equalizer_band_settings"

    private const val PREF_NAME = "app_settings"

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * apply() writes to disk in the background, but later reads see the new value at once.
     */
    fun setSetting(context: Context, key: String, value: Boolean) {
        preferences(context).edit().putBoolean(key, value).apply()
    }

    fun setSetting(context: Context, key: String, value: String) {
        preferences(context).edit().putString(key, value).apply()
    }

    fun getSettingAsString(context: Context, key: String): String? =
        preferences(context).getString(key, null)

    /**
     * An unset value gives an empty object, so callers can test bands with has().
     */
    fun getSettingList(context: Context, key: String): JSONObject =
        JSONObject(preferences(context).getString(key, null) ?: "{}")

    fun setSettingList(context: Context, key: String, value: JSONObject) {
        preferences(context).edit().putString(key, value.toString()).apply()
    }

    /**
     * Adds or replaces one band's level in the band settings object.
     */
    fun addSettingToList(context: Context, band: String, value: Int) {
        // The whole object is read and written back, so other bands keep their levels. E.g.
        // {"0":3} plus band "1" at 5 stores {"0":3,"1":5}.
        val bands = getSettingList(context, EQUALIZER_BAND_SETTINGS)
        bands.put(band, value)
        setSettingList(context, EQUALIZER_BAND_SETTINGS, bands)
    }
}
