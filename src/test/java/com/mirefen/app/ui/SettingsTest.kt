/*
 * DeviceEqualizer shadows the Equalizer effect so that it reports a level range and band
 * frequencies, and SettingsTest registers it through @Config. The tests open the settings screen
 * with openSettings and reach its private equalizer field by reflection. They read the band
 * sliders and labels from the children of EqualizerView. Each test then checks the outcome: the
 * saved preferences, the AppSettings band list and preset, the effect's band levels, the
 * AudioManager routing, or the log viewer's rows and colours.
 */
package com.mirefen.app.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.audiofx.Equalizer
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mirefen.app.App
import com.mirefen.app.AppSettings
import com.mirefen.app.Harness
import com.mirefen.app.LogManager
import com.mirefen.app.LogViewerActivity
import com.mirefen.app.R
import com.mirefen.app.ui.activities.SettingsFragment
import com.mirefen.app.view.EqualizerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowEqualizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/**
 * Robolectric's Equalizer has 5 bands but a 0..0 level range and 0 Hz bands; this one answers
 * like a common 5-band device (-1500..1500 millibels), so the sliders have a range to move in.
 */
@Implements(Equalizer::class)
class DeviceEqualizer : ShadowEqualizer() {
    /**
     * Only two parameter ids get their own answer, and every other request goes to the default
     * shadow.
     */
    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        // Using duplicate gives reads in native order without touching the caller's buffer
        // position or byte order; the first int is the parameter id.
        val param = parameter.duplicate().order(ByteOrder.nativeOrder())
        // A 4-byte value fits either two shorts or one int.
        val value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
        return when (param.getInt(0)) {
            // The level range is written as two native-order shorts, minimum at offset 0 and
            // maximum at offset 2.
            Equalizer.PARAM_LEVEL_RANGE -> Optional.of(value.putShort(0, -1500).putShort(2, 1500))
            // The band index is the int at offset 4 of the request. For example, band 3 answers
            // 3_600_000, which the screen shows as "3.6 kHz".
            Equalizer.PARAM_CENTER_FREQ -> Optional.of(value.putInt(0, FREQUENCIES[param.getInt(4)]))
            else -> super.getDefaultParameter(parameter)
        }
    }

    companion object {
        /**
         * Values are in millihertz, so 60_000 is 60 Hz.
         */
        val FREQUENCIES = intArrayOf(60_000, 230_000, 910_000, 3_600_000, 14_000_000) // mHz
    }
}

/** The settings screen with its equaliser, and the log viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizer::class])
class SettingsTest {
    @get:Rule
    val harness = Harness

    /**
     * This getter asks Robolectric for the application on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume; the session_id extra of 7 is
     * the audio session the screen is opened with.
     */
    private fun openSettings(): ActivityController<SettingsFragment> = Robolectric.buildActivity(
        SettingsFragment::class.java, Intent(app, SettingsFragment::class.java).putExtra("session_id", 7)
    ).setup()

    /**
     * The field is read by reflection because it is private; a renamed field or a different type
     * would throw here.
     */
    private fun equalizer(activity: SettingsFragment) = SettingsFragment::class.java.getDeclaredField("equalizer")
        .apply { isAccessible = true }.get(activity) as Equalizer

    /**
     * Each EqualizerView child is one band: a ViewGroup with the SeekBar at index 0 and the label
     * at index 1.
     */
    private fun sliders(activity: SettingsFragment): List<SeekBar> {
        val view = activity.findViewById<EqualizerView>(R.id.view_eq)
        return (0 until view.childCount).map { (view.getChildAt(it) as ViewGroup).getChildAt(0) as SeekBar }
    }

    private fun labels(activity: SettingsFragment): List<String> {
        val view = activity.findViewById<EqualizerView>(R.id.view_eq)
        return (0 until view.childCount).map {
            ((view.getChildAt(it) as ViewGroup).getChildAt(1) as TextView).text.toString()
        }
    }

    /** A tap at a fraction of the bar's length, in the bar's own (unrotated) coordinates. */
    private fun tap(slider: SeekBar, fraction: Float) {
        // The tap's x skips the padding; for example, width 200 with padding 10 and 10 at 0.75
        // gives 10 + 0.75 * 180 = 145.
        val x = slider.paddingLeft + fraction * (slider.width - slider.paddingLeft - slider.paddingRight)
        val t = SystemClock.uptimeMillis()
        // The down and up events land on the same point, so the bar jumps to that spot.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, slider.height / 2f, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, slider.height / 2f, 0))
        // Idling lets the work that the slider posts, such as saving, run before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsFromThePlayerRunOnItsSessionAndTheLogsShowTheServiceEntries() {
        val main = Ui.launch()
        main.findViewById<View>(R.id.settings).performClick()
        // The click only records the settings intent, so the test reads the intent to check its
        // extra and then builds the screen from it.
        val intent = shadowOf(main).nextStartedActivity
        // The equaliser is built on the player's audio session.
        assertEquals(Harness.service.get().exoPlayer.audioSessionId, intent.getIntExtra("session_id", -1))
        val settings = Robolectric.buildActivity(SettingsFragment::class.java, intent).setup().get()
        // The labels come from DeviceEqualizer's frequencies, each turned from millihertz into Hz
        // or kHz.
        assertEquals(listOf("60 Hz", "230 Hz", "910 Hz", "3.6 kHz", "14 kHz"), labels(settings))

        settings.findViewById<View>(R.id.logsButton).performClick()
        // The viewer is built from the intent that the settings screen recorded.
        val viewer = Robolectric.buildActivity(LogViewerActivity::class.java, shadowOf(settings).nextStartedActivity)
            .setup().get()
        val list = viewer.findViewById<RecyclerView>(R.id.logRecyclerView)
        // Only rows that are laid out are read, not the whole adapter.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.text1).text }
        Harness.idleUntil { rows().any { it.contains("[INFO] Station") } }
        // onCreate and the first poll both load; still each line shows once.
        Harness.idleUntil { viewer.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        // The adapter may hold at most as many items as the log has lines; a double load would
        // duplicate them and break this bound.
        assertTrue(list.adapter!!.itemCount <= LogManager.getLogs(viewer).split("\n").size)
        fun colourOf(tag: String) = rows().first { it.contains(tag) }
            .let { (it as Spanned).getSpans(0, it.length, ForegroundColorSpan::class.java).single().foregroundColor }
        assertEquals(Color.GREEN, colourOf("[SUCCESS] Stations loaded"))
        assertEquals(Color.CYAN, colourOf("[INFO] Station"))
        // The colour markers must not appear in the shown text.
        assertFalse(rows().any { it.contains("|GREEN]") || it.contains("|CYAN]") })

        viewer.findViewById<View>(R.id.clearLogsButton).performClick()
        // Clearing empties both the list and the stored log.
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals("", LogManager.getLogs(viewer))
    }

    @Test
    fun movingABandSavesItsLevelSelectsUserAndIsRestoredOnReopen() {
        // The band sliders show only while the equaliser is on.
        App.preferences.equaliserActive = true
        // The test keeps the controller rather than only the activity so that it can destroy the
        // screen later.
        val first = openSettings()
        val slider = sliders(first.get())[2]
        // Three quarters of the way along; the bar's range is 0 to 3000, matching -1500..1500
        // millibels shifted by 1500.
        tap(slider, 0.75f)
        val level = slider.progress
        // Padding and the thumb's snapping leave some slack, so a band is accepted rather than
        // exactly 2250.
        assertTrue(level in 2000..2500)
        // The level is stored under the band's index as a string key.
        assertEquals(level, AppSettings.getSettingList(app, AppSettings.EQUALIZER_BAND_SETTINGS).getInt("2"))
        assertEquals("User", AppSettings.getSettingAsString(app, AppSettings.EQUALIZER_PRESET))
        // Progress minus 1500 is the effect's level; for example, progress 2250 is 750 millibels.
        assertEquals(level - 1500, equalizer(first.get()).getBandLevel(2).toInt())
        first.pause().stop().destroy()
        // The screen's own effect is freed with it.
        assertThrows(IllegalStateException::class.java) { equalizer(first.get()).enabled }

        val reopened = openSettings().get()
        // The untouched bands sit at 1500, the middle of the range, which is 0 millibels.
        assertEquals(listOf(1500, 1500, level, 1500, 1500), sliders(reopened).map { it.progress })
        assertEquals(level - 1500, equalizer(reopened).getBandLevel(2).toInt())
    }

    @Test
    fun resetPutsEveryBandInTheMiddleAndForgetsTheSavedLevels() {
        // Stores levels for bands 0 and 4 before opening: 3000 is the top of the slider range and
        // 200 is near the bottom.
        AppSettings.addSettingToList(app, "0", 3000)
        AppSettings.addSettingToList(app, "4", 200)
        val activity = openSettings().get()
        // Confirms that the saved level was applied, so the reset has something to undo.
        assertNotEquals(1500, sliders(activity)[4].progress)

        activity.findViewById<View>(R.id.resetEq).performClick()
        // Idling lets any work posted by the reset finish.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(List(5) { 1500 }, sliders(activity).map { it.progress })
        // Every band of the effect itself returns to 0 millibels.
        assertEquals(List(5) { 0 }, (0 until 5).map { equalizer(activity).getBandLevel(it.toShort()).toInt() })
        // The saved band list is emptied, not filled with middle values.
        assertEquals(0, AppSettings.getSettingList(app, AppSettings.EQUALIZER_BAND_SETTINGS).length())
        assertEquals("Normal", AppSettings.getSettingAsString(app, AppSettings.EQUALIZER_PRESET))
    }

    @Test
    fun aRefusalCanBeUndoneInTheSystemSettings() {
        val activity = openSettings().get()
        // The click asks for the notification permission, which Ui.refuseThenAllowInSettings then
        // answers.
        activity.findViewById<View>(R.id.preference_background_playback).performClick()
        val settings = Ui.refuseThenAllowInSettings(activity)
        // In a new task the system screen would answer cancelled before the user could allow anything.
        assertEquals(0, settings.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertTrue(App.preferences.isBackgroundPlaybackEnabled)
        // The switch on screen follows the saved setting.
        assertTrue(activity.findViewById<SwitchMaterial>(R.id.preference_background_playback).isChecked)
    }

    @Test
    fun onlyTheUsersChoiceRoutesTheOutputAndBluetoothHeadphonesStayOnTheMediaRoute() {
        val audio = app.getSystemService(AudioManager::class.java)
        // Offers a built-in speaker and an A2DP headset as outputs.
        shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
            .map { AudioDeviceInfoBuilder.newBuilder().setType(it).build() })
        val activity = openSettings().get()
        // Idling lets the screen's initial setup of the output list run.
        shadowOf(Looper.getMainLooper()).idle()
        // Merely opening the screen leaves the mode normal and the speakerphone off.
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertFalse(audio.isSpeakerphoneOn)

        // Back from the speaker, stereo headphones take media in normal mode, not on the call channel.
        val spinner = activity.findViewById<Spinner>(R.id.spinnerOutputDevice)
        // Each selection is followed by an idle, so its listener runs before the next selection.
        listOf(1, 0, 1).forEach { spinner.setSelection(it); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertFalse(audio.isSpeakerphoneOn || audio.isBluetoothScoOn)
    }

    @Test
    fun theSwitchesSaveTheirSettings() {
        // The notification permission is granted beforehand, so toggling background playback
        // raises no refusal step as in the previous test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = openSettings().get()
        // Each switch is clicked once; after that, autostart and smooth start read false, while
        // background playback and the equaliser read true.
        listOf(R.id.preference_autostart, R.id.preference_background_playback, R.id.preference_smooth_start, R.id.eq_switch)
            .forEach { activity.findViewById<View>(it).performClick() }

        assertFalse(App.preferences.isAutoStartEnabled)
        assertTrue(App.preferences.isBackgroundPlaybackEnabled)
        assertFalse(App.preferences.isSmoothStartEnabled)
        assertTrue(App.preferences.equaliserActive)
        // Turning the switch on also enables the effect itself.
        assertTrue(equalizer(activity).enabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutEqualiser).visibility)
    }
}
