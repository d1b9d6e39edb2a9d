/*
 * Shows a dialog with one event's date, time, location and notes, and lets the user turn a
 * reminder for it on or off. The dialog observes that event's reminder row through the DAO, so the
 * button's label, icon and colors follow whatever is stored. Turning a reminder on first asks for
 * notification permission if it has not been granted. After permission is granted, or when turning
 * a reminder off, toggleReminder runs in the dialog's coroutine scope. It updates the DAO row and
 * schedules or cancels the matching notification together.
 */
package ai.brarivel.ifgf.presentation.beranda

import ai.brarivel.ifgf.core.data.warta.KegiatanEntity
import ai.brarivel.ifgf.core.data.warta.KegiatanReminderDao
import ai.brarivel.ifgf.core.data.warta.KegiatanReminderEntity
import ai.brarivel.ifgf.core.notification.NotificationScheduler
import ai.brarivel.ifgf.core.notification.computeTriggerTime
import ai.brarivel.ifgf.core.notification.rememberNotificationPermissionLauncher
import ai.brarivel.ifgf.presentation.edisi.SimpleDate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.outlined.Notifications as OutlinedNotifications
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.time.Clock
import kotlinx.coroutines.launch

@Composable
fun KegiatanReminderDialog(
    kegiatan: KegiatanEntity,
    reminderDao: KegiatanReminderDao,
    notificationScheduler: NotificationScheduler,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Until the flow emits its first value, the reminder is null, so the dialog starts in the off
    // state and shows "Ingatkan Saya".
    val reminder by reminderDao.observeById(kegiatan.id).collectAsState(initial = null)
    // A missing row and a row whose enabled flag is false are both treated as off.
    val isEnabled = reminder?.enabled == true

    val launcher = rememberNotificationPermissionLauncher { granted ->
        if (granted) {
            scope.launch {
                // This runs only when permission is granted; a denial leaves the stored reminder
                // and any scheduled notification unchanged.
                toggleReminder(kegiatan, reminderDao, notificationScheduler, isEnabled)
            }
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = kegiatan.nama,
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                kegiatan.tanggal?.let { tgl ->
                    val formatted = SimpleDate.parse(tgl)?.labelWithYear() ?: tgl
                    Text(
                        formatted,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                kegiatan.jam?.let { jam ->
                    Text("Pukul $jam", style = MaterialTheme.typography.bodyMedium)
                }
                kegiatan.lokasi?.let { lokasi ->
                    Text(
                        lokasi,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                kegiatan.keterangan?.let { ket ->
                    Spacer(Modifier.height(4.dp))
                    Text(
                        ket,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        lineHeight = 18.sp,
                    )
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    if (!isEnabled && !launcher.isGranted) {
                        // Only turning a reminder on needs permission, so cancelling never opens
                        // the permission prompt.
                        launcher.launch()
                    } else {
                        scope.launch {
                            toggleReminder(kegiatan, reminderDao, notificationScheduler, isEnabled)
                        }
                    }
                },
                shape = RoundedCornerShape(12.dp),
                colors = if (isEnabled) {
                    ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant,
                        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                } else {
                    ButtonDefaults.buttonColors()
                },
            ) {
                Icon(
                    if (isEnabled) Icons.Filled.Notifications else Icons.Outlined.OutlinedNotifications,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Spacer(Modifier.width(6.dp))
                Text(if (isEnabled) "Batalkan Pengingat" else "Ingatkan Saya")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Tutup") }
        },
        shape = RoundedCornerShape(20.dp),
    )
}

private suspend fun toggleReminder(
    kegiatan: KegiatanEntity,
    reminderDao: KegiatanReminderDao,
    notificationScheduler: NotificationScheduler,
    isCurrentlyEnabled: Boolean,
) {
    // The same formula is used when scheduling and when cancelling, so both refer to one
    // notification; for example, event id 7 maps to notification 100007.
    val notificationId = kegiatan.id + 100_000
    if (isCurrentlyEnabled) {
        // Turning off removes the row entirely rather than setting enabled to false, which makes
        // the observed reminder null again.
        reminderDao.delete(kegiatan.id)
        notificationScheduler.cancel(notificationId)
    } else {
        // An event without a time cannot be scheduled, so the function returns before anything is
        // written and the button stays in the off state.
        val jam = kegiatan.jam ?: return
        // If no trigger time can be computed from the date and time, nothing is stored or
        // scheduled.
        val triggerMillis = computeTriggerTime(kegiatan.tanggal, jam) ?: return

        val now = Clock.System.now().toEpochMilliseconds()
        // A trigger time equal to or earlier than now is skipped, so events that have already
        // started never get a reminder row.
        if (triggerMillis <= now) return

        // The row is written before the notification is scheduled, and scheduledAt records when
        // the reminder was set, not when it will fire.
        reminderDao.upsert(
            KegiatanReminderEntity(
                kegiatanId = kegiatan.id,
                scheduledAt = now,
            ),
        )
        notificationScheduler.schedule(
            notificationId,
            "Kegiatan Segera Dimulai",
            "${kegiatan.nama} pukul $jam",
            triggerMillis,
        )
    }
}

/**
 * Holds the same "Tutup" label as the dialog's dismiss button, as content for a button slot that
 * takes a RowScope lambda.
 */
internal val kegiatanReminderCloseButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Tutup")
}
