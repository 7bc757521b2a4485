/*
 * Receives Firebase Cloud Messaging callbacks, turning each incoming message that carries a
 * notification payload into a system notification and saving refreshed registration tokens.
 * onMessageReceived passes the title, body and whole message to showNotification, which reads the
 * data map. Its action key picks which activity a tap opens, while notification_id and id are
 * passed on as extras. When the payload has no click action, a tap always opens HomeActivity with
 * no extras. Both paths share the channel id notification_channel, request code 0 and notification
 * id 0, so each new notification replaces the one already shown.
 */
package com.fenriren.medisageapp.common

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.cases.CasesListActivity
import com.fenriren.medisageapp.modules.experts.ExpertDetailsActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.LiveEventActivity
import com.fenriren.medisageapp.modules.news.NewsActivity

class FirebaseMessageReceiver : FirebaseMessagingService() {



    /**
     * Messages whose notification part is null fall through with nothing shown, since the data map
     * is only read inside showNotification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        L.l("notification_:" + remoteMessage)

        if (remoteMessage.notification != null) {

            L.l("notification_1:" + remoteMessage.data)
            L.l("notification_1_1:" + remoteMessage.data["video"])
            L.l("notification_1_2:" + remoteMessage.data["action"])

            L.l("notification_2:" + remoteMessage.from)
            L.l("notification_3:" + remoteMessage.notification!!.title)
            L.l("notification_4:" + remoteMessage.notification!!.body)
            L.l("notification_5:" + remoteMessage.notification!!.clickAction)

            showNotification(
                remoteMessage.notification!!.title,
                remoteMessage.notification!!.body,
                remoteMessage
            )
        }
    }

    /**
     * Builds a RemoteViews from the notification layout, filling the title and message text views
     * and setting the app icon image.
     */
    private fun getCustomDesign(title: String?, message: String?): RemoteViews {
        L.l("___________Noti_5")
        val remoteViews = RemoteViews(applicationContext.packageName, R.layout.notification)
        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.message, message)
        remoteViews.setImageViewResource(R.id.icon, R.drawable.app_icon)
        return remoteViews
    }

    @SuppressLint("LaunchActivityFromNotification")
    fun showNotification(title: String?, message: String?, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        for ((key, value) in data) {
            L.l("________key:$key---value:$value")
        }
        val action: String? = remoteMessage.data["action"]

        // notification_id must be present and hold a decimal integer, or the !! or toInt throws
        // before anything is shown; for example "42" gives 42.
        val notificationId: Int = remoteMessage.data["notification_id"]!!.toInt()
        L.l("_______notification_id:" + notificationId)
        // A non-null click action selects the routed path below; the value itself is only checked
        // for presence and is never compared.
        if (remoteMessage.notification!!.clickAction != null) {
            var notificationIntent: Intent? = null
            // Maps the action key to a target activity; any action not listed, including a missing
            // one, yields null and so a notification with no tap target.
            notificationIntent = when (action) {
                "live_event" -> {
                    val id: String? = remoteMessage.data["id"]
                    val link: String? = remoteMessage.data["live_event_link"]

                    Intent(this, LiveEventActivity::class.java).apply {
                        putExtra("live_event_link", link)
                        putExtra("news_id", id)
                        putExtra("notificationId", notificationId)
                    }

                }
                "live_event_registration" -> {
                    val id: String? = remoteMessage.data["id"]

                    // Unlike the other branches, this one routes through HomeActivity with the
                    // action name as an extra, and passes the raw notification_id string under the
                    // key notification_id instead of the Int under notificationId.
                    Intent(this, HomeActivity::class.java).apply {
                        putExtra("action", "live_event_registration")
                        putExtra("id", id)
                        putExtra("notification_id", remoteMessage.data["notification_id"])
                    }

                }
                "news_article" -> {
                    val id: String? = remoteMessage.data["id"]
                    val link: String? = remoteMessage.data["live_event_link"]

                    Intent(this, NewsActivity::class.java).apply {
                        putExtra("news_id", id)
                        putExtra("notificationId", notificationId)
                    }
                }
                "expert" -> {
                    val id: String? = remoteMessage.data["id"]
                    val link: String? = remoteMessage.data["live_event_link"]

                    Intent(this, ExpertDetailsActivity::class.java).apply {
                        putExtra("expert", "most_watched")
                        putExtra("expertId", id)
                        putExtra("notificationId", notificationId)
                    }
                }
                "cases" -> {
                    val id: String? = remoteMessage.data["id"]
                    val link: String? = remoteMessage.data["live_event_link"]

                    // With an id, the id string is parsed into an Int caseId, so a non-numeric id
                    // throws; without one, the case list opens with only the notification id.
                    if (id != null) {
                        L.l("_______id:" + id)
                        Intent(this, CasesListActivity::class.java).apply {
                            putExtra("caseId", id.toInt())
                            putExtra("notificationId", notificationId)
                        }
                    } else {
                        Intent(this, CasesListActivity::class.java).apply {
                            putExtra("notificationId", notificationId)
                        }

                    }

                }
                "video" -> {
                    L.l("_______openVideo:")
                    // The video branch needs id to be present and numeric; for example id "7"
                    // gives videoId 7.
                    val id: Int = remoteMessage.data["id"]!!.toInt()
                    val link: String? = remoteMessage.data["live_event_link"]

                    Intent(this, FullScreenVideoActivity::class.java).apply {
                        putExtra("videoId", id)
                        putExtra("notificationId", notificationId)
                    }
                }
                else -> {
                    null
                }
            }
            if (notificationIntent != null) {
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are finished and it is brought forward instead of a new copy being
                // stacked.
                notificationIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // Request code 0 is shared. PendingIntents match on component, not extras, so a later
            // one for the same activity resolves to the existing intent, whose extras are replaced.
            val pendingIntent: PendingIntent?
            pendingIntent = if (notificationIntent != null) PendingIntent.getActivity(
                this, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            ) else null
            // setOnlyAlertOnce together with the fixed notification id 0 means a message arriving
            // while an earlier one is still shown replaces it without a new alert. The vibration
            // pattern alternates wait and vibrate: wait 1s, vibrate 1s, pause 1s, vibrate 1s,
            // pause 1s.
            val mBuilder = NotificationCompat.Builder(applicationContext, "notification_channel")
                .setSmallIcon(R.drawable.myicon) //a resource for your custom small icon
                .setAutoCancel(true) //dismiss the notification from the notification area when the user clicks on it
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000)) //Vibration
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
            // Both branches set the same title, text and small icon; the version check only
            // changes which log line is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                L.l("___________Noti_1")
                mBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.myicon) // notification icon
            } else {
                L.l("___________Noti_2")
                mBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.myicon)
            }
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // On Android 8.0 and later the builder's channel id must name a registered channel, so
            // the channel is created here before notify. Creating it again with the same id does
            // not raise an existing channel's importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                L.l("___________Noti_3")
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel =
                    NotificationChannel(
                        "notification_channel",
                        "web_app",
                        importance
                    )
                nm.createNotificationChannel(notificationChannel)
            }
            // Calling notify with id 0 replaces any notification this app is already showing under
            // id 0.
            nm.notify(0, mBuilder.build())
        } else {
            // This fallback handles payloads without a click action. It uses the same builder and
            // channel setup, but the tap always opens HomeActivity with no extras.
            val notificationIntent = Intent(this, HomeActivity::class.java)
            val pendingIntent: PendingIntent? = PendingIntent.getActivity(
                this, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val mBuilder = NotificationCompat.Builder(applicationContext, "notification_channel")
                .setSmallIcon(R.drawable.myicon) //a resource for your custom small icon
                .setAutoCancel(true) //dismiss the notification from the notification area when the user clicks on it
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000)) //Vibration
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                L.l("___________Noti_1")
                mBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.myicon) // notification icon
            } else {
                L.l("___________Noti_2")
                mBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.myicon)
            }
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                L.l("___________Noti_3")
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel =
                    NotificationChannel(
                        "notification_channel",
                        "web_app",
                        importance
                    )
                nm.createNotificationChannel(notificationChannel)
            }
            nm.notify(0, mBuilder.build())


        }
    }

    /**
     * Stores the token as PrefManager's fcmToken, where the screens read it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("FCM_newToken", token)
        PrefManager(this).fcmToken = token
    }
}
