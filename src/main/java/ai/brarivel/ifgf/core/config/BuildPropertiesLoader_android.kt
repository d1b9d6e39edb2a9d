/*
 * Reads build.properties from the Android assets and keeps only the entries for the current
 * environment.
 */
package ai.brarivel.ifgf.core.config

fun loadBuildProperties(): BuildProperties {
    val env = currentEnvironment()
    return try {
        val content =
            AndroidPropertiesLoader.context.assets
                .open("build.properties")
                .bufferedReader()
                .use { it.readText() }
        parseBuildProperties(content, env)
    } catch (_: Exception) {
        // Any failure, such as a missing asset, yields empty properties, whose get returns empty
        // strings.
        BuildProperties()
    }
}

fun currentEnvironment(): String = "dev"
