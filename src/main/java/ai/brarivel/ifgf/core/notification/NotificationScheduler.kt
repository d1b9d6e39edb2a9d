package ai.brarivel.ifgf.core.notification

import android.content.Context

class NotificationScheduler(private val context: Context) {
    fun schedule(ibadahId: Long, title: String, body: String, triggerAtEpochMs: Long): Unit = TODO("skeleton")

    fun cancel(id: Long): Unit = TODO("skeleton")
}

fun computeTriggerTime(tanggal: String?, jam: String?): Long? = TODO("skeleton")
