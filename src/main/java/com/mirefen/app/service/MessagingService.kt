package com.mirefen.app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mirefen.app.R
import com.mirefen.app.ui.activities.MainActivity

import timber.log.Timber

class MessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * Creating an existing channel again only updates its name and description, so this is
         * safe on every app start. Below API 26 there are no channels.
         */
        fun createNotificationChannel(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val channel = NotificationChannel(
                context.getString(R.string.default_notification_channel_id),
                context.getString(R.string.channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = context.getString(R.string.channel_description)
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onNewToken(token: String) {
        // The token is only logged; nothing here sends it anywhere.
        Timber.tag("FCM").d("New token: %s", token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A notification payload wins; data-only messages may carry the same fields as data.
        val title = message.notification?.title ?: message.data["title"]
        val body = message.notification?.body ?: message.data["body"]
        Timber.tag("FCM").i("Message from %s: %s", message.from, title)
        // A message with neither a title nor a body shows nothing.
        if (title == null && body == null) return

        // CLEAR_TOP closes any activities above an existing MainActivity instead of stacking a new
        // one on top of them.
        val intent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_IMMUTABLE: the intent cannot be altered by whoever fires it, and API 31 and later
        // require the mutability to be stated. Every notification shares request code 0.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each message gets its own id (FCM always sets one) so a new one does not replace the previous.
        notificationManager.notify(message.messageId?.hashCode() ?: System.currentTimeMillis().toInt(), notification)
    }
}
