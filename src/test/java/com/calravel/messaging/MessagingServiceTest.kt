/*
 * Builds MessagingService in Robolectric and reads what the shadow NotificationManager recorded.
 * The tests cover a notification message's channel, text, icon, auto-cancel flag and tap target;
 * data-only messages that keep their own extras; the channel made on a new token; and the sample
 * test notification.
 */
package com.calravel.messaging

import android.app.Notification
import android.app.NotificationManager

import androidx.core.os.bundleOf

import com.calravel.R
import com.calravel.activity.InitialActivity
import com.google.firebase.messaging.RemoteMessage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    /**
     * create() runs the service's onCreate before the tests call its callbacks directly.
     */
    private val service = Robolectric.buildService(MessagingService::class.java).create().get()
    private val manager = service.getSystemService(NotificationManager::class.java)!!
    /**
     * A getter, so each read lists everything posted up to then.
     */
    private val notifications get() = shadowOf(manager).allNotifications

    /**
     * The PendingIntent's shadow returns the Intent it was built from, so its component and extras
     * can be checked.
     */
    private fun Notification.tapIntent() = shadowOf(contentIntent).savedIntent

    @Test
    fun messagePostsNotificationThatOpensInitialActivityWithItsData() {
        // Title and body travel under the gcm.notification keys; link is plain data and must reach
        // the tap intent.
        val data = bundleOf("gcm.n.e" to "1", "gcm.notification.title" to "Title", "gcm.notification.body" to "Body", "link" to "a")
        service.onMessageReceived(RemoteMessage(data))

        val notification = notifications.single()
        assertEquals("com.calravel.pma.CLOUD_MESSAGING", notification.channelId)
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals(InitialActivity::class.java.name, notification.tapIntent().component!!.className)
        assertEquals("a", notification.tapIntent().getStringExtra("link"))
    }

    @Test
    fun eachDataOnlyMessageKeepsItsOwnExtras() {
        // Two messages that differ only in their link: each tap intent must keep its own value
        // rather than the later one's.
        service.onMessageReceived(RemoteMessage(bundleOf("link" to "a")))
        service.onMessageReceived(RemoteMessage(bundleOf("link" to "b")))

        assertEquals(setOf("a", "b"), notifications.map { it.tapIntent().getStringExtra("link") }.toSet())
        // Without the gcm keys, no title is set.
        assertNull(notifications.first().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun newTokenCreatesTheChannelNamedWithTheApp() {
        service.onNewToken("token")

        // The same channel id that posted notifications use.
        assertEquals("Calravel messages", manager.getNotificationChannel("com.calravel.pma.CLOUD_MESSAGING").name)
    }

    @Test
    fun testNotificationCarriesItsSampleData() {
        MessagingService.createTestNotification(service)

        val notification = notifications.single()
        assertEquals("Open Alarm", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Test notification", notification.extras.getString(Notification.EXTRA_TEXT))
        // The key set must match exactly, so an added or missing extra fails the test.
        assertEquals(setOf("body", "controls", "title", "messageLink"), notification.tapIntent().extras!!.keySet())
    }
}
