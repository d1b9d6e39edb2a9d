package ai.brarivel.ifgf.core.config

/**
 * Typed wrapper around a map of build-time environment values.
 *
 * Values come from the `build.properties` file, picked by the active environment.
 */
data class BuildProperties(
    val properties: Map<String, String> = emptyMap(),
) {
    /**
     * Missing keys come back as an empty string; use getOrNull to tell absent from blank.
     */
    fun get(key: String): String = properties[key].orEmpty()

    fun getOrNull(key: String): String? = properties[key]
}
