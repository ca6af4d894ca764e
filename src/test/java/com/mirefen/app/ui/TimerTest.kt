/*
 * Exercises the Timer tab's alarm and sleep-timer pages under Robolectric. The alarms getter reads
 * the shadow AlarmManager, and page<T> finds the child fragment of type T in the tab's current
 * fragment. The alarm test sets the picker to the current minute and checks which trigger times
 * get scheduled with and without a repeat day. The broadcast test fires a scheduled alarm and
 * hands the resulting service intent to the harness service. The sleep-timer test starts, cancels
 * and then completes a 2-second countdown.
 */
package com.mirefen.app.ui

import android.app.AlarmManager
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatToggleButton
import com.google.android.material.tabs.TabLayout
import com.mirefen.app.AlarmUtil
import com.mirefen.app.App
import com.mirefen.app.Constants
import com.mirefen.app.Harness
import com.mirefen.app.R
import com.mirefen.app.service.PlaybackState
import com.mirefen.app.ui.activities.MainActivity
import com.mirefen.app.ui.fragments.StartTimerFragment
import com.mirefen.app.ui.fragments.StopTimerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The wake-up alarm page and the sleep timer page of the Timer tab. */
@RunWith(RobolectricTestRunner::class)
class TimerTest {
    @get:Rule
    val harness = Harness

    /**
     * The application is read once, when the test instance is created.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This getter re-reads the shadow on every use, so each check sees the alarms as they stand at
     * that moment.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * reified lets `is T` check the type at run time; the result is null until the page's fragment
     * and view exist, which the waits rely on.
     */
    private inline fun <reified T> page(activity: MainActivity): View? =
        Ui.currentFragment(activity)?.childFragmentManager?.fragments?.firstOrNull { it is T }?.view

    @Test
    fun alarmPageSchedulesNextMatchingTimeAndClears() {
        val activity = Ui.launch()
        Ui.openTab(activity, R.id.navigation_timer, R.id.tab_layout)
        Harness.idleUntil { page<StartTimerFragment>(activity) != null }
        val view = page<StartTimerFragment>(activity)!!
        // The picker is set to the current hour and minute, so the time has already begun today.
        val now = Calendar.getInstance()
        view.findViewById<TimePicker>(R.id.time_picker).apply {
            hour = now.get(Calendar.HOUR_OF_DAY)
            minute = now.get(Calendar.MINUTE)
        }
        // This minute has begun, so its next match is a later day.
        fun at(days: Int) = (now.clone() as Calendar).apply {
            add(Calendar.DAY_OF_YEAR, days)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // The weekday two days from now, as a Calendar value from SUNDAY (1) to SATURDAY (7).
        val inTwoDays = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 2) }.get(Calendar.DAY_OF_WEEK)
        // The buttons are listed Sunday first, so the index is the weekday minus SUNDAY; for
        // example, Tuesday (3) gives index 2, the Tuesday button.
        val toggle = view.findViewById<View>(R.id.repeat_group).let { group ->
            listOf(R.id.repeat_sunday, R.id.repeat_monday, R.id.repeat_tuesday, R.id.repeat_wednesday,
                R.id.repeat_thursday, R.id.repeat_friday, R.id.repeat_saturday)
                .map { group.findViewById<AppCompatToggleButton>(it) }[inTwoDays - Calendar.SUNDAY]
        }
        toggle.performClick()
        // The click stores the repeat day at once.
        assertTrue(App.preferences.getAlarmRepeatOn(inTwoDays))

        val button = view.findViewById<TextView>(R.id.start_timer_button)
        button.performClick()
        assertEquals(app.getString(R.string.timer_is_on), view.findViewById<TextView>(R.id.timer_state).text)
        assertEquals(app.getString(R.string.clear_alarm), button.text)
        val repeating = alarms.peekNextScheduledAlarm()!!
        // The only repeat day is two days away, so the next trigger is at(2).
        assertEquals(at(2), repeating.triggerAtTime)
        assertEquals(Constants.Actions.ALARM, shadowOf(repeating.operation).savedIntent.action)

        // Without repeat days it is a one-off, tomorrow.
        toggle.performClick()
        // Exactly one alarm is left, tomorrow's, so the repeating one was replaced rather than
        // added to.
        assertEquals(listOf(at(1)), alarms.scheduledAlarms.map { it.triggerAtTime })

        button.performClick()
        // A second click clears the alarm and removes it from the AlarmManager.
        assertNull(alarms.peekNextScheduledAlarm())
        assertFalse(App.preferences.isAlarmEnabled())
        assertEquals(app.getString(R.string.timer_is_off), view.findViewById<TextView>(R.id.timer_state).text)
        assertEquals(app.getString(R.string.set_alarm), button.text)
    }

    @Test
    fun alarmBroadcastStartsPlaybackAndEndsOneOff() {
        // Autostart is turned off so that nothing plays at launch and the alarm alone has to start
        // playback.
        App.preferences.isAutoStartEnabled = false
        Ui.launch()
        assertFalse(Harness.service.get().exoPlayer.isPlaying)
        AlarmUtil.setAlarm(app)

        // fireAlarm sends the alarm's pending intent as if its time had come.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        // A one-off alarm is cancelled once it fired.
        Harness.idleUntil { !App.preferences.isAlarmEnabled() }
        assertNull(alarms.peekNextScheduledAlarm())
        // Robolectric records started services instead of running them. The sequence pops recorded
        // intents until null, and first throws if none carries PLAY_WHEN_READY.
        val start = generateSequence { shadowOf(app).nextStartedService }
            .first { it.action == Constants.Actions.PLAY_WHEN_READY }
        // The intent is delivered by hand to the harness service with flags 0 and start id 1.
        Harness.service.withIntent(start).startCommand(0, 1)
        Harness.idleUntil { Harness.service.get().exoPlayer.isPlaying }
    }

    @Test
    fun sleepTimerCountsDownStopsPlaybackAndReturnsToIdle() {
        // A timer value of 2 shows as "0:00:02" below.
        App.preferences.defaultTimer = 2
        val activity = Ui.launch()
        val service = Harness.service.get()
        Harness.idleUntil(30000) { activity.viewModel.playbackState.value == PlaybackState.Playing }
        Ui.openTab(activity, R.id.navigation_timer, R.id.tab_layout)
        // Tab 1 is the sleep-timer page.
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        Harness.idleUntil { page<StopTimerFragment>(activity)?.isShown == true }
        val view = page<StopTimerFragment>(activity)!!
        val button = view.findViewById<TextView>(R.id.start_timer_button)
        val start = app.getString(R.string.start_timer)

        // The first click starts the countdown and locks the setup controls.
        button.performClick()
        assertTrue(service.isStopTimerStarted)
        assertEquals(app.getString(R.string.stop_timer), button.text)
        assertFalse(view.findViewById<View>(R.id.timer_setup).isEnabled)
        // The second click cancels it before it runs out.
        button.performClick()
        assertFalse(service.isStopTimerStarted)
        assertEquals(start, button.text)

        // This run is left to expire, which stops playback and resets the button.
        button.performClick()
        Harness.idleUntil { activity.viewModel.playbackState.value == PlaybackState.Stopped && button.text == start }
        assertFalse(service.isStopTimerStarted)
        // After expiry the display shows the configured 2 seconds again.
        assertEquals("0:00:02", view.findViewById<TextView>(R.id.timer).text)
        assertTrue(view.findViewById<View>(R.id.timer_setup).isEnabled)
    }
}
