/*
 * One galeri item of an edition: an id of 0 asks for a generated id, url is required, and
 * sortOrder fixes its place in the list.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "galeri")
data class GaleriEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "edition_id") val editionId: String,
    val judul: String? = null,
    val url: String,
    val tipe: String? = null,
    @ColumnInfo(name = "sort_order") val sortOrder: Int = 0,
)
