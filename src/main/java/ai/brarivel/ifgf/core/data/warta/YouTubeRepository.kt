package ai.brarivel.ifgf.core.data.warta

import ai.brarivel.ifgf.core.config.BuildProperties
import io.ktor.client.HttpClient

class YouTubeRepository(
    private val httpClient: HttpClient,
    private val buildProperties: BuildProperties,
) {
    suspend fun fetchVideos(channelId: String): List<YouTubeVideo> = TODO("skeleton")
}
