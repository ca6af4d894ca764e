/*
 * Drives MainActivity as Harness launches it, with the backend running, and checks auto-start of
 * the saved station, switching stations, playback on a failing primary stream, the library's
 * station list, ICY titles turned into track metadata, the sleep timer and smooth start. The
 * Harness rule renews App's singletons before each test and destroys the service after it. setUp
 * fixes the preferences so that launching starts playback at once, at volume 0.5, without the
 * volume ramp; launchPlaying saves the server and channel before launching because the launch
 * reads them.
 */
package com.mirefen.app.service

import com.mirefen.app.App
import com.mirefen.app.Harness
import com.mirefen.app.api.ApiResult
import com.mirefen.app.api.dto.Server
import com.mirefen.app.ui.activities.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Playback, the station library, track metadata; through MainActivity as launched. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    @get:Rule
    val harness = Harness

    private lateinit var activity: MainActivity
    /**
     * Throws if the bind has not been answered; read only after a launch.
     */
    private val service get() = activity.viewModel.service.value!!
    /**
     * The path of the current item's URI, for example "/stream/102/21" for server 2 and channel
     * 21; null while no item is set.
     */
    private val streamPath get() = service.exoPlayer.currentMediaItem?.localConfiguration?.uri?.path

    @Before
    fun setUp() {
        Harness.startBackend()
        App.preferences.isAutoStartEnabled = true
        App.preferences.isSmoothStartEnabled = false
        App.preferences.defaultVolume = 0.5f
    }

    private fun launchPlaying(serverId: Long, channelId: Long) {
        App.preferences.defaultServer = serverId
        App.preferences.setChannelForServer(serverId, channelId)
        activity = Harness.launchMain().get()
        // Advances the main looper until the view model reports Playing, so every test that uses
        // launchPlaying starts from a playing stream.
        Harness.idleUntil { activity.viewModel.playbackState.value == PlaybackState.Playing }
    }

    @Test
    fun launchAutoStartsTheSavedStation() {
        launchPlaying(2, 21)
        assertEquals("/stream/102/21", streamPath)
        assertEquals("Enigmatic Night", activity.currentMediaController()!!.mediaMetadata.title)
    }

    @Test
    fun selectServerSwitchesTheStream() {
        launchPlaying(1, 11)
        assertEquals("/stream/101/11", streamPath)
        activity.selectServer(2)
        // Waits for isPlaying as well as the new path, because the item changes before the new
        // stream is ready.
        Harness.idleUntil { streamPath == "/stream/102/21" && service.exoPlayer.isPlaying }
    }

    @Test
    fun failingStreamFallsBack() {
        // Channel 12's primary URL always answers 503.
        launchPlaying(1, 12)
        // Reaching Playing with channel 12 despite the 503 from its primary URL is what this test
        // checks; the path is the same on either URL.
        assertEquals("/stream/101/12", streamPath)
    }

    @Test
    fun libraryChildrenAreTheStations() {
        // No launchPlaying here: the library is loaded whether or not playback starts.
        activity = Harness.launchMain().get()
        Harness.idleUntil { activity.viewModel.radioStations.value != null }
        val titles = activity.viewModel.radioStations.value!!.map { it.getString(Server.extraTitle) }
        // The bundles come in the same order as the service's servers.
        assertEquals(service.servers().map { it.title }, titles)
        assertEquals("Mirefen Lounge", titles.first())
    }

    @Test
    fun icyTitleBecomesMetadataWithTrackId() {
        launchPlaying(1, 11)
        val controller = activity.currentMediaController()!!
        // A longer timeout, since the first ICY title of the stream arrives only after a while.
        Harness.idleUntil(20000) { controller.mediaMetadata.trackNumber != null }
        val metadata = controller.mediaMetadata
        val history = runBlocking {
            (service.currentServer()!!.getHistory()!!.first { it !is ApiResult.Loading } as ApiResult.Success).data
        }
        // The track is found by matching its full metadata text to the description the controller
        // received.
        val track = history.tracks.first { it.fullMetadata == metadata.description.toString() }
        assertEquals(track.id.toInt(), metadata.trackNumber)
        assertEquals(track.author, metadata.artist.toString())
        // The track's cover reaches controllers, not masked by the station's logo.
        assertNotNull(metadata.artworkData)
        assertTrue(metadata.artworkUri.toString() != service.currentServer()!!.logoUrl)
    }

    @Test
    fun sleepTimerStopsPlaybackAtZero() {
        launchPlaying(1, 11)
        // A two-step timer: timeUntilStop reaches 1 while the player still plays, then 0 stops it.
        App.preferences.defaultTimer = 2
        service.startTimer()
        Harness.idleUntil { service.timeUntilStop.value == 1 }
        assertTrue(service.exoPlayer.playWhenReady)
        Harness.idleUntil { !service.isStopTimerStarted }
        assertEquals(0, service.timeUntilStop.value)
        assertFalse(service.exoPlayer.playWhenReady)
        // The view model's state changes only after the player stops, hence a separate wait.
        Harness.idleUntil { activity.viewModel.playbackState.value == PlaybackState.Stopped }
    }

    @Test
    fun smoothStartRaisesVolumeToTheDefault() {
        // Overrides setUp's false and 0.5 before the launch, which reads both.
        App.preferences.isSmoothStartEnabled = true
        App.preferences.defaultVolume = 0.8f
        activity = Harness.launchMain().get()
        // The player starts at 1.0 and a ramp step never lowers it: 0.8 comes only from the
        // controller's 0.8 / 20 raised by the ramp.
        Harness.idleUntil { activity.viewModel.service.value != null && service.exoPlayer.volume == 0.8f }
    }
}
