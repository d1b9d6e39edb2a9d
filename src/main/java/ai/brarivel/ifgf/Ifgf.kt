package ai.brarivel.ifgf

import ai.brarivel.ifgf.core.notification.REMINDER_CHANNEL_ID

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import co.touchlab.kermit.Logger

class Ifgf : Application() {
    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
        Logger.withTag("Ifgf").d("onCreate")
    }

    private fun createNotificationChannels() {
        // Channels exist only from API 26, and below that notifications need no channel, so the
        // whole step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reminders are posted on the same id. Recreating a channel with the same id keeps the
            // importance the user has already set.
            val channel = NotificationChannel(
                REMINDER_CHANNEL_ID,
                "Pengingat Ibadah",
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                description = "Pengingat 30 menit sebelum ibadah dimulai"
            }
            // Calling this on every launch is harmless because an existing channel is left in
            // place.
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }
}
