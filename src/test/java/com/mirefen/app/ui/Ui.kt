package com.mirefen.app.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirefen.app.Harness
import com.mirefen.app.R
import com.mirefen.app.ui.activities.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Small helpers for the screen tests, on top of Harness. */
object Ui {
    /** Launches MainActivity against the stand-in backend and waits until its stations are there. */
    fun launch(): MainActivity {
        Harness.startBackend()
        val activity = Harness.launchMain().get()
        Harness.idleUntil { activity.viewModel.service.value?.currentServer() != null }
        return activity
    }

    /** The text of a view on screen, "" while there is none. */
    fun text(activity: MainActivity, id: Int): String = activity.findViewById<TextView?>(id)?.text?.toString() ?: ""

    /** Taps a bottom navigation tab once the station's config shows it, and waits for its view [shows]. */
    fun openTab(activity: MainActivity, id: Int, shows: Int) {
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        Harness.idleUntil { nav.menu.findItem(id).isVisible }
        nav.selectedItemId = id
        Harness.idleUntil { activity.findViewById<View?>(shows) != null }
    }

    /**
     * Refuses the activity's pending notification request, takes the dialog's way to the system settings,
     * allows notifications there and comes back; gives the intent that opened the settings.
     */
    fun refuseThenAllowInSettings(activity: AppCompatActivity): Intent {
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS }
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(activity.activityResultRegistry.dispatchResult(settings.requestCode, Activity.RESULT_CANCELED, null))
        return settings.intent
    }

    fun currentFragment(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments?.firstOrNull()
}
