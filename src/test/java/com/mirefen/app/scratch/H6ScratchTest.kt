package com.mirefen.app.scratch

import android.media.audiofx.Equalizer
import com.mirefen.app.ui.DeviceEqualizer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioEffect

@RunWith(RobolectricTestRunner::class)
class H6ScratchTest {
    @Test
    fun plain() {
        val eq = Equalizer(0, 3)
        println("H6 plain: effects=${ShadowAudioEffect.getAudioEffects().size} shadow=${Shadow.extract<Any>(eq).javaClass} bands=${eq.numberOfBands} range=${eq.bandLevelRange.toList()}")
    }

    @Test
    @Config(shadows = [DeviceEqualizer::class])
    fun device() {
        val eq = Equalizer(0, 3)
        println("H6 device: effects=${ShadowAudioEffect.getAudioEffects().size} shadow=${Shadow.extract<Any>(eq).javaClass} bands=${eq.numberOfBands} range=${eq.bandLevelRange.toList()} f=${eq.getCenterFreq(3)}")
    }
}
