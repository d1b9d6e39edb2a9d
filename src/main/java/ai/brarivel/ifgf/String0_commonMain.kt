/*
 * Declares one lazily built StringResource per string key for the commonMain source set. Each one
 * points to a byte range inside the single file values/strings.commonMain.cvr under the MD prefix.
 * Every entry has an empty qualifier set, so each key has exactly one variant and no locale or
 * other qualifier choice applies to it. The ranges follow the alphabetical key order and never
 * overlap. _collectCommonMainString0Resources then registers all 36 properties in a
 * caller-supplied map under their keys, which also forces every lazy value to be built.
 */
package ai.brarivel.ifgf

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below. It ends with a slash, so appending
 * "values/strings.commonMain.cvr" yields
 * "composeResources/ai.brarivel.ifgf/values/strings.commonMain.cvr". Changing it moves all 36
 * lookups at once.
 */
private const val MD: String = "composeResources/ai.brarivel.ifgf/"

/**
 * The opt-in lets this property call the InternalResourceApi-marked StringResource and
 * ResourceItem constructors, and each property repeats it. The lazy delegate builds the object on
 * first read and returns that same instance afterwards. Its default mode synchronizes that first
 * build.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.action_kirim_doa: StringResource by lazy {
      // The first argument is the id, formed as "string:" plus the key, and the second is the bare
      // key. Both match the property name, and the map in _collectCommonMainString0Resources uses
      // the same key, so a rename must change all of these places together.
      StringResource("string:action_kirim_doa", "action_kirim_doa", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 36)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.benefit_pokok_doa: StringResource by lazy {
      // ResourceItem takes the qualifiers, the file path, then the byte offset and size of this
      // entry's data. Offsets chain with a one-byte step between entries. The entry above starts
      // at 10 with size 36 and so covers bytes 10 to 45. Byte 46 is skipped, which gives 10 + 36 +
      // 1 = 47 as the offset here.
      StringResource("string:benefit_pokok_doa", "benefit_pokok_doa", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47, 65)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.empty_edition_admin_msg: StringResource by lazy {
      // At 135 bytes this is the largest range in the file. It covers bytes 113 to 247, so the
      // next entry begins at 113 + 135 + 1 = 249. Every later offset in the chain builds on this
      // size.
      StringResource("string:empty_edition_admin_msg", "empty_edition_admin_msg", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 113, 135)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.empty_pokok_doa: StringResource by lazy {
      StringResource("string:empty_pokok_doa", "empty_pokok_doa", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 249, 51)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_admin_gereja: StringResource by lazy {
      StringResource("string:label_admin_gereja", "label_admin_gereja", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 301, 42)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_ayat: StringResource by lazy {
      StringResource("string:label_ayat", "label_ayat", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 344, 26)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_bacaan_alkitab: StringResource by lazy {
      StringResource("string:label_bacaan_alkitab", "label_bacaan_alkitab", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 371, 48)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_edisi: StringResource by lazy {
      StringResource("string:label_edisi", "label_edisi", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 420, 27)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_gereja: StringResource by lazy {
      StringResource("string:label_gereja", "label_gereja", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 448, 28)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_jemaat: StringResource by lazy {
      StringResource("string:label_jemaat", "label_jemaat", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 477, 28)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_koordinator: StringResource by lazy {
      StringResource("string:label_koordinator", "label_koordinator", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 506, 41)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_lagu: StringResource by lazy {
      StringResource("string:label_lagu", "label_lagu", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 548, 26)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_liturgi: StringResource by lazy {
      StringResource("string:label_liturgi", "label_liturgi", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 575, 33)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_majelis: StringResource by lazy {
      StringResource("string:label_majelis", "label_majelis", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 609, 45)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_multimedia: StringResource by lazy {
      StringResource("string:label_multimedia", "label_multimedia", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 655, 40)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_pelayan_firman: StringResource by lazy {
      StringResource("string:label_pelayan_firman", "label_pelayan_firman", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 696, 48)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_pemusik: StringResource by lazy {
      StringResource("string:label_pemusik", "label_pemusik", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 745, 33)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_pendeta: StringResource by lazy {
      StringResource("string:label_pendeta", "label_pendeta", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 779, 49)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_penulis: StringResource by lazy {
      StringResource("string:label_penulis", "label_penulis", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 829, 33)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.label_prokantor: StringResource by lazy {
      StringResource("string:label_prokantor", "label_prokantor", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 863, 35)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.subtitle_pokok_doa: StringResource by lazy {
      StringResource("string:subtitle_pokok_doa", "subtitle_pokok_doa", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 899, 66)
    ))
}

/**
 * The smallest range in the file: 19 bytes starting at 966, which is 899 + 66 + 1, right after
 * subtitle_pokok_doa.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.tab_doa: StringResource by lazy {
      StringResource("string:tab_doa", "tab_doa", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 966, 19)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.tab_ibadah: StringResource by lazy {
      StringResource("string:tab_ibadah", "tab_ibadah", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 986, 42)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.tab_kegiatan: StringResource by lazy {
      StringResource("string:tab_kegiatan", "tab_kegiatan", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1029, 32)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.tab_persembahan: StringResource by lazy {
      StringResource("string:tab_persembahan", "tab_persembahan", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1062, 39)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.tab_renungan: StringResource by lazy {
      StringResource("string:tab_renungan", "tab_renungan", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1102, 32)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.tab_warta: StringResource by lazy {
      StringResource("string:tab_warta", "tab_warta", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1135, 25)
    ))
}

/**
 * title_edisi_detail sorts before title_edit_org because 's' comes before 't', and the offsets
 * follow that order: 1161 + 42 + 1 = 1204 is where the next entry starts.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.title_edisi_detail: StringResource by lazy {
      StringResource("string:title_edisi_detail", "title_edisi_detail", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1161, 42)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.title_edit_org: StringResource by lazy {
      StringResource("string:title_edit_org", "title_edit_org", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1204, 46)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.title_ibadah: StringResource by lazy {
      StringResource("string:title_ibadah", "title_ibadah", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1251, 32)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.title_info_gereja: StringResource by lazy {
      StringResource("string:title_info_gereja", "title_info_gereja", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1284, 49)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.title_lagu_ibadah: StringResource by lazy {
      StringResource("string:title_lagu_ibadah", "title_lagu_ibadah", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1334, 41)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.title_pelayanan: StringResource by lazy {
      StringResource("string:title_pelayanan", "title_pelayanan", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1376, 47)
    ))
}

/**
 * This key shares its pokok_doa suffix with the benefit, empty and subtitle entries. Each is still
 * a separate key with its own range, and no range reuses another's bytes.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.title_pokok_doa: StringResource by lazy {
      StringResource("string:title_pokok_doa", "title_pokok_doa", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1424, 35)
    ))
}

@OptIn(InternalResourceApi::class)
internal val Res.string.title_profil_gereja: StringResource by lazy {
      StringResource("string:title_profil_gereja", "title_profil_gereja", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1460, 47)
    ))
}

/**
 * The last entry spans bytes 1508 to 1542, so no item in this file reads at or past offset 1543.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.title_warta: StringResource by lazy {
      StringResource("string:title_warta", "title_warta", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1508, 35)
    ))
}

/**
 * The function itself is marked InternalResourceApi, so every caller must opt in as well. The
 * properties above only opt in for their own bodies and are readable without it.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Reading each property here runs its lazy initializer, so after this call all 36 StringResource
  // objects exist. Entries are added in the same alphabetical key order as the declarations.
  map.put("action_kirim_doa", Res.string.action_kirim_doa)
  map.put("benefit_pokok_doa", Res.string.benefit_pokok_doa)
  map.put("empty_edition_admin_msg", Res.string.empty_edition_admin_msg)
  map.put("empty_pokok_doa", Res.string.empty_pokok_doa)
  map.put("label_admin_gereja", Res.string.label_admin_gereja)
  map.put("label_ayat", Res.string.label_ayat)
  map.put("label_bacaan_alkitab", Res.string.label_bacaan_alkitab)
  map.put("label_edisi", Res.string.label_edisi)
  map.put("label_gereja", Res.string.label_gereja)
  map.put("label_jemaat", Res.string.label_jemaat)
  map.put("label_koordinator", Res.string.label_koordinator)
  map.put("label_lagu", Res.string.label_lagu)
  map.put("label_liturgi", Res.string.label_liturgi)
  map.put("label_majelis", Res.string.label_majelis)
  map.put("label_multimedia", Res.string.label_multimedia)
  map.put("label_pelayan_firman", Res.string.label_pelayan_firman)
  map.put("label_pemusik", Res.string.label_pemusik)
  map.put("label_pendeta", Res.string.label_pendeta)
  map.put("label_penulis", Res.string.label_penulis)
  map.put("label_prokantor", Res.string.label_prokantor)
  map.put("subtitle_pokok_doa", Res.string.subtitle_pokok_doa)
  map.put("tab_doa", Res.string.tab_doa)
  map.put("tab_ibadah", Res.string.tab_ibadah)
  map.put("tab_kegiatan", Res.string.tab_kegiatan)
  map.put("tab_persembahan", Res.string.tab_persembahan)
  map.put("tab_renungan", Res.string.tab_renungan)
  map.put("tab_warta", Res.string.tab_warta)
  map.put("title_edisi_detail", Res.string.title_edisi_detail)
  map.put("title_edit_org", Res.string.title_edit_org)
  map.put("title_ibadah", Res.string.title_ibadah)
  map.put("title_info_gereja", Res.string.title_info_gereja)
  map.put("title_lagu_ibadah", Res.string.title_lagu_ibadah)
  map.put("title_pelayanan", Res.string.title_pelayanan)
  map.put("title_pokok_doa", Res.string.title_pokok_doa)
  map.put("title_profil_gereja", Res.string.title_profil_gereja)
  // Keys in this map are the bare keys, without the "string:" prefix that the ids carry.
  map.put("title_warta", Res.string.title_warta)
}
