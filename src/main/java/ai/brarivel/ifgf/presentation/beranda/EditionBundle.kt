/*
 * Holds one edition's metadata together with its ibadah, kegiatan, warta and renungan entities as
 * a single value.
 */
package ai.brarivel.ifgf.presentation.beranda

import ai.brarivel.ifgf.core.data.warta.EditionMetaEntity
import ai.brarivel.ifgf.core.data.warta.IbadahEntity
import ai.brarivel.ifgf.core.data.warta.KegiatanEntity
import ai.brarivel.ifgf.core.data.warta.RenunganEntity
import ai.brarivel.ifgf.core.data.warta.WartaEntity

/**
 * Every field defaults to null or an empty list, so EditionBundle() with no arguments is a valid
 * empty bundle.
 */
internal data class EditionBundle(
    val edition: EditionMetaEntity? = null,
    val ibadah: List<IbadahEntity> = emptyList(),
    val kegiatan: List<KegiatanEntity> = emptyList(),
    val warta: List<WartaEntity> = emptyList(),
    val renungan: RenunganEntity? = null,
)
