package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 means the row is not stored yet. SQLite assigns the id on insert.
 */
@Entity(tableName = "warta")
data class WartaEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "edition_id") val editionId: String,
    val judul: String,
    val isi: String? = null,
    val kategori: String? = null,
    val tanggal: String? = null,
    val jam: String? = null,
    val lokasi: String? = null,
    @ColumnInfo(name = "sort_order") val sortOrder: Int = 0,
)
