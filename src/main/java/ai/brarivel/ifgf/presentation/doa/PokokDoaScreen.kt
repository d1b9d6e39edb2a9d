/*
 * Lists the prayer requests of the current edition and lets the user send a new one to the
 * prayer_requests table through SupabaseService. The list follows the current edition through
 * flatMapLatest and falls back to an empty list when there is none. Sending runs in the
 * composition's coroutine scope; the sending flag disables the button and the message line reports
 * the result.
 */
package ai.brarivel.ifgf.presentation.doa

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.action_kirim_doa
import ai.brarivel.ifgf.benefit_pokok_doa
import ai.brarivel.ifgf.core.data.supabase.SupabaseService
import ai.brarivel.ifgf.core.data.warta.DoaDao
import ai.brarivel.ifgf.core.data.warta.EditionMetaDao
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.empty_pokok_doa
import ai.brarivel.ifgf.subtitle_pokok_doa
import ai.brarivel.ifgf.title_pokok_doa
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class, ExperimentalCoroutinesApi::class)
@Composable
fun PokokDoaScreen(
    onBack: () -> Unit,
) {
    val editionMetaDao: EditionMetaDao = koinInject()
    val doaDao: DoaDao = koinInject()
    val orgConfigDao: OrgConfigDao = koinInject()
    val supabase: SupabaseService = koinInject()
    val scope = rememberCoroutineScope()
    // A change of current edition cancels the previous DAO flow, so the list never mixes editions;
    // an empty list shows the empty-state text.
    val doaList by remember {
        editionMetaDao.observeCurrent().flatMapLatest { meta -> meta?.let { doaDao.observeByEdition(it.id) } ?: flowOf(emptyList()) }
    }.collectAsState(emptyList())
    var name by remember { mutableStateOf("") }
    var text by remember { mutableStateOf("") }
    // sending stays true from the tap until the insert returns or fails, and it disables the
    // button so one request is not sent twice.
    var sending by remember { mutableStateOf(false) }
    // message carries the validation, success and failure texts alike; a new send clears it first.
    var message by remember { mutableStateOf<String?>(null) }

    // A blank text stops here with a prompt and no network call; a blank name does not, and is
    // sent as an empty string.
    fun send() {
        if (text.isBlank()) {
            message = "Tuliskan pokok doa terlebih dahulu"
            return
        }
        sending = true
        message = null
        scope.launch {
            // insert gives the new row's id, or "" when the service stored nothing.
            val id = try {
                // The org id comes from the first value of the config flow; with no config row it
                // becomes an empty string and the insert still goes ahead with it.
                val orgId = orgConfigDao.observe().first()?.orgId.orEmpty()
                // Name and text are trimmed before sending, while the fields keep what was typed
                // until a success clears them.
                supabase.insert("prayer_requests", mapOf("org_id" to orgId, "name" to name.trim(), "text" to text.trim()))
            } catch (_: Exception) {
                ""
            }
            // sending is reset on every outcome, including after an exception from the config read
            // or the insert was caught above.
            sending = false
            // Only a non-blank id counts as success and clears both fields; on failure the typed
            // text stays so it can be sent again.
            if (id.isNotBlank()) {
                name = ""
                text = ""
                message = "Pokok doa terkirim"
            } else {
                message = "Gagal mengirim pokok doa"
            }
        }
    }

    Scaffold(topBar = {
        TopAppBar(
            title = { Text(stringResource(Res.string.title_pokok_doa)) },
            navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } },
        )
    }) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            Text(stringResource(Res.string.subtitle_pokok_doa), Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodyMedium)
            if (doaList.isEmpty()) {
                Text(stringResource(Res.string.empty_pokok_doa), Modifier.padding(16.dp))
            }
            // A null nama or status leaves that ListItem slot empty instead of showing a blank
            // line.
            doaList.forEach { doa ->
                ListItem(
                    headlineContent = { Text(doa.isi) },
                    overlineContent = doa.nama?.let { { Text(it) } },
                    supportingContent = doa.status?.let { { Text(it) } },
                )
            }
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(Res.string.benefit_pokok_doa), style = MaterialTheme.typography.titleSmall)
                OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Nama") }, singleLine = true)
                OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), label = { Text("Pokok doa") }, minLines = 3)
                message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
                // enabled depends only on sending; the blank-text check happens inside send.
                Button(::send, Modifier.fillMaxWidth(), enabled = !sending) { Text(stringResource(Res.string.action_kirim_doa)) }
            }
        }
    }
}
