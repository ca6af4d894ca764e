package com.mirefen.app

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's AudioTrack reports every written frame as played at once, so ExoPlayer drains its
 * buffer instantly and flips between READY and BUFFERING on a live stream. This one plays at the
 * track's sample rate on the (test) clock while playing, like a device; registered in
 * robolectric.properties.
 */
@Implements(AudioTrack::class)
class RealtimeAudioTrack : ShadowAudioTrack() {
    @field:RealObject
    private lateinit var track: AudioTrack
    private var playedFrames = 0L
    private var playingSince = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        // For example, 100 ms at 44100 Hz adds 4410 frames.
        if (playingSince >= 0) playedFrames += (now - playingSince) * track.sampleRate / 1000
        // Time counts only while the track is playing, so a pause adds nothing on the next call.
        playingSince = if (track.playState == AudioTrack.PLAYSTATE_PLAYING) now else -1
        // A device cannot play what it has not received: an underrun.
        playedFrames = minOf(playedFrames, super.getPlaybackHeadPosition().toLong())
        return playedFrames.toInt()
    }

    @Implementation
    override fun flush() {
        super.flush()
        // A flush discards the queued frames, so counting starts again from zero.
        playedFrames = 0
    }
}
