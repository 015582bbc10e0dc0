package com.valbeto.screambox.fcm

import O.p_2
import O.q_2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build

import com.valbeto.screambox.R
import com.valbeto.screambox.view.activity.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Shows each incoming push as a system notification that reopens the app at SplashActivity.
 */
class ApplicationFirebaseMessagingService : FirebaseMessagingService() {
    private var title: String? = ""
    private var message: String? = ""
    private var intent: Intent? = null

    private fun notifyUser(title: String, messageBody: String) {
        // From API 31 a PendingIntent must declare mutability; older versions get
        // FLAG_UPDATE_CURRENT instead.
        val flag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 with the same intent each time means every notification shares one
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            flag
        )
        val channelId = getString(R.string.default_notification_channel_id)
        val channelName: CharSequence =
            getString(R.string.app_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder: q_2
        mBuilder = q_2(this@ApplicationFirebaseMessagingService, channelId)
        mBuilder.s_2.icon = R.mipmap.ic_launcher
        mBuilder.e = q_2.c(title)
        mBuilder.f = q_2.c(messageBody)
        // Flag 16 set to true makes the notification dismiss itself when tapped.
        mBuilder.d(16, true)
        mBuilder.s_2.sound = defaultSoundUri
        // Stream type -1 leaves the sound routed by the audio attributes set below rather than a
        // legacy stream.
        mBuilder.s_2.audioStreamType = -1

        val audioAttributes = p_2.a(
            p_2.d(
                p_2.c(p_2.b(), AudioAttributes.CONTENT_TYPE_SONIFICATION),
                AudioAttributes.USAGE_NOTIFICATION
            )
        )

        mBuilder.s_2.audioAttributes = audioAttributes
        mBuilder.g = pendingIntent
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists is harmless, so this runs on every message.
        val notificationChannel: NotificationChannel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(notificationChannel)
        val notification = mBuilder.b()

        // Id 0 is reused, so each new notification replaces the previous one instead of stacking.
        notificationManager.notify(0, notification)
    }

    /**
     * A data payload leaves title and message at their previous values; only a notification-only
     * message refreshes them.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        intent = Intent(applicationContext, SplashActivity::class.java)
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        var extra: MutableMap<String, String?> = HashMap()
        if (remoteMessage.data.isNotEmpty()) {
            for (key in remoteMessage.data.keys) {
            }
        } else {
            // Throws if the message carries neither data nor a notification block.
            title = remoteMessage.notification!!.title
            message = remoteMessage.notification!!.body
        }
        // toString() turns a null title or body into the text "null".
        notifyUser(title.toString(), message.toString())

    }

    override fun onNewToken(token: String) {
    }

}
