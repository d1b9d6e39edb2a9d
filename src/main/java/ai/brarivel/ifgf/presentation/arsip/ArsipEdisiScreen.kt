package ai.brarivel.ifgf.presentation.arsip

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.warta.EditionMetaDao
import ai.brarivel.ifgf.label_edisi
import ai.brarivel.ifgf.presentation.edisi.tanggalLabel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** Every stored edition, newest first; admins also get the upload entry. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArsipEdisiScreen(
    onNavigateToDetail: (String) -> Unit,
    onNavigateToUpload: () -> Unit,
) {
    val editionMetaDao: EditionMetaDao = koinInject()
    val authRepository: AuthRepository = koinInject()
    val editions by remember { editionMetaDao.observeAll() }.collectAsState(emptyList())
    val session by authRepository.session.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(Res.string.label_edisi)) },
                actions = { if (session?.isAdmin == true) TextButton(onClick = onNavigateToUpload) { Text("Upload") } },
            )
        },
    ) { padding ->
        LazyColumn(contentPadding = padding) {
            items(editions, key = { it.id }) { edition ->
                ListItem(
                    headlineContent = { Text(edition.title ?: edition.id) },
                    modifier = Modifier.clickable { onNavigateToDetail(edition.id) },
                    supportingContent = edition.date?.let { { Text(tanggalLabel(it)) } },
                )
            }
        }
    }
}
