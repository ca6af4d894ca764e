/*
 * Handles alarm broadcasts and starts playback from them. Every broadcast, whatever its action,
 * first calls AlarmUtil.rescheduleAlarm. Only the alarm action then goes on to start MediaService.
 */
package com.mirefen.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.media3.common.util.Util

import com.mirefen.app.service.MediaService

import timber.log.Timber

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Timber.tag("AlarmReceiver").i("Received intent: ${intent.action}")
        AlarmUtil.rescheduleAlarm(context)

        // A non-repeating alarm is cancelled only after the reschedule above has run, so the
        // cancel has the last word for one-shot alarms.
        if (Constants.Actions.ALARM == intent.action) {
            if (!AlarmUtil.isAlarmRepeats()) {
                AlarmUtil.cancelAlarm(context)
            }
            val serviceIntent = Intent(context, MediaService::class.java)
            serviceIntent.action = Constants.Actions.PLAY_WHEN_READY
            // Util.startForegroundService calls startForegroundService on API 26 and newer and
            // startService on older versions.
            Util.startForegroundService(context, serviceIntent)
        }
    }
}
