package com.mirefen.app.service

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirefen.app.App
import com.mirefen.app.api.ApiResult
import com.mirefen.app.api.DownloadResult
import com.mirefen.app.api.dto.Server

class MediaSource {
  sealed class State {
    object Created : State()
    object Initializing : State()
    object Initialized : State()
    data class Error(val error: Throwable) : State()
  }

  private val onStateChangeListeners = mutableListOf<(State) -> Unit>()
  /**
   * Only Initialized and Error notify listeners, and they do so while holding the list lock, so a
   * listener added by whenReady is either called here or sees the new state itself.
   */
  var state: State = State.Created
    set(value) {
      when (value) {
        is State.Initialized,
        is State.Error -> {
          synchronized(onStateChangeListeners) {
            field = value
            onStateChangeListeners.forEach { it.invoke(state) }
          }
        }
        else -> field = value
      }
    }

  var serverList: List<Server> = emptyList()

  val mediaLibraryRoot: MediaItem by lazy {
    MediaItem.Builder()
      .setMediaId(browsableRoot)
      .setMediaMetadata(
        MediaMetadata.Builder()
          .setIsBrowsable(true)
          .setIsPlayable(false)
          .setMediaType(MediaMetadata.MEDIA_TYPE_FOLDER_RADIO_STATIONS)
          .build()
      )
      .build()
  }

  fun whenReady(performAction: (State) -> Unit): Boolean {
    // The lock the setter notifies under keeps the check and the add on the same state, so no
    // listener is added after its notification or while the list is iterated. Listeners added here
    // are never removed, so a later Error or Initialized calls them again.
    return synchronized(onStateChangeListeners) {
      val currentState = state
      if (currentState is State.Created || currentState is State.Initializing) {
        onStateChangeListeners += performAction
        false
      } else {
        performAction(currentState)
        true
      }
    }
  }

  suspend fun load() {
    App.apiClient.getServerList().collect {
      when (it) {
        is ApiResult.Success -> {
          serverList = it.data

          // If the newest invalidation date differs from the stored one,
          // drop cached cover images and remember the new date
          val cachedDate = App.preferences.invalidationDate
          // An empty list keeps the stored date.
          val invalidationDate = serverList.maxOfOrNull(Server::invalidationDate) ?: cachedDate
          if (invalidationDate != cachedDate) {
            App.clearCoverCache()
            App.preferences.invalidationDate = invalidationDate
          }

          App.preferences.cacheServerList(serverList)
          completeLoad()
        }
        is ApiResult.Loading -> {
          state = State.Initializing
        }
        is ApiResult.Failure -> {
          // Try to load latest known state as fallback
          serverList = App.preferences.cachedServerList()
          if (serverList.isNotEmpty()) {
            completeLoad()
          } else {
            // There is obviously nothing here at all
            state = State.Error(it.error)
          }
        }
      }
    }
  }

  private suspend fun completeLoad() {
    // Logos load one at a time. A failed logo is only recorded, so Initialized is always set once
    // every server has been tried.
    serverList.forEach { server ->
      val logoUrl = server.logoUrl ?: return@forEach
      App.apiClient.loadImage(logoUrl).collect {
        when (it) {
          is DownloadResult.Success -> {
            server.logoUri = it.contentUri
            server.logoUriPng = it.pngContentUri
            server.logo = it.bitmap
          }
          is DownloadResult.Failure -> {
            FirebaseCrashlytics.getInstance().recordException(it.error)
          }
        }
      }
    }
    state = State.Initialized
  }

  companion object {
    const val browsableRoot = "/"
  }
}
