/*
 * One edition's metadata, keyed by an id string. New rows default to published, not current, and
 * lastSyncedAt 0, and isCurrent is the flag that observeCurrent selects on.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "edition_meta")
data class EditionMetaEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "org_id") val orgId: String,
    val date: String? = null,
    val title: String? = null,
    @ColumnInfo(name = "is_published") val isPublished: Boolean = true,
    @ColumnInfo(name = "is_current") val isCurrent: Boolean = false,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = 0L,
)
