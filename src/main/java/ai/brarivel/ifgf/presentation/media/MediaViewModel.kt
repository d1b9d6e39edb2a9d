/*
 * Builds the media screen's state by merging the current edition's videos and audio tracks from
 * the database with a filter value and a YouTube video list fetched once at construction. The
 * current edition id decides which rows are observed, and a new id cancels the previous queries
 * through flatMapLatest.
 */
package ai.brarivel.ifgf.presentation.media

import ai.brarivel.ifgf.core.data.warta.AudioDao
import ai.brarivel.ifgf.core.data.warta.EditionMetaDao
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.data.warta.VideoDao
import ai.brarivel.ifgf.core.data.warta.YouTubeRepository
import ai.brarivel.ifgf.core.data.warta.YouTubeVideo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MediaViewModel(
    private val videoDao: VideoDao,
    private val audioDao: AudioDao,
    editionMetaDao: EditionMetaDao,
    private val orgConfigDao: OrgConfigDao,
    private val youTubeRepository: YouTubeRepository,
) : ViewModel() {

    /**
     * This is null when no edition is current, and the video and audio flows then emit empty
     * lists.
     */
    private val currentEditionId = editionMetaDao.observeCurrent()
        .map { it?.id }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * The filter is only passed through into the state and is not applied to any list here.
     */
    private val _filter = MutableStateFlow("Semua")
    private val _youtubeVideos = MutableStateFlow<List<YouTubeVideo>>(emptyList())
    private val _youtubeLoading = MutableStateFlow(false)

    /**
     * MediaUiState() is shown until every source has emitted once; note that the YouTube list and
     * loading flag precede the filter in the constructor call.
     */
    val uiState: StateFlow<MediaUiState> = combine(
        currentEditionId.flatMapLatest { editionId ->
            if (editionId != null) videoDao.observeByEdition(editionId) else flowOf(emptyList())
        },
        currentEditionId.flatMapLatest { editionId ->
            if (editionId != null) audioDao.observeByEdition(editionId) else flowOf(emptyList())
        },
        _filter,
        _youtubeVideos,
        _youtubeLoading
    ) { videos, audios, filter, youtube, loading ->
        MediaUiState(videos, audios, youtube, loading, filter)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        MediaUiState()
    )

    init {
        fetchYouTubeVideos()
    }

    private fun fetchYouTubeVideos() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first config emission is read, so a later channel change does not trigger
            // another fetch.
            val channelId = orgConfigDao.observe().firstOrNull()?.youtubeChannelId
            // A missing or blank channel leaves the list empty and loading false.
            if (channelId.isNullOrBlank()) return@launch
            _youtubeLoading.value = true
            _youtubeVideos.value = youTubeRepository.fetchVideos(channelId)
            _youtubeLoading.value = false
        }
    }

    fun onFilterChange(filter: String) {
        _filter.value = filter
    }
}
