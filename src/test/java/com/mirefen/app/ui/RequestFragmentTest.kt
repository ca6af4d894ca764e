/*
 * Covers the Request tab and the request screen under Robolectric. One test opens the tab through
 * Ui.openTab, pages through the 3 x 3 song grid with the slider and filters it with the search
 * field. It then taps a track to start TrackRequestActivity and sends the same request twice,
 * expecting a success dialog and then a blocked one. The other test sends requests and leaves at
 * once, from a standalone activity and from the navigation graph's screen. It then checks that no
 * new dialog appeared and no exception escaped.
 */
package com.mirefen.app.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.mirefen.app.Harness
import com.mirefen.app.R
import com.mirefen.app.ui.Ui.text
import com.mirefen.app.ui.activities.MainActivity
import com.mirefen.app.ui.activities.TrackRequestActivity
import com.mirefen.app.ui.controls.TrackView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Request tab's pages, search and a song request. */
@RunWith(RobolectricTestRunner::class)
class RequestFragmentTest {
    @get:Rule
    val harness = Harness

    /**
     * The nine cells are listed in grid order, so titles() index 0 is the first cell and index 8
     * the last.
     */
    private val cellIds = listOf(R.id.track_1, R.id.track_2, R.id.track_3, R.id.track_4, R.id.track_5,
        R.id.track_6, R.id.track_7, R.id.track_8, R.id.track_9)

    /** The titles of the pager's current page, "" for an empty cell. */
    private fun titles(activity: MainActivity): List<String> {
        // ViewPager2 keeps an internal RecyclerView as its child 0, and the holder at currentItem
        // is the page on screen.
        val pager = activity.findViewById<ViewPager2>(R.id.song_list_container)
        // There is no holder before layout, so this returns an empty list, which keeps the size ==
        // 9 waits polling.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
            ?: return emptyList()
        // Each TrackView has its own song_title TextView, and an empty cell gives "".
        return cellIds.map { page.itemView.findViewById<TrackView>(it).findViewById<TextView>(R.id.song_title).text.toString() }
    }

    @Test
    fun pagesSearchAndRequest() {
        val activity = Ui.launch()
        Ui.openTab(activity, R.id.navigation_request, R.id.song_list_container)
        // Station 1 has 16 tracks: two pages of 3 x 3.
        Harness.idleUntil { text(activity, R.id.song_list_pages) == "1 / 2" && titles(activity).size == 9 }
        assertEquals("Ada Lark - Morning Fog", titles(activity)[0])
        assertEquals("Orchid Static - Low Tide", titles(activity)[8])

        // The slider value is the zero-based page index, so 1f selects the label "2 / 2".
        activity.findViewById<Slider>(R.id.song_list_seek_bar).value = 1f
        Harness.idleUntil { text(activity, R.id.song_list_pages) == "2 / 2" && titles(activity).firstOrNull() == "Orchid Static - Foxglove" }
        // Cells 6 to 8 of page 2 hold its seventh track and then the two cells that the 7 tracks
        // leave empty.
        assertEquals(listOf("Nora Vell - Last Request", "", ""), titles(activity).subList(6, 9))

        val search = activity.findViewById<TextInputEditText>(R.id.search_field)
        search.setText("zzz")
        // With no match, the page label shows the no-tracks text instead of a page count.
        Harness.idleUntil { text(activity, R.id.song_list_pages) == activity.getString(R.string.song_select_no_tracks_available) }
        search.setText("ferns")
        // Two matches still fill all nine cells, seven of them empty, on a single page.
        Harness.idleUntil { text(activity, R.id.song_list_pages) == "1 / 1" && titles(activity).size == 9 }
        assertEquals(listOf("The Quiet Ferns - Slow River", "The Quiet Ferns - Lantern Walk", ""), titles(activity).subList(0, 3))

        // Tapping a track opens the request screen; the same track twice is blocked.
        val pager = activity.findViewById<ViewPager2>(R.id.song_list_container)
        // The search left only page 0, so that holder is the one on screen.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        // The click goes to the TrackView's first child.
        page.findViewById<TrackView>(R.id.track_2).getChildAt(0).performClick()
        // nextStartedActivity hands back the recorded intent, since Robolectric does not start the
        // activity itself.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TrackRequestActivity::class.java.name, intent.component?.className)
        // The same intent builds a fresh request screen twice, so the second send asks for the
        // same track as the first.
        for (answer in listOf(R.string.track_request_successful, R.string.track_request_blocked)) {
            val request = Robolectric.buildActivity(TrackRequestActivity::class.java, intent).setup().get()
            request.findViewById<android.view.View>(R.id.send_broadcast).performClick()
            val expected = activity.getString(answer)
            Harness.idleUntil {
                // The dialog's message view is matched against the expected string, which turns
                // the poll into a check of the answer.
                ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == expected
            }
            // Dismisses the dialog before the next round builds another screen.
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    @Test
    fun leavingBeforeTheAnswerShowsNothingAndKeepsTheAppUp() {
        val activity = Ui.launch()
        // Uncaught exceptions on the test thread are collected instead of ending the run, so a
        // crash after leaving shows up as a list entry.
        val errors = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> errors += e }
        // A baseline of dialogs already shown, so the final check ignores them.
        val shown = ShadowDialog.getShownDialogs().size
        val server = activity.viewModel.service.value!!.currentServer()
        // Builds the intent by hand with the current server and track 3, rather than going through
        // the grid.
        val intent = Intent(activity, TrackRequestActivity::class.java).putExtra("ARG_PAGE", server).putExtra("ARG_TRACK_ID", 3L)
        val request = Robolectric.buildActivity(TrackRequestActivity::class.java, intent).setup()
        request.get().findViewById<View>(R.id.send_broadcast).performClick()
        // The screen is destroyed right after the click, before the main looper has run any
        // answer.
        request.pause().stop().destroy()

        // The same through the request screen of the navigation graph.
        Ui.openTab(activity, R.id.navigation_request, R.id.song_list_container)
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        // The graph's route receives only the track id.
        nav.navigate(R.id.navigate_to_track_request, bundleOf("ARG_TRACK_ID" to 4L))
        // The destination's view appears after the navigation is processed.
        Harness.idleUntil { activity.findViewById<View?>(R.id.send_broadcast) != null }
        activity.findViewById<View>(R.id.send_broadcast).performClick()
        nav.navigateUp()
        // Running the pending transactions removes the request fragment now, not at some later
        // idle, so it is gone before the answer can arrive.
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.executePendingTransactions()

        // 50 rounds of 20 ms sleep plus a main-looper idle give the pending answers about one
        // second of real time to arrive and run their callbacks.
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // The handler is restored before the assertions, so a failure does not leave it in place
        // for later tests.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(emptyList<Throwable>(), errors)
    }
}
