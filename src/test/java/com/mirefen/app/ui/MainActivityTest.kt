/*
 * Tests MainActivity's exit dialog and the service stop on confirm, the first-start notification
 * permission request and what refusing it does to background playback, undoing a refusal through
 * the system settings, unbinding on stop and binding again on start, and the update offer reported
 * by the RuStore update manager. The Harness rule prepares App's singletons and releases each
 * launch. Each test sets preferences before launchMain because the launch reads them.
 * updateAvailability is a static on the RuStore factory, so its value outlives a test unless it is
 * reset after each one.
 */
package com.mirefen.app.ui

import android.Manifest
import android.content.Intent
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mirefen.app.App
import com.mirefen.app.Harness
import com.mirefen.app.R
import com.mirefen.app.service.MediaService
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.rustore.sdk.appupdate.manager.factory.RuStoreAppUpdateManagerFactory
import java.time.Duration

/** The exit dialog, the first-start notification permission, the update check. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, because each test runs with a new application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val harness = Harness

    @After
    fun tearDown() {
        // Restores 1 after every test, since the update test sets 2 and the static field would
        // otherwise carry it into later tests.
        RuStoreAppUpdateManagerFactory.updateAvailability = 1
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as? AlertDialog

    /**
     * The title sits in the alertTitle view of the AppCompat dialog; any missing piece yields
     * null.
     */
    private fun title(dialog: AlertDialog?) =
        dialog?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    @Test
    fun backOnThePlayerAsksBeforeExitingAndConfirmStopsTheService() {
        // Marks the app as already started, so the first-start permission request does not appear.
        App.preferences.setAlreadyStarted()
        Harness.startBackend()
        val activity = Harness.launchMain().get()

        activity.onBackPressed()
        // The dialog opened by back; closing it must leave the activity running.
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.close_button).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        // nextStoppedService returns the intent of the latest stopService call, so confirming must
        // stop MediaService and finish the activity.
        assertEquals(MediaService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstStartAsksForNotificationsAndARefusalTurnsBackgroundPlaybackOff() {
        App.preferences.isBackgroundPlaybackEnabled = true
        Harness.startBackend()
        val activity = Harness.launchMain().get()
        // Without setAlreadyStarted the launch requests POST_NOTIFICATIONS and has already cleared
        // isFirstStart by the time it returns.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        assertFalse(App.preferences.isFirstStart)

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        // Idling lets the dialog the denial posts to the main looper appear.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = latestAlert()!!
        assertEquals(activity.getString(R.string.dialog_notifications_title), title(dialog))
        // The negative answer turns background playback off, which began as true.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(App.preferences.isBackgroundPlaybackEnabled)
    }

    @Test
    fun aRefusalCanBeUndoneInTheSystemSettings() {
        App.preferences.isBackgroundPlaybackEnabled = false
        Harness.startBackend()
        val activity = Harness.launchMain().get()
        // Ui.refuseThenAllowInSettings returns the intent that opened the system settings;
        // background playback began off and must be on afterwards.
        val settings = Ui.refuseThenAllowInSettings(activity)
        // In a new task the system screen would answer cancelled before the user could allow anything.
        assertEquals(0, settings.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertTrue(App.preferences.isBackgroundPlaybackEnabled)
    }

    @Test
    fun stoppingTheScreenEndsItsBindingsAndStartingAgainBindsAgain() {
        App.preferences.setAlreadyStarted()
        Harness.startBackend()
        val controller = Harness.launchMain()
        val activity = controller.get()
        Harness.idleUntil { activity.viewModel.radioStations.value != null && activity.currentMediaController() != null }
        controller.pause().stop()
        // Idling runs the unbinds; an empty list means both connections were released.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)

        controller.start()
        Harness.idleUntil { activity.currentMediaController()?.isConnected == true }
        // Two connections, the media browser bind and the BIND_SERVICE bind that Harness answers.
        assertEquals(2, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun anUpdateReportedByRuStoreIsOfferedAndTheAnswerHoldsFor30Days() {
        App.preferences.setAlreadyStarted()
        // 2 makes the factory report an available update; tearDown sets 1 again.
        RuStoreAppUpdateManagerFactory.updateAvailability = 2
        Harness.startBackend()
        val controller = Harness.launchMain()
        val updateTitle = app.getString(R.string.update_available)
        // Google Play is asked first; without its store here it reports no update, so RuStore answers.
        Harness.idleUntil { title(latestAlert()) == updateTitle && latestAlert()!!.isShowing }
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Answering the offer records the time of the check.
        assertTrue(App.preferences.lastUpdateCheck > 0)

        val shown = ShadowDialog.getShownDialogs().size
        controller.pause().resume()
        // Resuming would check again; two seconds later no new dialog has been shown, because the
        // recorded answer still holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
