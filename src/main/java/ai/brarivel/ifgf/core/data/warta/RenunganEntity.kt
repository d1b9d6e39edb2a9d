/*
 * Room row for an edition's renungan in table renungan. judul and editionId are required, the
 * other text is optional, and id 0 lets SQLite assign the key.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "renungan")
data class RenunganEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "edition_id") val editionId: String,
    val judul: String,
    @ColumnInfo(name = "ayat_ref") val ayatRef: String? = null,
    @ColumnInfo(name = "ayat_teks") val ayatTeks: String? = null,
    val isi: String? = null,
    val penulis: String? = null,
)
