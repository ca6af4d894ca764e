/*
 * Customizes ExoPlayer's default renderer setup in two ways. It adds a single metadata renderer
 * that is given suppliers for the current server and channel. It also builds an audio sink whose
 * audio is copied to the given VisualizerSink through a TeeAudioProcessor.
 */
package com.mirefen.app.service

import android.content.Context
import android.os.Looper
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.audio.TeeAudioProcessor
import androidx.media3.exoplayer.metadata.MetadataOutput
import com.mirefen.app.VisualizerSink
import com.mirefen.app.api.dto.Channel
import com.mirefen.app.api.dto.Server
import java.util.ArrayList

class MediaRenderersFactory(context: Context, private val audioSink: VisualizerSink, private val currentServer: () -> Server, private val currentChannel: () -> Channel) : DefaultRenderersFactory(context) {
    override fun buildMetadataRenderers(context: Context, output: MetadataOutput, outputLooper: Looper, extensionRendererMode: Int, out: ArrayList<Renderer>) {
        // Only this renderer is added, in place of the default metadata renderers. The lambdas are
        // passed along so the renderer can read the current server and channel when it needs them,
        // not values fixed at construction.
        out.add(MediaMetadataRenderer(context, output, outputLooper, currentServer, currentChannel))
    }

    override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean): AudioSink = DefaultAudioSink.Builder(context).apply {
        // A fixed default capabilities set is used instead of capabilities queried from the
        // device.
        setAudioCapabilities(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES)
        // The tee passes audio through unchanged while handing each buffer to audioSink.
        setAudioProcessors(arrayOf<AudioProcessor>(TeeAudioProcessor(audioSink)))
    }.build()
}
