package com.mirefen.app.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirefen.app.Harness
import com.mirefen.app.R
import com.mirefen.app.ui.activities.MainActivity

/** Small helpers for the screen tests (jobs 7-14), on top of Harness. */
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

    fun currentFragment(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments?.firstOrNull()
}
