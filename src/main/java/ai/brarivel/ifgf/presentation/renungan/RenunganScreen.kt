/*
 * Shows the renungan of the current edition. The edition is observed first, and whenever it
 * changes, the renungan query switches to the new edition's id. Title, verse reference, verse
 * text, body and author are shown, each skipped when null. The body stays blank under the top bar
 * until a renungan is found.
 */
package ai.brarivel.ifgf.presentation.renungan

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.data.warta.EditionMetaDao
import ai.brarivel.ifgf.core.data.warta.RenunganDao
import ai.brarivel.ifgf.label_penulis
import ai.brarivel.ifgf.tab_renungan
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** The current edition's renungan. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalCoroutinesApi::class)
@Composable
fun RenunganScreen(
    onBack: () -> Unit,
) {
    val editionMetaDao: EditionMetaDao = koinInject()
    val renunganDao: RenunganDao = koinInject()
    // Without keys, the flow chain is built once per composition. flatMapLatest cancels the
    // previous edition's query when a new edition arrives, so an old renungan cannot replace the
    // current one.
    val renungan by remember {
        editionMetaDao.observeCurrent().flatMapLatest { edition ->
            if (edition == null) flowOf(null) else renunganDao.observeByEdition(edition.id)
        }
    }.collectAsState(null)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(Res.string.tab_renungan)) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } },
            )
        },
    ) { padding ->
        val r = renungan ?: return@Scaffold
        Column(
            Modifier.padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(r.judul, style = MaterialTheme.typography.titleLarge)
            r.ayatRef?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
            r.ayatTeks?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            r.isi?.let { Text(it) }
            r.penulis?.let { Text("${stringResource(Res.string.label_penulis)}: $it", style = MaterialTheme.typography.bodySmall) }
        }
    }
}
