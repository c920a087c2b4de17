/*
 * Turns each incoming cloud message into a system notification that opens InitialActivity with the
 * message's data as extras. onMessageReceived passes the message to the companion's
 * createNotification. That call converts it to an intent plus title and body, ensures the channel
 * exists, and posts the notification under a process-wide counter id. onNewToken only forwards the
 * token change to the injected CloudMessaging. createTestNotification runs the same path with a
 * hand-built payload.
 */
package com.calravel.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calravel.R
import com.calravel.activity.InitialActivity
import com.calravel.commons.extension.android.app.PendingIntents
import com.calravel.pra.common.AppStrings

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(FirebaseMessagingService::class)
class MessagingService : Hilt_MessagingService() {

    @Inject
    lateinit var cloudMessaging: CloudMessaging

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        cloudMessaging.onFcmNewToken()
    }

    /**
     * Every message becomes a notification, including those without a notification part, whose
     * title and body are then null.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        createNotification(applicationContext, remoteMessage)
    }

    companion object {
        internal const val CHANNEL_ID_NOTIFICATION = "com.calravel.pma.CLOUD_MESSAGING"
        internal val TAG = MessagingService::class.java.simpleName

        /**
         * Shared by all calls in the process and incremented on each post, so notifications do not
         * replace each other. It restarts at 0 when the process is restarted.
         */
        private var notificationId = 0

        internal fun createNotification(ctx: Context, remoteMessage: RemoteMessage) {
            val intent = remoteMessage.toIntent()
            val title = remoteMessage.notification?.title
            val body = remoteMessage.notification?.body
            createNotification(ctx, intent, title, body)
        }

        internal fun createNotification(ctx: Context, intent: Intent, title: String?, body: String?) {
            // Runs before every post so the channel exists on Android O and later. Creating a
            // channel whose id already exists does not add a second one.
            createNotificationChannel(ctx)

            // The message's extras are copied onto the launch intent so the activity can read the
            // payload.
            val launchIntent = Intent(ctx, InitialActivity::class.java)
                .putExtras(intent)

            val notification = NotificationCompat.Builder(ctx, CHANNEL_ID_NOTIFICATION)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(PendingIntents.getActivity(ctx, launchIntent))
                .setAutoCancel(true)
                .build()

            // The pair of tag and id identifies the notification, so an id reused after a restart
            // replaces a notification still shown under this tag.
            NotificationManagerCompat.from(ctx)
                .notify("FCM Service", notificationId++, notification)
        }

        @JvmStatic
        fun createNotificationChannel(context: Context) {
            // The channel is created only when the cloud_messaging resource flag is true. Below
            // Android O channels do not exist and the builder's channel id is ignored.
            if (context.resources.getBoolean(R.bool.cloud_messaging)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val name = AppStrings.format(context.getString(R.string.messaging_service_channel_name))
                    val channel = NotificationChannel(CHANNEL_ID_NOTIFICATION, name, importance)

                    val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                    notificationManager.createNotificationChannel(channel)
                }
            }
        }

        /**
         * Builds extras in the same key layout as a message payload, with controls given as a JSON
         * string, and posts them through the normal path.
         */
        fun createTestNotification(context: Context) {
            val title = "Open Alarm"
            val message = "Test notification"

            val intent = Intent()
            intent.putExtras(
                Bundle().apply {
                    putString("body", "Body")
                    putString(
                        "controls",
                        "{\n" +
                                "   \"selectNavigation\":\"Alarm\"\n" +
                                "}"
                    )
                    putString("title", "TITLE")
                    putString("messageLink", "https://www.google.com/")
                }
            )
            createNotification(context, intent, title, message)
        }
    }
}
