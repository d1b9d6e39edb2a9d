/*
 * Room row for one song in table lagu, tied to an edition by editionId and to an ibadah by
 * ibadahId. Id 0 lets the database assign the key.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lagu")
data class LaguEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "edition_id") val editionId: String,
    @ColumnInfo(name = "ibadah_id") val ibadahId: Long,
    val nomor: String? = null,
    val judul: String? = null,
    val buku: String? = null,
    val ayat: String? = null,
    @ColumnInfo(name = "nada_dasar") val nadaDasar: String? = null,
    @ColumnInfo(name = "sort_order") val sortOrder: Int = 0,
)
