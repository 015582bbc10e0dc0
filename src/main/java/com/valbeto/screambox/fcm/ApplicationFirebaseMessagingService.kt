/*
 * Shows a system notification for each incoming push message and opens SplashActivity when it is
 * tapped. onMessageReceived stores a fresh launch Intent in the intent field and, when the message
 * has no data entries, copies its notification title and body into the title and message fields.
 * It then calls notifyUser, which wraps that stored Intent in a PendingIntent, creates the channel
 * and posts the notification. The intent field must be set before notifyUser runs, because
 * notifyUser reads it rather than taking it as a parameter.
 */
package com.valbeto.screambox.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat

import com.valbeto.screambox.R
import com.valbeto.screambox.view.activity.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ApplicationFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * title and message live on the service instance, so a message with data entries leaves them
     * unchanged and the previous values (or "" at first) are shown.
     */
    private var title: String? = ""
    private var message: String? = ""
    private var intent: Intent? = null

    private fun notifyUser(title: String, messageBody: String) {
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_MUTABLE is
        // used there; older versions get FLAG_UPDATE_CURRENT instead.
        val flag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 is used on every call, so all notifications share one PendingIntent
        // identity.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            flag
        )
        val channelId = getString(R.string.default_notification_channel_id)
        val channelName: CharSequence =
            getString(R.string.app_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder: NotificationCompat.Builder
        mBuilder = NotificationCompat.Builder(this@ApplicationFirebaseMessagingService, channelId)
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(messageBody)
        // Auto-cancel makes the notification dismiss itself when tapped.
        mBuilder.setAutoCancel(true)
        // setSound also leaves the stream type at the default (-1) and sets the sonification /
        // notification audio attributes.
        mBuilder.setSound(defaultSoundUri)
        mBuilder.setContentIntent(pendingIntent)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created on every message; creating a channel whose id already exists does
        // not reset an importance the user has changed.
        val notificationChannel: NotificationChannel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(notificationChannel)
        val notification = mBuilder.build()

        // Id 0 is fixed, so each new notification replaces the one already showing.
        notificationManager.notify(0, notification)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        intent = Intent(applicationContext, SplashActivity::class.java)
        // CLEAR_TOP removes the activities above SplashActivity if it is already in the task.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        var extra: MutableMap<String, String?> = HashMap()
        if (remoteMessage.data.isNotEmpty()) {
            for (key in remoteMessage.data.keys) {
            }
        } else {
            // The !! throws if a message arrives with neither data nor a notification payload.
            title = remoteMessage.notification!!.title
            message = remoteMessage.notification!!.body
        }
        // toString() turns a null title or body into the text "null".
        notifyUser(title.toString(), message.toString())

    }

    override fun onNewToken(token: String) {
    }

}
