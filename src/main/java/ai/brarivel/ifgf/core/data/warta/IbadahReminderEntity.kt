/*
 * Maps one ibadah_reminders row, keyed by a caller-supplied ibadah_id; enabled defaults to true.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ibadah_reminders")
data class IbadahReminderEntity(
    @PrimaryKey @ColumnInfo(name = "ibadah_id") val ibadahId: Long,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    val enabled: Boolean = true,
)
