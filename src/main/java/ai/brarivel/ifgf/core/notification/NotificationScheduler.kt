package ai.brarivel.ifgf.core.notification

import ai.brarivel.ifgf.MainActivity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import java.util.Calendar

/** The channel Ifgf creates; reminders and push messages are posted on it. */
const val REMINDER_CHANNEL_ID = "ibadah_reminders"

/**
 * Schedules reminder alarms through AlarmManager, one PendingIntent per id (the id is the request
 * code and the notification id). At the trigger time [ReminderReceiver] posts the notification.
 */
class NotificationScheduler(private val context: Context) {
    private val alarmManager get() = context.getSystemService(AlarmManager::class.java)

    fun schedule(ibadahId: Long, title: String, body: String, triggerAtEpochMs: Long) {
        val intent = Intent(context, ReminderReceiver::class.java)
            .putExtra(EXTRA_ID, ibadahId).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_BODY, body)
        val pending = PendingIntent.getBroadcast(
            context, ibadahId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Exact alarms need a permission the app does not hold from API 31; without it the alarm
        // is inexact, which is fine for a reminder half an hour ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtEpochMs, pending)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtEpochMs, pending)
        }
    }

    /** Cancels the alarm of that id, if one is pending, and removes its notification if shown. */
    fun cancel(id: Long) {
        PendingIntent.getBroadcast(
            context, id.toInt(), Intent(context, ReminderReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        )?.let { pending ->
            alarmManager.cancel(pending)
            pending.cancel()
        }
        context.getSystemService(NotificationManager::class.java).cancel(id.toInt())
    }

    companion object {
        const val EXTRA_ID = "reminder_id"
        const val EXTRA_TITLE = "reminder_title"
        const val EXTRA_BODY = "reminder_body"
    }
}

/** Receives a scheduled reminder alarm and posts its notification. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        showNotification(
            context,
            intent.getLongExtra(NotificationScheduler.EXTRA_ID, 0).toInt(),
            intent.getStringExtra(NotificationScheduler.EXTRA_TITLE),
            intent.getStringExtra(NotificationScheduler.EXTRA_BODY),
        )
    }
}

/**
 * Posts a notification on [REMINDER_CHANNEL_ID]; tapping it opens MainActivity, with [deepLink] as
 * its "deep_link_uri" extra when given.
 */
fun showNotification(context: Context, id: Int, title: String?, body: String?, deepLink: String? = null) {
    val open = Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (deepLink != null) putExtra("deep_link_uri", deepLink)
    }
    val notification = NotificationCompat.Builder(context, REMINDER_CHANNEL_ID)
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(title)
        .setContentText(body)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setAutoCancel(true)
        .setContentIntent(
            PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
        )
        .build()
    context.getSystemService(NotificationManager::class.java).notify(id, notification)
}

/**
 * 30 minutes before the local date [tanggal] ("yyyy-MM-dd") at [jam] ("HH:mm" or "HH.mm"), in
 * epoch milliseconds of the device's time zone; null when either is missing or unreadable.
 */
fun computeTriggerTime(tanggal: String?, jam: String?): Long? {
    val date = Regex("""(\d{4})-(\d{2})-(\d{2})""").matchEntire(tanggal?.trim() ?: return null) ?: return null
    val time = Regex("""(\d{1,2})[:.](\d{2})""").matchEntire(jam?.trim() ?: return null) ?: return null
    val (year, month, day) = date.destructured
    val (hour, minute) = time.destructured
    val calendar = Calendar.getInstance().apply {
        clear()
        isLenient = false
        set(year.toInt(), month.toInt() - 1, day.toInt(), hour.toInt(), minute.toInt())
    }
    // A strict calendar rejects fields out of range (month 13, 31 April, 24:00) when it computes.
    val millis = runCatching { calendar.timeInMillis }.getOrNull() ?: return null
    return millis - 30 * 60 * 1000L
}
