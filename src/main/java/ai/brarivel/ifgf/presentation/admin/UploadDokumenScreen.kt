package ai.brarivel.ifgf.presentation.admin

import ai.brarivel.ifgf.core.config.BuildProperties
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.media.MediaPickerType
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.presentation.media.rememberMediaPickerLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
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
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.compose.koinInject

/** The signed-in admin's token, which every admin endpoint requires. */
internal fun HttpRequestBuilder.bearer(authRepository: AuthRepository) =
    header(HttpHeaders.Authorization, "Bearer ${authRepository.session.value?.accessToken.orEmpty()}")

/** The backend's `{"error": ...}` text, or the status when the body has none. */
internal suspend fun HttpResponse.errorMessage(): String =
    runCatching { Json.parseToJsonElement(bodyAsText()).jsonObject["error"]?.jsonPrimitive?.content }.getOrNull()
        ?: "Permintaan gagal (${status.value})"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UploadDokumenScreen(
    onBack: () -> Unit,
    onParseQueued: (documentId: String) -> Unit,
) {
    val httpClient: HttpClient = koinInject()
    val buildProperties: BuildProperties = koinInject()
    val authRepository: AuthRepository = koinInject()
    val orgConfigDao: OrgConfigDao = koinInject()
    val scope = rememberCoroutineScope()
    var uploading by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var queuedId by remember { mutableStateOf<String?>(null) }
    // Leaves from the composition, on the main thread, once the backend has accepted the document.
    LaunchedEffect(queuedId) { queuedId?.let(onParseQueued) }

    // A picked document is uploaded at once; the backend queues its parse and answers 2xx with its id.
    val picker = rememberMediaPickerLauncher(MediaPickerType.DOCUMENT) { file ->
        if (file == null) return@rememberMediaPickerLauncher
        uploading = file.fileName
        error = null
        scope.launch {
            var id: String? = null
            error = try {
                val orgId = orgConfigDao.observe().first()?.orgId.orEmpty()
                val response = httpClient.post("${buildProperties.get("api.baseUrl")}/api/v1/warta/documents") {
                    bearer(authRepository)
                    setBody(MultiPartFormDataContent(formData {
                        append("file", file.bytes, Headers.build { append(HttpHeaders.ContentDisposition, "filename=\"${file.fileName}\"") })
                        append("org_id", orgId)
                    }))
                }
                if (response.status.isSuccess()) {
                    id = Json.parseToJsonElement(response.bodyAsText()).jsonObject.getValue("id").jsonPrimitive.content
                    null
                } else {
                    response.errorMessage()
                }
            } catch (e: Exception) {
                "Upload gagal: ${e.message}"
            }
            uploading = null
            queuedId = id
        }
    }

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Upload Dokumen Warta") },
            navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } },
        )
    }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Pilih dokumen warta (PDF, DOCX atau TXT). Setelah diunggah, dokumen diproses menjadi edisi baru.")
            uploading?.let {
                Text("Mengunggah $it")
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Button(picker::launch, Modifier.fillMaxWidth(), enabled = uploading == null) { Text("Pilih Dokumen") }
        }
    }
}
