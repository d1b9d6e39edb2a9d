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

internal fun parseBuildProperties(
    content: String,
    env: String,
): BuildProperties {
    // Only lines prefixed with the environment are kept, e.g. "dev.api = x" becomes key "api",
    // value "x"; a repeated key keeps its last value.
    val entries = content
        .lines()
        .filter { line ->
            line.isNotBlank() && !line.startsWith("#") && line.contains("=") && line.startsWith("$env.")
        }.associate { line ->
            val (rawKey, rawValue) = line.split("=", limit = 2)
            // Strip the environment prefix
            val key = rawKey.removePrefix("$env.").trim()
            key to rawValue.trim()
        }
    return BuildProperties(properties = entries)
}
