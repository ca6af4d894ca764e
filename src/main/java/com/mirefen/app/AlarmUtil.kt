package com.mirefen.app

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar
import timber.log.Timber

/**
 * Schedules the wake-up alarm from Preferences. Repeat days use java.util.Calendar's numbering
 * (SUNDAY = 1 .. SATURDAY = 7), the same as StartTimerFragment stores them.
 */
object AlarmUtil {
    /**
     * Setting and cancelling must build the same pending intent, or cancel misses the alarm.
     */
    private fun alarmIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context,
        Constants.REQUEST_CODE_ALARM,
        Intent(context, AlarmReceiver::class.java).setAction(Constants.Actions.ALARM),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Enables the alarm first, because rescheduleAlarm does nothing while it is disabled.
     */
    fun setAlarm(context: Context) {
        App.preferences.setAlarmEnabled(true)
        rescheduleAlarm(context)
    }

    /**
     * Schedules the next alarm when it is enabled; a disabled alarm is left alone.
     */
    fun rescheduleAlarm(context: Context) {
        if (!App.preferences.isAlarmEnabled()) return
        val time = nextAlarmTime(Calendar.getInstance())
        Timber.tag("AlarmUtil").i("Alarm set for %s", time.time)
        context.getSystemService(AlarmManager::class.java)
            .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.timeInMillis, alarmIntent(context))
    }

    /**
     * Builds the same pending intent as rescheduleAlarm so the cancel matches it, then clears the
     * flag so a later reschedule skips it.
     */
    fun cancelAlarm(context: Context) {
        context.getSystemService(AlarmManager::class.java).cancel(alarmIntent(context))
        App.preferences.setAlarmEnabled(false)
    }

    /**
     * True when at least one weekday is chosen; with none, the alarm fires once at the next
     * matching time.
     */
    fun isAlarmRepeats(): Boolean =
        (Calendar.SUNDAY..Calendar.SATURDAY).any { App.preferences.getAlarmRepeatOn(it) }

    /**
     * The first moment after now at the saved hour and minute, on a repeat day if any is set.
     */
    private fun nextAlarmTime(now: Calendar): Calendar {
        val time = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, App.preferences.getAlarmHour())
            set(Calendar.MINUTE, App.preferences.getAlarmMinute())
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A time equal to now counts as passed. E.g. now 07:30 with the alarm at 07:00 gives 07:00
        // the next day.
        if (!time.after(now)) time.add(Calendar.DAY_OF_YEAR, 1)
        if (isAlarmRepeats()) {
            // Ends within seven steps, because isAlarmRepeats found at least one chosen day.
            while (!App.preferences.getAlarmRepeatOn(time.get(Calendar.DAY_OF_WEEK))) {
                time.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        return time
    }
}
