package ai.brarivel.ifgf.core.data.warta

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id 0 marks a row that has not been stored yet. The insert turns 0 into NULL so SQLite chooses
 * the id. nama, jam and editionId are required, and the other text fields may be NULL.
 */
@Entity(tableName = "ibadah")
data class IbadahEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "edition_id") val editionId: String,
    val nama: String,
    val jam: String,
    val tanggal: String? = null,
    val lokasi: String? = null,
    val tema: String? = null,
    @ColumnInfo(name = "pelayan_firman") val pelayanFirman: String? = null,
    val koordinator: String? = null,
    val liturgi: String? = null,
    @ColumnInfo(name = "pelantun_mazmur_label") val pelantunMazmurLabel: String? = null,
    @ColumnInfo(name = "pelantun_mazmur_nama") val pelantunMazmurNama: String? = null,
    @ColumnInfo(name = "bacaan_alkitab") val bacaanAlkitab: String? = null,
    @ColumnInfo(name = "majelis_bertugas") val majelisBertugas: String? = null,
    val prokantor: String? = null,
    val pemusik: String? = null,
    val multimedia: String? = null,
    @ColumnInfo(name = "youtube_url") val youtubeUrl: String? = null,
    val kategori: String? = null,
    @ColumnInfo(name = "sort_order") val sortOrder: Int = 0,
)
