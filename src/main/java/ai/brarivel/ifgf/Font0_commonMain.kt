/*
 * Creates ten lazily built FontResource values, one per bundled .ttf file, and exposes each as an
 * extension property on Res.font so callers can write Res.font.dmsans_bold. Every resource id has
 * the form "font:<name>", and its single item points at "<prefix>font/<name>.ttf". The collector
 * function at the end puts the same ten properties into a caller's map under their bare names, so
 * fonts can also be looked up by string.
 */
package ai.brarivel.ifgf

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared folder prefix for every font path below; Res.readBytes and Res.getUri prepend the same
 * string, so the paths here and there must stay in step.
 */
private val MD: String = "composeResources/ai.brarivel.ifgf/"

@OptIn(InternalResourceApi::class)
private val playfairdisplay_regularFont: FontResource by lazy { FontResource("font:playfairdisplay_regular", setOf(
      ResourceItem(emptySet(), "${MD}font/playfairdisplay_regular.ttf", -1, -1),
    )) }

/**
 * The public getter just forwards to the private lazy value, so reading it repeatedly never
 * creates a second FontResource.
 */
public val Res.font.playfairdisplay_regular: FontResource
  get() = playfairdisplay_regularFont

@OptIn(InternalResourceApi::class)
private val sourceserifpro_boldFont: FontResource by lazy { FontResource("font:sourceserifpro_bold", setOf(
      ResourceItem(emptySet(), "${MD}font/sourceserifpro_bold.ttf", -1, -1),
    )) }

public val Res.font.sourceserifpro_bold: FontResource
  get() = sourceserifpro_boldFont

@OptIn(InternalResourceApi::class)
private val sourceserifpro_regularFont: FontResource by lazy { FontResource("font:sourceserifpro_regular", setOf(
      ResourceItem(emptySet(), "${MD}font/sourceserifpro_regular.ttf", -1, -1),
    )) }

public val Res.font.sourceserifpro_regular: FontResource
  get() = sourceserifpro_regularFont

@OptIn(InternalResourceApi::class)
private val dmsans_boldFont: FontResource by lazy { FontResource("font:dmsans_bold", setOf(
      ResourceItem(emptySet(), "${MD}font/dmsans_bold.ttf", -1, -1),
    )) }

public val Res.font.dmsans_bold: FontResource
  get() = dmsans_boldFont

@OptIn(InternalResourceApi::class)
private val dmsans_mediumFont: FontResource by lazy { FontResource("font:dmsans_medium", setOf(
      ResourceItem(emptySet(), "${MD}font/dmsans_medium.ttf", -1, -1),
    )) }

public val Res.font.dmsans_medium: FontResource
  get() = dmsans_mediumFont

@OptIn(InternalResourceApi::class)
private val dmsans_regularFont: FontResource by lazy { FontResource("font:dmsans_regular", setOf(
      ResourceItem(emptySet(), "${MD}font/dmsans_regular.ttf", -1, -1),
    )) }

public val Res.font.dmsans_regular: FontResource
  get() = dmsans_regularFont

@OptIn(InternalResourceApi::class)
private val playfairdisplay_boldFont: FontResource by lazy { FontResource("font:playfairdisplay_bold", setOf(
      ResourceItem(emptySet(), "${MD}font/playfairdisplay_bold.ttf", -1, -1),
    )) }

public val Res.font.playfairdisplay_bold: FontResource
  get() = playfairdisplay_boldFont

@OptIn(InternalResourceApi::class)
private val montserrat_boldFont: FontResource by lazy { FontResource("font:montserrat_bold", setOf(
      ResourceItem(emptySet(), "${MD}font/montserrat_bold.ttf", -1, -1),
    )) }

public val Res.font.montserrat_bold: FontResource
  get() = montserrat_boldFont

@OptIn(InternalResourceApi::class)
private val montserrat_mediumFont: FontResource by lazy { FontResource("font:montserrat_medium", setOf(
      ResourceItem(emptySet(), "${MD}font/montserrat_medium.ttf", -1, -1),
    )) }

public val Res.font.montserrat_medium: FontResource
  get() = montserrat_mediumFont

@OptIn(InternalResourceApi::class)
private val montserrat_regularFont: FontResource by lazy { FontResource("font:montserrat_regular", setOf(
      ResourceItem(emptySet(), "${MD}font/montserrat_regular.ttf", -1, -1),
    )) }

public val Res.font.montserrat_regular: FontResource
  get() = montserrat_regularFont

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("dmsans_bold", Res.font.dmsans_bold)
  map.put("dmsans_medium", Res.font.dmsans_medium)
  map.put("dmsans_regular", Res.font.dmsans_regular)
  map.put("montserrat_bold", Res.font.montserrat_bold)
  map.put("montserrat_medium", Res.font.montserrat_medium)
  map.put("montserrat_regular", Res.font.montserrat_regular)
  map.put("playfairdisplay_bold", Res.font.playfairdisplay_bold)
  map.put("playfairdisplay_regular", Res.font.playfairdisplay_regular)
  map.put("sourceserifpro_bold", Res.font.sourceserifpro_bold)
  map.put("sourceserifpro_regular", Res.font.sourceserifpro_regular)
}
