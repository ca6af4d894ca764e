/*
 * Turns on Yandex Metrica analytics and automatic activity tracking, but only when the string
 * resource holds a key.
 */
package com.mirefen.app

import android.text.TextUtils

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class Analytics {
    companion object {
        fun initialize(application: App) {
            val yandexKey = application.getString(R.string.yandex_metrika_key)
            // An empty key skips activation completely, so builds without a key run with no
            // analytics.
            if (!TextUtils.isEmpty(yandexKey)) {
                val config = YandexMetricaConfig.newConfigBuilder(yandexKey) .build()

                YandexMetrica.activate(application, config)
                YandexMetrica.enableActivityAutoTracking(application)
            }

        }

    }
}
