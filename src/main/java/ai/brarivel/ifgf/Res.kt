/*
 * Entry point for bundled compose resources: readBytes and getUri prefix a relative path with this
 * package's resource folder.
 */
package ai.brarivel.ifgf

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
object Res {
  @OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray = org.jetbrains.compose.resources.readResourceBytes("composeResources/ai.brarivel.ifgf/" + path)

  @OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
  @Throws(java.net.URISyntaxException::class)
  fun getUri(path: String): String = org.jetbrains.compose.resources.getResourceUri("composeResources/ai.brarivel.ifgf/" + path)

  /**
   * Empty nested objects act as receivers for generated extension properties such as
   * Res.font.dmsans_bold.
   */
  object array

  object drawable

  object font

  object plurals

  object string
}
