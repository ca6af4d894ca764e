/*
 * Converts a Media3 player state integer into one of three playback states.
 */
package com.mirefen.app.service

import androidx.media3.common.Player

enum class PlaybackState {
  Stopped, Preparing, Playing;

  companion object {
    fun fromPlayerState(playerState: Int): PlaybackState {
      return when (playerState) {
        Player.STATE_READY -> Playing
        // Idle, ended and any unrecognised value all count as Stopped.
        Player.STATE_BUFFERING -> Preparing
        else -> Stopped
      }
    }
  }
}
