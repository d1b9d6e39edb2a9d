/*
 * Describes the JSON shape of one edition for kotlinx.serialization: WartaEdition wraps an
 * EditionContent, whose sections are optional lists of the item types below, or a single renungan.
 * Fields with defaults may be absent from the JSON. Fields without one, such as the edition id,
 * judul, nama, isi and url, must be present or decoding throws. WartaItem, LaguItem, RenunganItem
 * and MediaItem carry the same text fields as WartaEntity, LaguEntity, RenunganEntity and
 * VideoEntity, which add an id, editionId and, for lists, sortOrder.
 */
package ai.brarivel.ifgf.core.data.warta

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One edition as GET /api/v1/warta/sync returns it (snake_case JSON). */
@Serializable
data class WartaEdition(
    val id: String,
    @SerialName("org_id") val orgId: String = "",
    @SerialName("edition_date") val editionDate: String? = null,
    val title: String? = null,
    @SerialName("is_published") val isPublished: Boolean = true,
    val content: EditionContent = EditionContent(),
)

/**
 * A section missing from the JSON stays null, which keeps an unsent section apart from an empty
 * list. The default EditionContent() has every section null.
 */
@Serializable
data class EditionContent(
    val ibadah: List<IbadahItem>? = null,
    val warta: List<WartaItem>? = null,
    val renungan: RenunganItem? = null,
    val doa: List<DoaItem>? = null,
    val video: List<MediaItem>? = null,
    val audio: List<MediaItem>? = null,
    val kegiatan: List<KegiatanItem>? = null,
    val galeri: List<GaleriItem>? = null,
)

/**
 * Only nama is required. jam defaults to a non-null empty value, and every other field defaults to
 * null. An ibadah's songs arrive nested in lagu.
 */
@Serializable
data class IbadahItem(
    val nama: String,
    val jam: String = "",
    val tanggal: String? = null,
    val lokasi: String? = null,
    val tema: String? = null,
    @SerialName("pelayan_firman") val pelayanFirman: String? = null,
    val koordinator: String? = null,
    val liturgi: String? = null,
    @SerialName("pelantun_mazmur") val pelantunMazmur: PelantunMazmur? = null,
    @SerialName("bacaan_alkitab") val bacaanAlkitab: List<String>? = null,
    @SerialName("majelis_bertugas") val majelisBertugas: List<String>? = null,
    val prokantor: List<String>? = null,
    val pemusik: List<String>? = null,
    val multimedia: List<String>? = null,
    @SerialName("youtube_url") val youtubeUrl: String? = null,
    val kategori: String? = null,
    val lagu: List<LaguItem>? = null,
)

/**
 * pelantun_mazmur is an object with optional label and nama, not a plain string.
 */
@Serializable
data class PelantunMazmur(val label: String? = null, val nama: String? = null)

/**
 * Every field is optional, so an empty JSON object decodes to a LaguItem of nulls. The fields
 * match LaguEntity's nullable song columns.
 */
@Serializable
data class LaguItem(
    val nomor: String? = null,
    val judul: String? = null,
    val buku: String? = null,
    val ayat: String? = null,
    @SerialName("nada_dasar") val nadaDasar: String? = null,
)

/**
 * judul is required; the other fields match WartaEntity's nullable columns.
 */
@Serializable
data class WartaItem(
    val judul: String,
    val isi: String? = null,
    val kategori: String? = null,
    val tanggal: String? = null,
    val jam: String? = null,
    val lokasi: String? = null,
)

/**
 * Each edition has one renungan object, not a list, in line with the single row RenunganDao reads
 * per edition.
 */
@Serializable
data class RenunganItem(
    val judul: String,
    @SerialName("ayat_ref") val ayatRef: String? = null,
    @SerialName("ayat_teks") val ayatTeks: String? = null,
    val isi: String? = null,
    val penulis: String? = null,
)

/**
 * isi is required, while nama and status may be absent.
 */
@Serializable
data class DoaItem(val nama: String? = null, val isi: String, val status: String? = null)

/** A video or audio entry. */
@Serializable
data class MediaItem(
    val judul: String,
    val pembicara: String? = null,
    val durasi: String? = null,
    val url: String? = null,
    val tanggal: String? = null,
)

/**
 * Only nama is required; the other details default to null.
 */
@Serializable
data class KegiatanItem(
    val nama: String,
    val tanggal: String? = null,
    val jam: String? = null,
    val lokasi: String? = null,
    val keterangan: String? = null,
)

/**
 * url is required, while judul and tipe may be absent.
 */
@Serializable
data class GaleriItem(val judul: String? = null, val url: String, val tipe: String? = null)
