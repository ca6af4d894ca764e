package com.mirefen.app

import androidx.media3.exoplayer.audio.TeeAudioProcessor
import java.nio.ByteBuffer

/**
 * The tee sink MediaRenderersFactory hands every PCM buffer to. Nothing reads the audio from here
 * yet, so both calls only take it.
 */
class VisualizerSink : TeeAudioProcessor.AudioBufferSink {
    /**
     * No state is kept, so a format change or flush needs nothing reset.
     */
    override fun flush(sampleRateHz: Int, channelCount: Int, encoding: Int) {}

    override fun handleBuffer(buffer: ByteBuffer) {}
}
