/*
 * Opens the Info tab through the Ui helpers and checks that it shows the first station's texts and
 * five link icons whose clicks start a web view intent and a dial intent. It then selects station
 * 3 and checks that the same tab refreshes to that station, with no icons and the contact block
 * hidden.
 */
package com.mirefen.app.ui

import android.content.Intent
import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.mirefen.app.Harness
import com.mirefen.app.R
import com.mirefen.app.ui.Ui.text
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Info tab. */
@RunWith(RobolectricTestRunner::class)
class InfoFragmentTest {
    @get:Rule
    val harness = Harness

    @Test
    fun showsStationAndOpensItsLinksThenFollowsStationWithoutLinks() {
        val activity = Ui.launch()
        Ui.openTab(activity, R.id.navigation_info, R.id.flexboxLayout)
        // The title fills in asynchronously after the tab opens, so the test waits for it.
        Harness.idleUntil { text(activity, R.id.fragment_title) == "Mirefen Lounge" }
        assertEquals("Soft lounge and downtempo around the clock.", text(activity, R.id.fragment_subtitle))
        assertEquals("Mirefen Radio", text(activity, R.id.fragment_copyright))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.contact).visibility)
        // website, telegram, instagram, email, phone
        val icons = activity.findViewById<FlexboxLayout>(R.id.flexboxLayout)
        assertEquals(5, icons.childCount)

        icons.getChildAt(0).performClick()
        // nextStartedActivity removes the intent it returns, so the next read gets the dial intent
        // from the second click.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        // The website link points at the backend on Harness.PORT.
        assertEquals("http://localhost:${Harness.PORT}/", web.dataString)
        icons.getChildAt(4).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+10000000001", dial.dataString)

        // The tab follows a station change; station 3 has no links.
        activity.selectServer(3)
        Harness.idleUntil { text(activity, R.id.fragment_title) != "Mirefen Lounge" }
        // icons is the layout taken before the change, so this passes only if that same layout is
        // emptied.
        assertEquals(0, icons.childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.contact).visibility)
    }
}
