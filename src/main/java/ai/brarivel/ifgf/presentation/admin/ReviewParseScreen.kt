package ai.brarivel.ifgf.presentation.admin

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.config.BuildProperties
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.warta.EditionContent
import ai.brarivel.ifgf.core.data.warta.WartaSyncRepository
import ai.brarivel.ifgf.tab_doa
import ai.brarivel.ifgf.tab_kegiatan
import ai.brarivel.ifgf.tab_warta
import ai.brarivel.ifgf.title_ibadah
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** The edition a parsed document would make, as the parse endpoint returns it under "edition". */
@Serializable
private data class ParseDraft(
    val title: String? = null,
    @SerialName("edition_date") val editionDate: String? = null,
    val content: EditionContent = EditionContent(),
)

private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReviewParseScreen(
    documentId: String,
    onBack: () -> Unit,
    onImported: () -> Unit,
) {
    val httpClient: HttpClient = koinInject()
    val buildProperties: BuildProperties = koinInject()
    val authRepository: AuthRepository = koinInject()
    val syncRepository: WartaSyncRepository = koinInject()
    val scope = rememberCoroutineScope()
    val documentUrl = "${buildProperties.get("api.baseUrl")}/api/v1/warta/documents/$documentId"
    var draft by remember { mutableStateOf<ParseDraft?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var importing by remember { mutableStateOf(false) }
    var imported by remember { mutableStateOf(false) }
    // Leaves from the composition, on the main thread, once the edition is published.
    LaunchedEffect(imported) { if (imported) onImported() }

    LaunchedEffect(documentId) {
        try {
            val response = httpClient.get("$documentUrl/parse") { bearer(authRepository) }
            if (response.status.isSuccess()) {
                val edition = json.parseToJsonElement(response.bodyAsText()).jsonObject["edition"]
                draft = edition?.let { json.decodeFromJsonElement(ParseDraft.serializer(), it) }
                if (draft == null) error = "Hasil parse kosong"
            } else {
                error = response.errorMessage()
            }
        } catch (e: Exception) {
            error = "Gagal memuat hasil parse: ${e.message}"
        }
    }

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Tinjau Hasil Parse") },
            navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } },
        )
    }) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            error?.let { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
            val d = draft
            if (d == null) {
                if (error == null) CircularProgressIndicator(Modifier.padding(16.dp))
                return@Column
            }
            Column(Modifier.padding(16.dp)) {
                Text(d.title.orEmpty(), style = MaterialTheme.typography.headlineSmall)
                d.editionDate?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            }
            val c = d.content
            val sections = listOf(
                stringResource(Res.string.title_ibadah) to c.ibadah.orEmpty().map { "${it.nama} · ${it.tanggal.orEmpty()} ${it.jam}".trim() },
                stringResource(Res.string.tab_kegiatan) to c.kegiatan.orEmpty().map { "${it.nama} · ${it.tanggal.orEmpty()} ${it.jam.orEmpty()}".trim() },
                stringResource(Res.string.tab_warta) to c.warta.orEmpty().map { it.judul },
                stringResource(Res.string.tab_doa) to c.doa.orEmpty().map { it.isi },
            )
            sections.forEach { (label, lines) ->
                lines.forEach { ListItem(headlineContent = { Text(it) }, overlineContent = { Text(label) }) }
            }
            Button(
                onClick = {
                    importing = true
                    error = null
                    scope.launch {
                        error = try {
                            val response = httpClient.post("$documentUrl/import") { bearer(authRepository) }
                            if (response.status.isSuccess()) null else response.errorMessage()
                        } catch (e: Exception) {
                            "Import gagal: ${e.message}"
                        }
                        // The new edition is brought into Room before leaving, so Beranda shows it.
                        if (error == null) syncRepository.sync()
                        importing = false
                        imported = error == null
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                enabled = !importing,
            ) { Text("Import") }
        }
    }
}
