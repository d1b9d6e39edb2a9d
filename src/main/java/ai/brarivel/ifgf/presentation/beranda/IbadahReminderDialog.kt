/*
 * Shows an AlertDialog with the details of one ibadah and a button that turns a reminder for it on
 * or off. The dialog observes the ibadah's reminder row through IbadahReminderDao, and whether
 * that row is enabled sets the button's label, icon and colours. Pressing the button runs
 * toggleIbadahReminder in the composition's coroutine scope. That either deletes the row and
 * cancels the notification, or stores a row and schedules a notification at the computed trigger
 * time. When a reminder is being turned on without notification permission, the permission request
 * comes first, and the toggle runs only if it is granted.
 */
package ai.brarivel.ifgf.presentation.beranda

import ai.brarivel.ifgf.core.data.warta.IbadahEntity
import ai.brarivel.ifgf.core.data.warta.IbadahReminderDao
import ai.brarivel.ifgf.core.data.warta.IbadahReminderEntity
import ai.brarivel.ifgf.core.notification.NotificationScheduler
import ai.brarivel.ifgf.core.notification.computeTriggerTime
import ai.brarivel.ifgf.core.notification.rememberNotificationPermissionLauncher
import ai.brarivel.ifgf.presentation.edisi.SimpleDate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.outlined.Notifications as OutlinedNotifications
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height

import kotlin.time.Clock

import kotlinx.coroutines.launch

@Composable
fun IbadahReminderDialog(
    ibadah: IbadahEntity,
    reminderDao: IbadahReminderDao,
    notificationScheduler: NotificationScheduler,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Starts as null before the DAO's flow emits, and is also null when no row exists for this id;
    // both count as disabled.
    val reminder by reminderDao.observeById(ibadah.id).collectAsState(initial = null)
    // Drives both the button's appearance and which branch toggleIbadahReminder takes, so the UI
    // and the action always agree on the current state.
    val isEnabled = reminder?.enabled == true

    // A denied request does nothing, so no row is stored and no notification is scheduled.
    val launcher = rememberNotificationPermissionLauncher(
        onResult = { granted: Boolean ->
            if (granted) {
                scope.launch {
                    toggleIbadahReminder(ibadah, reminderDao, notificationScheduler, isEnabled)
                }
            }
        }
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(20.dp),
        title = {
            Text(ibadah.nama, fontWeight = FontWeight.Bold)
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Falls back to the raw tanggal string when SimpleDate cannot parse it; the whole
                // line is omitted when tanggal is null.
                ibadah.tanggal?.let { tanggal ->
                    val tanggalDisplay = SimpleDate.parse(tanggal)?.labelWithYear() ?: tanggal
                    Text(
                        tanggalDisplay,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Text(
                    "Pukul ${ibadah.jam}",
                    style = MaterialTheme.typography.bodyMedium,
                )
                ibadah.lokasi?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                ibadah.tema?.let {
                    Spacer(Modifier.height(4.dp))
                    Text("Tema: $it",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodySmall)
                }
                ibadah.pelayanFirman?.let {
                    Text(
                        "Pengkhotbah: $it",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    if (!isEnabled && !launcher.isGranted) {
                        // Permission is requested only when enabling without it; cancelling an
                        // existing reminder never asks.
                        launcher.launch()
                    } else {
                        scope.launch {
                            toggleIbadahReminder(ibadah, reminderDao, notificationScheduler, isEnabled)
                        }
                    }
                },
                shape = RoundedCornerShape(12.dp),
                colors = if (isEnabled) {
                    // An enabled reminder gets muted surfaceVariant colours, so the cancel action
                    // looks secondary to the default-coloured "Ingatkan Saya".
                    ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant,
                        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                } else {
                    ButtonDefaults.buttonColors()
                },
            ) {
                Icon(
                    imageVector = if (isEnabled) Icons.Filled.Notifications
                    else Icons.Outlined.OutlinedNotifications,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Spacer(Modifier.width(6.dp))
                Text(if (isEnabled) "Batalkan Pengingat" else "Ingatkan Saya")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Tutup")
            }
        },
    )
}

/**
 * Flips the stored reminder for one ibadah, keeping the DAO row and the scheduled notification in
 * step under the same ibadah.id. The caller passes the state it last observed, so a stale value
 * would repeat the action already taken.
 */
private suspend fun toggleIbadahReminder(
    ibadah: IbadahEntity,
    reminderDao: IbadahReminderDao,
    notificationScheduler: NotificationScheduler,
    isCurrentlyEnabled: Boolean,
) {
    if (isCurrentlyEnabled) {
        // The row is removed before the notification is cancelled; the observed flow then reports
        // null and the dialog switches back to the enable button.
        reminderDao.delete(ibadah.id)
        notificationScheduler.cancel(ibadah.id)
    } else {
        // No trigger time could be computed: nothing to schedule.
        val triggerTime = computeTriggerTime(ibadah.tanggal, ibadah.jam) ?: return
        // The same instant serves as the past-time cutoff and as the row's createdAt.
        val now = Clock.System.now().toEpochMilliseconds()
        // Skip times that have already passed.
        if (triggerTime <= now) return
        // Written only after a valid future trigger time exists, so a row is never saved for a
        // reminder that cannot fire.
        reminderDao.upsert(
            IbadahReminderEntity(
                ibadahId = ibadah.id,
                createdAt = now,
            )
        )
        // Keyed by ibadah.id, the same key cancel uses in the other branch, so a later toggle
        // cancels this exact notification.
        notificationScheduler.schedule(
            ibadahId = ibadah.id,
            title = "Ibadah Segera Dimulai",
            body = "${ibadah.nama} pukul ${ibadah.jam}",
            triggerAtEpochMs = triggerTime,
        )
    }
}

/**
 * Slot content for a button row that renders the same "Tutup" label as the dialog's dismiss
 * button.
 */
internal val ibadahReminderCloseButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Tutup")
}
