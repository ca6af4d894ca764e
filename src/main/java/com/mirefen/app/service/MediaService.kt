/*
 * Runs one ExoPlayer behind a Media3 library session and points it at the saved station's stream
 * once the station list has loaded. onCreate builds the player, its equalizer and the session,
 * then starts the load, and the ready callback calls reloadStreams to pick the station and channel
 * from preferences. A playback error swaps once to the channel's fallback URL; the isFallback
 * guard is reset whenever reloadStreams or onAddMediaItems picks a channel. Browsers get the
 * stations through LibraryCallback, while a bound activity can reach the sleep timer, which counts
 * down on the main-thread scope and stops the player at zero.
 */
package com.mirefen.app.service

import android.content.Intent
import android.media.audiofx.Equalizer
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionError
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.mirefen.app.App
import com.mirefen.app.Constants
import com.mirefen.app.LogManager
import com.mirefen.app.VisualizerSink
import com.mirefen.app.api.dto.Channel
import com.mirefen.app.api.dto.Server
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Plays the chosen station's stream. Media3 controllers and browsers bind to it through the
 * MediaLibrarySession; MainActivity also binds with BIND_SERVICE to reach the service itself.
 */
class MediaService : MediaLibraryService() {
    /**
     * Held in the companion so it can be reached without a service instance; onDestroy releases it
     * and sets it back to null.
     */
    companion object {
        /** On the player's audio session; null until the session exists or when effects fail. */
        var equalizer: Equalizer? = null
    }

    /**
     * Handed out by onBind only for BIND_SERVICE intents, so a holder can call the service's
     * public methods directly.
     */
    inner class ServiceBinder : Binder() {
        val service: MediaService
            get() = this@MediaService
    }

    private val binder = ServiceBinder()
    /**
     * Main dispatcher, because the timer sets LiveData values and drives the player from its
     * coroutine; SupervisorJob keeps one failing child from cancelling the others, and onDestroy
     * cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val mediaSource = MediaSource()
    /**
     * Assigned in onCreate; onGetSession and onDestroy rely on that having run.
     */
    private lateinit var mediaSession: MediaLibrarySession
    /**
     * Readable from outside (the player screen reads its audio session id) but replaced only here.
     */
    lateinit var exoPlayer: ExoPlayer
        private set

    /** The channel playing now; the metadata renderer reads it. */
    private var currentChannel: Channel? = null
    /** Set once the fallback URL of the current channel is playing, so it is tried only once. */
    private var isFallback = false

    /**
     * Seconds left on the sleep timer, posted once a second and set to 0 when it runs out;
     * stopTimer leaves the last value in place.
     */
    val timeUntilStop = MutableLiveData<Int>()
    /**
     * True from startTimer until the countdown ends or stopTimer cancels it.
     */
    var isStopTimerStarted = false
        private set
    private var stopTimerJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        // The renderers factory gets lambdas, read only when it asks for them, and both use !!;
        // reloadStreams and onAddMediaItems set currentChannel before handing the player an item.
        // The true flag has the player handle audio focus itself.
        exoPlayer = ExoPlayer.Builder(
            this,
            MediaRenderersFactory(this, VisualizerSink(), { currentServer()!! }, { currentChannel!! })
        )
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                true
            )
            .build()
        exoPlayer.addListener(PlayerListener())
        // Does nothing while the session id is unset; onAudioSessionIdChanged creates the
        // equalizer once the player has an id.
        createEqualizer(exoPlayer.audioSessionId)
        mediaSession = MediaLibrarySession.Builder(this, exoPlayer, LibraryCallback()).build()

        // Registered before the load is launched below, so the Initialized state reaches this
        // callback and the first stream is set without a request from any screen.
        mediaSource.whenReady { state ->
            when (state) {
                is MediaSource.State.Initialized -> {
                    log("[SUCCESS|GREEN] Stations loaded: ${servers().size}")
                    reloadStreams()
                }
                is MediaSource.State.Error -> log("[CRASH|RED] No stations: ${state.error.message}")
                else -> {}
            }
        }
        // Runs on the main scope, so onDestroy cancels a load still in progress.
        scope.launch { mediaSource.load() }
    }

    /**
     * Every controller and browser gets the same session.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession = mediaSession

    /**
     * Any other action, including Media3's own binding, goes to the superclass, which serves the
     * session.
     */
    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == Constants.Actions.BIND_SERVICE) binder else super.onBind(intent)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == Constants.Actions.PLAY_WHEN_READY) {
            // The alarm: play as soon as the stations are there (reloadStreams has run by then).
            mediaSource.whenReady { state ->
                if (state is MediaSource.State.Initialized) {
                    // prepare comes before play because a player that was paused when
                    // reloadStreams ran was left idle and unprepared.
                    exoPlayer.prepare()
                    exoPlayer.play()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // The timer and scope stop first so no coroutine touches the player after it is released,
        // and the session is released before the player it wraps.
        stopTimer()
        scope.cancel()
        mediaSession.release()
        exoPlayer.release()
        equalizer?.release()
        equalizer = null
        super.onDestroy()
    }

    fun servers(): List<Server> = mediaSource.serverList

    /** The saved station, else the first one; null while no station has loaded. */
    fun currentServer(): Server? =
        servers().firstOrNull { it.id == App.preferences.defaultServer } ?: servers().firstOrNull()

    /**
     * The saved channel of that station, else its first; for example a saved id missing from the
     * channels falls back to the first one. Null only when the station has no channels.
     */
    private fun channelOf(server: Server): Channel? {
        val saved = App.preferences.getChannelForServer(server.id)
        return server.channels.firstOrNull { it.id == saved } ?: server.channels.firstOrNull()
    }

    /**
     * The media id is the station id as text, the same id LibraryCallback hands to browsers and
     * onAddMediaItems matches against.
     */
    private fun mediaItemOf(server: Server, url: String): MediaItem = MediaItem.Builder()
        .setMediaId(server.id.toString())
        .setUri(url)
        // No artwork on the item: Media3 lays the item's artwork over the track cover of each ICY entry.
        .setMediaMetadata(server.toMediaMetadata(true).buildUpon().setArtworkUri(null).build())
        .build()

    /**
     * Switches the player to the saved station and channel. Play or pause stays as it was; a player
     * that was playing is prepared again on the new stream.
     */
    fun reloadStreams() {
        // With no station or no channel the player keeps whatever item it had.
        val server = currentServer() ?: return
        val channel = channelOf(server) ?: return
        currentChannel = channel
        // A newly chosen channel gets its own single try at the fallback URL.
        isFallback = false
        // Read before the item is replaced and written back after, so the swap keeps play or pause
        // as it was.
        val wasPlaying = exoPlayer.playWhenReady
        exoPlayer.setMediaItem(mediaItemOf(server, channel.streamUrl))
        exoPlayer.playWhenReady = wasPlaying
        // A paused player is not prepared, so the new stream is not fetched until someone presses
        // play.
        if (wasPlaying) exoPlayer.prepare()
        log("[INFO|CYAN] Station ${server.title}, channel ${channel.bitrate} ${channel.format}: ${channel.streamUrl}")
    }

    /** Counts down from the saved timer each second; at zero playback stops. */
    fun startTimer() {
        // Cancelling the previous countdown keeps a single one running; starting again always
        // begins from the full saved time.
        stopTimerJob?.cancel()
        isStopTimerStarted = true
        stopTimerJob = scope.launch {
            // Read at each start. With 1800 the value shows 1800 down to 1 and playback stops
            // after 1800 one-second waits; a value of 0 or less skips the loop and stops playback
            // at once.
            var secondsLeft = App.preferences.defaultTimer
            while (secondsLeft > 0) {
                timeUntilStop.value = secondsLeft
                delay(1000)
                secondsLeft--
            }
            isStopTimerStarted = false
            timeUntilStop.value = 0
            // After stop the player is idle, which is why the play paths prepare before playing.
            exoPlayer.pause()
            exoPlayer.stop()
            log("[INFO|CYAN] Sleep timer stopped playback")
        }
    }

    /**
     * Only cancels the countdown; playback is not touched and timeUntilStop keeps its last value.
     */
    fun stopTimer() {
        stopTimerJob?.cancel()
        stopTimerJob = null
        isStopTimerStarted = false
    }

    /**
     * An unset id returns early and leaves any existing equalizer as it is.
     */
    private fun createEqualizer(audioSessionId: Int) {
        if (audioSessionId == C.AUDIO_SESSION_ID_UNSET) return
        try {
            equalizer?.release()
            // The previous one is released first, so only the equalizer on the newest session
            // stays attached; priority 0, enabled state taken from preferences.
            equalizer = Equalizer(0, audioSessionId).apply { enabled = App.preferences.equaliserActive }
        } catch (e: Exception) {
            // Devices (and hosts) without audio effects play on without an equalizer.
            equalizer = null
            Timber.e(e, "Equalizer unavailable on session $audioSessionId")
        }
    }

    /**
     * Each line goes both to Timber and to LogManager, which keeps it for the app's own log.
     */
    private fun log(message: String) {
        Timber.i(message)
        LogManager.addLog(this, message)
    }

    private inner class PlayerListener : Player.Listener {
        /**
         * A new session id rebuilds the equalizer on that session.
         */
        override fun onAudioSessionIdChanged(audioSessionId: Int) = createEqualizer(audioSessionId)

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Logs every time the player reaches STATE_READY, including after a switch to the
            // fallback.
            if (playbackState == Player.STATE_READY) {
                log("[SUCCESS|GREEN] Playing ${exoPlayer.currentMediaItem?.localConfiguration?.uri}")
            }
        }

        /**
         * On a first failure with a fallback URL, isFallback turns true and the fallback item is
         * prepared; a failure on the fallback then finds isFallback true and only logs, leaving
         * the player in its error state.
         */
        override fun onPlayerError(error: PlaybackException) {
            val server = currentServer()
            val fallback = currentChannel?.fallbackStreamUrl
            log("[ERROR|ORANGE] Stream failed (${error.errorCodeName}): ${error.message}")
            if (server != null && fallback != null && !isFallback) {
                isFallback = true
                log("[INFO|CYAN] Switching to fallback stream $fallback")
                exoPlayer.setMediaItem(mediaItemOf(server, fallback))
                // playWhenReady is left untouched, so the fallback starts playing only if the
                // player was set to play.
                exoPlayer.prepare()
            } else {
                log("[CRASH|RED] No stream left for ${server?.title}")
            }
        }
    }

    /**
     * Serves a flat library: a fixed root, and below it every station.
     */
    private inner class LibraryCallback : MediaLibrarySession.Callback {
        override fun onGetLibraryRoot(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            params: LibraryParams?
        ): ListenableFuture<LibraryResult<MediaItem>> =
            Futures.immediateFuture(LibraryResult.ofItem(mediaSource.mediaLibraryRoot, params))

        override fun onGetChildren(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            parentId: String,
            page: Int,
            pageSize: Int,
            params: LibraryParams?
        ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            // A SettableFuture takes only its first value; later set calls return false, so a
            // later load cannot change an answer already given.
            val result = SettableFuture.create<LibraryResult<ImmutableList<MediaItem>>>()
            // The answer waits for the station list; whenReady may call back on a later load too.
            mediaSource.whenReady { state ->
                if (state is MediaSource.State.Error) {
                    result.set(LibraryResult.ofError(SessionError.ERROR_IO))
                } else {
                    // Every station is returned whatever the parentId, page or pageSize; each is
                    // built with the same station-id media ids that onAddMediaItems looks up.
                    val stations = servers().map {
                        MediaItem.Builder().setMediaId(it.id.toString()).setMediaMetadata(it.toMediaMetadata()).build()
                    }
                    result.set(LibraryResult.ofItemList(stations, params))
                }
            }
            return result
        }

        /** A controller asking to play a station by its media id gets that station's stream. */
        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>
        ): ListenableFuture<MutableList<MediaItem>> = Futures.immediateFuture(
            mediaItems.map { item ->
                val server = servers().firstOrNull { it.id.toString() == item.mediaId }
                // An unknown media id, or a station with no channel, is passed through unchanged.
                val channel = server?.let { channelOf(it) }
                if (server == null || channel == null) {
                    item
                } else {
                    // Saving the station as the default makes currentServer, and the renderers'
                    // lambda, see it; the channel and fallback state are reset the same way
                    // reloadStreams resets them.
                    App.preferences.defaultServer = server.id
                    currentChannel = channel
                    isFallback = false
                    mediaItemOf(server, channel.streamUrl)
                }
            }.toMutableList()
        )
    }
}
