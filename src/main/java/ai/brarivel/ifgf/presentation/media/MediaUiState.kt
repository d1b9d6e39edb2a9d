/*
 * Holds what MediaScreen draws: three media lists, a loading flag and the chosen filter, which
 * starts at the value that shows every kind.
 */
package ai.brarivel.ifgf.presentation.media

import ai.brarivel.ifgf.core.data.warta.AudioEntity
import ai.brarivel.ifgf.core.data.warta.VideoEntity
import ai.brarivel.ifgf.core.data.warta.YouTubeVideo

data class MediaUiState(
    val videos: List<VideoEntity> = emptyList(),
    val audios: List<AudioEntity> = emptyList(),
    val youtube: List<YouTubeVideo> = emptyList(),
    val loading: Boolean = false,
    val filter: String = "Semua",
)
