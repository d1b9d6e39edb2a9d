/*
 * Plays one audio sermon, found by id, through a single play/pause button backed by an Android
 * MediaPlayer. The player's listeners update the playing, preparing and loadedUrl states. The
 * button reads those states to decide whether to pause, resume or load the url again.
 */
package ai.brarivel.ifgf.presentation.media

import ai.brarivel.ifgf.core.data.warta.AudioDao
import android.media.MediaPlayer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

@Composable
fun PemutarKhotbahScreen(
    mediaId: Long,
    onBack: () -> Unit,
) {
    val audioDao: AudioDao = koinInject()
    val audio by remember(mediaId) { audioDao.observeById(mediaId) }.collectAsState(initial = null)
    var playing by remember { mutableStateOf(false) }
    var preparing by remember { mutableStateOf(false) }
    // The url the player holds; null until the first play, so play prepares it then.
    var loadedUrl by remember { mutableStateOf<String?>(null) }
    // With no key, one player is created and kept for as long as this screen stays in composition.
    val player = remember {
        MediaPlayer().apply {
            // prepareAsync finishes here: playback starts once the source is ready, and clearing
            // preparing enables the button again.
            setOnPreparedListener { it.start(); preparing = false; playing = true }
            setOnCompletionListener { playing = false }
            // Clearing loadedUrl makes the next tap reset the player and prepare the url again.
            // Returning true marks the error as handled, so the completion listener is not called
            // for it.
            setOnErrorListener { _, _, _ -> preparing = false; playing = false; loadedUrl = null; true }
        }
    }
    // The native player is released when the screen leaves composition and must not be used after
    // that.
    DisposableEffect(player) { onDispose { player.release() } }

    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") }
            Text("Pemutar Khotbah", style = MaterialTheme.typography.titleLarge)
        }
        val item = audio
        if (item == null) {
            CircularProgressIndicator(Modifier.padding(16.dp).align(Alignment.CenterHorizontally))
            return@Column
        }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(item.judul, style = MaterialTheme.typography.headlineSmall)
            item.pembicara?.let { Text(it) }
            item.durasi?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            Button(
                enabled = item.url != null && !preparing,
                onClick = {
                    when {
                        playing -> { player.pause(); playing = false }
                        // The url is the one already prepared, so playback resumes where it was
                        // paused instead of reloading.
                        loadedUrl == item.url -> { player.start(); playing = true }
                        else -> {
                            // reset returns the player to its idle state, which setDataSource
                            // requires before it takes a new source.
                            player.reset()
                            player.setDataSource(item.url)
                            loadedUrl = item.url
                            preparing = true
                            player.prepareAsync()
                        }
                    }
                },
            ) { Text(if (playing) "Jeda" else "Putar") }
        }
    }
}
