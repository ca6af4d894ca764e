package com.mirefen.app.viewmodels

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaMetadata
import com.mirefen.app.App
import com.mirefen.app.api.dto.Channel
import com.mirefen.app.api.dto.Server
import com.mirefen.app.service.MediaService
import com.mirefen.app.service.PlaybackState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    /** The bound service, null until MainActivity's BIND_SERVICE connection arrives. */
    val service = MutableLiveData<MediaService?>()

    /** The stations' extras bundles from the media browser, null until fetched. */
    val radioStations = MutableLiveData<List<Bundle>?>()
    val playbackState = MutableLiveData(PlaybackState.Stopped)
    val currentMetadata = MutableLiveData<MediaMetadata>()
    val currentServer = MutableLiveData<Long>()
    val currentChannel = MutableLiveData<Channel>()
    var config: Server.Config? = null

    /**
     * Raises the player's volume to the saved default over getIncreaseVolumeTiming() in
     * VOLUME_STEPS steps. Step one is the smooth start volume (default / 20); a step never lowers
     * the volume, so without smooth start nothing changes.
     */
    fun startTimer() {
        // Launched in viewModelScope, so the ramp is cancelled with the view model and never
        // outlives the screen.
        viewModelScope.launch {
            // The bind may answer after the controller that calls this.
            while (service.value == null) delay(50)
            val target = App.preferences.defaultVolume
            // For example, a timing of 2000 ms gives 100 ms per step. There is no wait after the
            // last step, so the ramp ends after 19 waits.
            val stepDelay = App.preferences.getIncreaseVolumeTiming() / VOLUME_STEPS
            for (step in 1..VOLUME_STEPS) {
                // Read again on every step. If the service is gone, the ramp stops at the volume
                // already reached.
                val player = service.value?.exoPlayer ?: return@launch
                // For example, a target of 0.8 at step 10 gives 0.4, which is applied only if the
                // player is quieter than that.
                player.volume = maxOf(player.volume, target * step / VOLUME_STEPS)
                if (step < VOLUME_STEPS) delay(stepDelay)
            }
        }
    }

    private companion object {
        const val VOLUME_STEPS = 20
    }
}
