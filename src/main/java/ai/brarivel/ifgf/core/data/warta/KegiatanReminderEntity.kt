/*
 * Room row for table kegiatan_reminders, at most one per kegiatan id since that id is the key;
 * enabled defaults to true.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "kegiatan_reminders")
data class KegiatanReminderEntity(
    @PrimaryKey @ColumnInfo(name = "kegiatan_id") val kegiatanId: Long,
    @ColumnInfo(name = "scheduled_at") val scheduledAt: Long,
    val enabled: Boolean = true,
)
