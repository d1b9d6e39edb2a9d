/*
 * Maps one doa row. An id of 0 means the row is not yet stored and is replaced by a generated id
 * on insert, and sortOrder fixes its order within the edition.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "doa")
data class DoaEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "edition_id") val editionId: String,
    val nama: String? = null,
    val isi: String,
    val status: String? = null,
    @ColumnInfo(name = "sort_order") val sortOrder: Int = 0,
)
