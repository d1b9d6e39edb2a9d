package ai.brarivel.ifgf.core.data.warta

/**
 * One edition with its child rows, as WartaSyncRepository.observeEditionDetail combines them; meta
 * is null when no edition with that id is stored.
 */
data class EditionDetail(
    val meta: EditionMetaEntity?,
    val ibadah: List<IbadahEntity>,
    val kegiatan: List<KegiatanEntity>,
    val warta: List<WartaEntity>,
    val doa: List<DoaEntity>,
)
