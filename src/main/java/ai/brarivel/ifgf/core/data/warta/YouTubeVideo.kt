package ai.brarivel.ifgf.core.data.warta

/** One entry of a channel's public video feed. */
data class YouTubeVideo(
    val videoId: String,
    val title: String,
    val published: String,
    val thumbnailUrl: String,
    val url: String,
)
