/*
 * Room row in table video_items for one video of an edition. sortOrder fixes list position, and id
 * 0 lets the database assign the key.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "video_items")
data class VideoEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "edition_id") val editionId: String,
    val judul: String,
    val pembicara: String? = null,
    val durasi: String? = null,
    val url: String? = null,
    val tanggal: String? = null,
    @ColumnInfo(name = "sort_order") val sortOrder: Int = 0,
)
