/*
 * Exercises the main activity's player screen under Robolectric, with the Harness object serving
 * as the JUnit rule. setUp launches the activity through Ui.launch and holds each test until the
 * view model reports Playing, so every test starts with a station on air. The tests then click,
 * fling or pick dialog options and poll with Harness.idleUntil until the change shows up. Each
 * check reads one of four places: the screen, the service's ExoPlayer, the stored preferences or
 * the latest toast. The player getter fetches the service again on every use.
 */
package com.mirefen.app.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirefen.app.App
import com.mirefen.app.Harness
import com.mirefen.app.R
import com.mirefen.app.service.PlaybackState
import com.mirefen.app.ui.Ui.text
import com.mirefen.app.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The player screen, switching station and channel, votes. */
@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {
    /**
     * The rule is the Harness object itself, so its rule hooks wrap every test in this class.
     */
    @get:Rule
    val harness = Harness

    private lateinit var activity: MainActivity
    /**
     * This is a getter, not a stored value, so each use re-reads Harness.service and sees the
     * service instance current at that moment.
     */
    private val player get() = Harness.service.get().exoPlayer

    @Before
    fun setUp() {
        // The explicit 30000 passed to idleUntil gives the first playback start a longer limit
        // than the calls without an argument.
        activity = Ui.launch()
        Harness.idleUntil(30000) { activity.viewModel.playbackState.value == PlaybackState.Playing }
    }

    /**
     * The return type is non-null, so a missing view throws here; performClick runs the view's
     * listener at once.
     */
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as false.
     */
    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsStationAndTrackAndTogglesPlayPause() {
        // The track line is filled some time after playback starts, so the test waits for it
        // before checking its format.
        Harness.idleUntil { text(activity, R.id.mediaMetadataText).isNotEmpty() }
        assertEquals("Mirefen Lounge", text(activity, R.id.radio_title))
        // The stream's ICY title is "Author - Title".
        assertTrue(text(activity, R.id.mediaMetadataText).contains(" - "))
        // The same ImageView is kept across both toggles, so its drawable can be compared after
        // each click.
        val button = activity.findViewById<ImageView>(R.id.play_pause_btn)

        // The first click stops playback, since setUp left it playing.
        click(R.id.play_pause_btn)
        Harness.idleUntil { activity.viewModel.playbackState.value == PlaybackState.Stopped }
        // A stopped player is back in STATE_IDLE, not paused.
        assertEquals(Player.STATE_IDLE, player.playbackState)
        // createdFromResId tells which drawable resource the shadowed drawable was inflated from.
        assertEquals(R.drawable.ic_play, shadowOf(button.drawable).createdFromResId)

        click(R.id.play_pause_btn)
        // Both the player and the view model must agree, because either one can still lag behind
        // the other when the restart begins.
        Harness.idleUntil(30000) { player.isPlaying && activity.viewModel.playbackState.value == PlaybackState.Playing }
        assertEquals(R.drawable.ic_pause, shadowOf(button.drawable).createdFromResId)
        // The spinner must be hidden again once playback has resumed.
        assertFalse(visible(R.id.play_pause_progress))
    }

    @Test
    fun serverListAndSwipeSwitchStationAndTabsFollowConfig() {
        // Which menu items are visible depends on the current station's config, which loads
        // asynchronously.
        val menu = activity.findViewById<BottomNavigationView>(R.id.nav_view).menu
        Harness.idleUntil { menu.findItem(R.id.navigation_request).isVisible }
        assertTrue(menu.findItem(R.id.navigation_timer).isVisible)

        click(R.id.channel_select)
        // The safe call keeps the condition false until the list exists; three children means the
        // service's three stations are all shown.
        Harness.idleUntil { activity.findViewById<RecyclerView>(R.id.server_list)?.childCount == 3 }
        // Index 1 is the second row, the station whose media id is "2".
        activity.findViewById<RecyclerView>(R.id.server_list).getChildAt(1).performClick()
        Harness.idleUntil {
            // The test waits for both the player's media item and the title, so the screen and the
            // service have both switched.
            player.currentMediaItem?.mediaId == "2" && activity.findViewById<View>(R.id.radio_title) != null &&
                text(activity, R.id.radio_title) == "Enigmatic Night"
        }
        // Station 2 allows no requests, no timer and no dislike, and hides the track.
        Harness.idleUntil { !menu.findItem(R.id.navigation_request).isVisible }
        assertFalse(menu.findItem(R.id.navigation_timer).isVisible)
        assertTrue(visible(R.id.like_btn))
        assertFalse(visible(R.id.dislike_btn))
        assertFalse(visible(R.id.mediaMetadataText))
        // Playback on station 2 must run before the fling switches back.
        Harness.idleUntil { player.isPlaying }

        // A fling to the right over the screen's empty part goes back to the previous station.
        val title = activity.findViewById<View>(R.id.radio_title)
        // getLocationInWindow fills [x, y] of the title's top-left corner; the fling runs along
        // the title's vertical middle.
        val location = IntArray(2).also { title.getLocationInWindow(it) }
        val y = location[1] + title.height / 2f
        // Builds a 100 ms gesture of down, midway move and up, dispatched through the activity so
        // that its own touch handling sees it; fling(20f, 300f) moves at x 160.
        fun fling(from: Float, to: Float) {
            val t = SystemClock.uptimeMillis()
            listOf(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0),
                MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0),
            ).forEach { activity.dispatchTouchEvent(it) }
        }
        // This moves 280 px to the right, back to the station before the current one.
        fling(20f, 300f)
        // Station 1 must be back in both the player and the title.
        Harness.idleUntil { player.currentMediaItem?.mediaId == "1" && text(activity, R.id.radio_title) == "Mirefen Lounge" }
        // The Request tab reappears with station 1's config.
        Harness.idleUntil { menu.findItem(R.id.navigation_request).isVisible }

        // A cached list longer than the service's leaves a left fling on its last station in place.
        val servers = Harness.service.get().servers()
        // The cache now holds four entries against the service's three; the extra one is a copy of
        // the first with id 99.
        App.preferences.cacheServerList(servers + servers[0].copy(id = 99))
        // Selects index 3, the last entry of the cached list.
        activity.selectServer(3)
        // A left fling from the last entry has no next station to go to.
        fling(300f, 20f)
        // This is read at once, without waiting, so any station change that the fling had queued
        // would still be pending.
        assertEquals(3L, App.preferences.defaultServer)
    }

    @Test
    fun channelDialogSwitchesStream() {
        // Opens the channel dialog; it shows asynchronously, hence the wait below.
        click(R.id.quality_btn)
        Harness.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Picks the group's second radio button.
        dialog.findViewById<RadioGroup>(R.id.channel_radio_group).getChildAt(1).performClick()
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        // The new stream only counts once the player's current item URI carries the chosen channel
        // path.
        Harness.idleUntil { player.currentMediaItem?.localConfiguration?.uri.toString().contains("/stream/101/12") }
        // The choice is also stored per server, here channel 12 for server 1.
        assertEquals(12L, App.preferences.getChannelForServer(1))
    }

    @Test
    fun likeShowsCountAndSecondLikeIsRefused() {
        // The vote buttons depend on the metadata having a track number.
        Harness.idleUntil { activity.viewModel.currentMetadata.value?.trackNumber != null }
        assertTrue(visible(R.id.like_btn) && visible(R.id.dislike_btn))
        click(R.id.like_btn)
        Harness.idleUntil { text(activity, R.id.like_count).isNotEmpty() }
        // Only a lower bound is checked, not an exact count.
        assertTrue(text(activity, R.id.like_count).toInt() >= 1)

        // The track moves on every 10 s; a like that lands on the next one counts again.
        val refused = activity.getString(R.string.error_already_voted)
        // Each poll round clicks like again unless the refusal is already the latest toast, and
        // the loop ends when it is. A like that lands on a new track is accepted, so clicking
        // continues until two likes hit the same track.
        Harness.idleUntil {
            if (ShadowToast.getTextOfLatestToast() != refused) click(R.id.like_btn)
            ShadowToast.getTextOfLatestToast() == refused
        }
    }
}
