/*
 * Lists media from MediaViewModel in three groups (uploaded videos, audio sermons and YouTube
 * videos) below a row of filter chips. The chosen filter lives in the view model's state, and the
 * screen only empties the groups that the filter excludes. Tapping a video or YouTube row passes
 * its url and title to onOpenYouTube, while an audio row passes its id to onPlayKhotbah.
 */
package ai.brarivel.ifgf.presentation.media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Headphones
import androidx.compose.material.icons.filled.OndemandVideo
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel

/**
 * Each chip label is also the filter value compared with state.filter. A label here must therefore
 * match the kinds checked in shows and the default filter in MediaUiState.
 */
private val FILTERS = listOf("Semua", "Video", "Audio", "YouTube")

@Composable
fun MediaScreen(
    onPlayKhotbah: (Long) -> Unit,
    onOpenYouTube: (String, String) -> Unit,
) {
    val viewModel: MediaViewModel = koinViewModel()
    val state by viewModel.uiState.collectAsState()
    // "Semua" passes every kind, and any other value passes only the kind equal to it. For
    // example, filter "Audio" keeps the audios and empties videos and youtube.
    fun shows(kind: String) = state.filter == "Semua" || state.filter == kind
    val videos = if (shows("Video")) state.videos else emptyList()
    val audios = if (shows("Audio")) state.audios else emptyList()
    val youtube = if (shows("YouTube")) state.youtube else emptyList()

    Column(Modifier.fillMaxSize()) {
        Text("Media", style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(16.dp))
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FILTERS.forEach { filter ->
                FilterChip(selected = state.filter == filter, onClick = { viewModel.onFilterChange(filter) }, label = { Text(filter) })
            }
        }
        // The empty message is decided after filtering, so a filter with no matches shows it even
        // when other kinds have items. While loading, the spinner is shown instead of the message.
        if (state.loading) {
            CircularProgressIndicator(Modifier.padding(16.dp).align(Alignment.CenterHorizontally))
        } else if (videos.isEmpty() && audios.isEmpty() && youtube.isEmpty()) {
            Text("Belum ada media", Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The list is composed below the spinner as well, so rows already in state stay visible
        // during a load.
        LazyColumn(Modifier.fillMaxWidth()) {
            items(videos) { video ->
                MediaRow(Icons.Default.OndemandVideo, video.judul, listOfNotNull(video.pembicara, video.durasi)) {
                    // Tapping a video that has no url does nothing.
                    video.url?.let { onOpenYouTube(it, video.judul) }
                }
            }
            items(audios) { audio ->
                MediaRow(Icons.Default.Headphones, audio.judul, listOfNotNull(audio.pembicara, audio.durasi)) { onPlayKhotbah(audio.id) }
            }
            items(youtube) { video ->
                MediaRow(Icons.Default.PlayCircle, video.title, listOf(video.published.take(10))) { onOpenYouTube(video.url, video.title) }
            }
        }
    }
}

@Composable
private fun MediaRow(icon: ImageVector, title: String, details: List<String>, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = { Text(details.joinToString(" · ")) },
        leadingContent = { Icon(icon, null) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
