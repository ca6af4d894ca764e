/*
 * Checks two effects of starting the app in Robolectric: that App's start registers the default
 * notification channel with its string-resource name and description, and that MessagingService
 * turns both a notification payload and a data-only message into posted notifications. Both tests
 * read the same NotificationManager through Robolectric's shadow, which records every posted
 * notification. The channel test launches nothing and relies only on the application's start
 * having run when the runner created it.
 */
package com.mirefen.app

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.mirefen.app.service.MessagingService
import com.mirefen.app.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** App.onCreate (offline Firebase, inactive AppMetrica) and push messages. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The application Robolectric built for this test, already started, cast to App.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val notifications = app.getSystemService(NotificationManager::class.java)

    @Test
    fun appStartCreatesTheNotificationChannel() {
        // getNotificationChannel answers null for an unknown id, so a missing channel fails here
        // with a NullPointerException rather than an assertion message.
        val channel = notifications.getNotificationChannel(app.getString(R.string.default_notification_channel_id))
        assertEquals(app.getString(R.string.channel_name), channel.name)
        assertEquals(app.getString(R.string.channel_description), channel.description)
    }

    @Test
    fun pushMessagesArePostedOnTheChannelAndOpenThePlayer() {
        // create() runs the service's onCreate; onMessageReceived is then called directly, with no
        // binding needed.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // A notification payload, as FCM delivers it to a running app.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // Each message carries its own id, "0:1" here and "0:2" below.
            putString("google.message_id", "0:1")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Live tonight")
            putString("gcm.n.body", "Request your songs from 20:00")
        }))
        // A data-only message carrying the same fields.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setMessageId("0:2")
            .addData("title", "New station").addData("body", "Mirefen Jazz is on air").build())

        val posted = shadowOf(notifications).allNotifications
        // Titles are sorted, and texts below compared as a set, so the checks hold whatever order
        // allNotifications lists the two notifications in.
        assertEquals(listOf("Live tonight", "New station"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) }.sorted())
        assertEquals(setOf("Request your songs from 20:00", "Mirefen Jazz is on air"),
            posted.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }.toSet())
        posted.forEach {
            assertEquals(app.getString(R.string.default_notification_channel_id), it.channelId)
            // savedIntent is the Intent wrapped by the notification's PendingIntent, so this
            // checks that a tap would open MainActivity.
            assertEquals(MainActivity::class.java.name, shadowOf(it.contentIntent).savedIntent.component?.className)
        }
    }
}
