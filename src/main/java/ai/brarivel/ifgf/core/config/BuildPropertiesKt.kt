@file:JvmName("BuildPropertiesKt")

package ai.brarivel.ifgf.core.config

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
