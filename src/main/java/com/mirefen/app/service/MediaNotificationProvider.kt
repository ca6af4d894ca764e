/*
 * Registers with Media3 as the notification provider for a media session. It has one entry point
 * that builds a notification from the session, its custom layout buttons and an action factory,
 * and one that handles custom command actions with their extras.
 */
package com.mirefen.app.service

import android.os.Bundle
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList

class MediaNotificationProvider() : MediaNotification.Provider {
    override fun createNotification(mediaSession: MediaSession, customLayout: ImmutableList<CommandButton>, actionFactory: MediaNotification.ActionFactory, onNotificationChangedCallback: MediaNotification.Provider.Callback): MediaNotification {
        TODO("Not yet implemented")
    }

    override fun handleCustomCommand(session: MediaSession, action: String, extras: Bundle): Boolean {
        TODO("Not yet implemented")
    }
}
