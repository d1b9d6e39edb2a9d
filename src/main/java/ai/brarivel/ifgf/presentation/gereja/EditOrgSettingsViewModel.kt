/*
 * Backs a screen that edits the organisation's settings. It loads the stored org config once into
 * an editable UI state, lets the screen change fields and upload images, and saves the whole form
 * to the server and then to the local store. The init coroutine fills `_state` from OrgConfigDao,
 * change handlers replace it with copies, uploadImage writes returned image URLs into it, and save
 * turns a snapshot of it into a PATCH body. The local config is only overwritten after the server
 * accepts the PATCH, so a failed save leaves the stored copy untouched. Text fields are kept as
 * non-null strings while editing and become null again when blank on save.
 */
package ai.brarivel.ifgf.presentation.gereja

import ai.brarivel.ifgf.core.config.BuildProperties
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.data.warta.OrgConfigEntity
import ai.brarivel.ifgf.presentation.persembahan.BankAccount
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class EditOrgSettingsViewModel(
    private val orgConfigDao: OrgConfigDao,
    private val httpClient: HttpClient,
    private val buildProperties: BuildProperties,
) : ViewModel() {

    /**
     * ignoreUnknownKeys lets stored bank-account JSON and server responses carry extra keys
     * without failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Read from build properties on every access, so each request uses the current value.
     */
    private val apiBaseUrl: String
        get() = buildProperties.get("api.baseUrl")

    /**
     * Starts from the default EditOrgSettingsUiState until the init coroutine replaces it with the
     * loaded config.
     */
    private val _state = MutableStateFlow(EditOrgSettingsUiState())

    val state: StateFlow<EditOrgSettingsUiState> = _state.asStateFlow()

    /**
     * Stays empty until the init coroutine has read the config, so uploads and saves started
     * before then send an empty org_id.
     */
    private var orgId: String = ""

    init {
        viewModelScope.launch {
            // Takes only the first emission of the DAO flow, so later changes to the stored config
            // do not overwrite edits in progress; with no emission, a default entity is used.
            val entity = orgConfigDao.observe().firstOrNull() ?: OrgConfigEntity()
            orgId = entity.orgId
            // Null or undecodable bank-account JSON both yield an empty list, so the form still
            // opens when the stored value is malformed.
            val accounts = entity.bankAccounts?.let {
                try {
                    json.decodeFromString<List<BankAccount>>(it)
                } catch (_: Exception) {
                    emptyList()
                }
            } ?: emptyList()
            // Replaces the whole state, nulls become empty strings for the text fields, and
            // isLoading is cleared here only.
            _state.value = EditOrgSettingsUiState(
                isLoading = false,
                churchName = entity.churchName,
                greetingText = entity.greetingText ?: "",
                tagline = entity.tagline ?: "",
                youtubeChannelId = entity.youtubeChannelId ?: "",
                address = entity.address ?: "",
                phone = entity.phone ?: "",
                email = entity.email ?: "",
                website = entity.website ?: "",
                whatsapp = entity.whatsapp ?: "",
                heroImageUrl = entity.heroImageUrl ?: "",
                logoUrl = entity.logoUrl ?: "",
                splashImageUrl = entity.splashImageUrl ?: "",
                onboarding1Url = entity.onboarding1Url ?: "",
                onboarding2Url = entity.onboarding2Url ?: "",
                onboarding3Url = entity.onboarding3Url ?: "",
                bankAccounts = accounts,
                qrisUrl = entity.qrisUrl ?: "",
            )
        }
    }

    fun onChurchNameChange(v: String) {
        // Stores the raw value; blank-to-null conversion happens only in save.
        _state.value = _state.value.copy(churchName = v)
    }

    fun onGreetingTextChange(v: String) {
        _state.value = _state.value.copy(greetingText = v)
    }

    fun onTaglineChange(v: String) {
        _state.value = _state.value.copy(tagline = v)
    }

    fun onYoutubeChannelIdChange(v: String) {
        _state.value = _state.value.copy(youtubeChannelId = v)
    }

    fun onAddressChange(v: String) {
        _state.value = _state.value.copy(address = v)
    }

    fun onPhoneChange(v: String) {
        _state.value = _state.value.copy(phone = v)
    }

    fun onEmailChange(v: String) {
        _state.value = _state.value.copy(email = v)
    }

    fun onWebsiteChange(v: String) {
        _state.value = _state.value.copy(website = v)
    }

    fun onWhatsappChange(v: String) {
        _state.value = _state.value.copy(whatsapp = v)
    }

    fun onQrisUrlChange(v: String) {
        _state.value = _state.value.copy(qrisUrl = v)
    }

    /**
     * index must be within the current list, or MutableList.set throws IndexOutOfBoundsException;
     * the list is copied so the previous state's list is never mutated.
     */
    fun onBankAccountChange(index: Int, account: BankAccount) {
        val updated = _state.value.bankAccounts.toMutableList()
        updated[index] = account
        _state.value = _state.value.copy(bankAccounts = updated)
    }

    fun addBankAccount() {
        // Appends an empty BankAccount; save sends it as it stands unless the user fills it in or
        // removes it.
        _state.value = _state.value.copy(
            bankAccounts = _state.value.bankAccounts + BankAccount(),
        )
    }

    /**
     * Same index rule as onBankAccountChange: an out-of-range index makes removeAt throw.
     */
    fun removeBankAccount(index: Int) {
        val updated = _state.value.bankAccounts.toMutableList()
        updated.removeAt(index)
        _state.value = _state.value.copy(bankAccounts = updated)
    }

    fun uploadImage(fieldName: String, storagePath: String, fileName: String, bytes: ByteArray) {
        // uploadingField marks which image is busy and is cleared on every exit path below; the
        // old message is dropped so only this upload's outcome shows.
        _state.value = _state.value.copy(
            uploadingField = fieldName,
            message = null,
        )
        viewModelScope.launch {
            try {
                // Multipart body with the file bytes, the org id and the storage path the server
                // should place the file under.
                val formData = formData {
                    append("file", bytes, Headers.build {
                        // Only a filename is set in the Content-Disposition header; the part name
                        // comes from the append key.
                        append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                        append(HttpHeaders.ContentType, guessMimeType(fileName))
                    })
                    append("org_id", orgId)
                    append("path", storagePath)
                }
                val response = httpClient.post("$apiBaseUrl/api/v1/warta/upload") {
                    setBody(MultiPartFormDataContent(formData))
                }
                val text = response.bodyAsText()
                if (response.status.isSuccess()) {
                    // A success response must be a JSON object; if it is not, jsonObject throws
                    // and the catch below reports it as an upload error.
                    val obj = json.parseToJsonElement(text).jsonObject
                    val url = obj["url"]?.jsonPrimitive?.content ?: ""
                    if (url.isNotBlank()) {
                        // State is re-read after the request, so edits made while the upload ran
                        // are kept.
                        val s = _state.value
                        // fieldName picks the URL field to fill, e.g. "hero" sets heroImageUrl; an
                        // unknown name changes no URL and sets no message, but still clears
                        // uploadingField.
                        _state.value = when (fieldName) {
                            "logo" -> s.copy(logoUrl = url)
                            "hero" -> s.copy(heroImageUrl = url)
                            "splash" -> s.copy(splashImageUrl = url)
                            "qris" -> s.copy(qrisUrl = url)
                            "onboarding1" -> s.copy(onboarding1Url = url)
                            "onboarding2" -> s.copy(onboarding2Url = url)
                            "onboarding3" -> s.copy(onboarding3Url = url)
                            else -> s
                        }.copy(uploadingField = null)
                        Logger.d("EditOrgSettings") { "Image uploaded: $fieldName -> $url" }
                    } else {
                        // A 2xx response with a missing or blank "url" key leaves the image fields
                        // unchanged.
                        _state.value = _state.value.copy(
                            message = "Upload berhasil tapi URL kosong",
                            uploadingField = null,
                        )
                    }
                } else {
                    // Non-2xx responses keep the body in the log but show only the status code,
                    // e.g. "Upload gagal (413)".
                    Logger.w("EditOrgSettings") { "Upload failed: ${response.status} $text" }
                    _state.value = _state.value.copy(
                        message = "Upload gagal (${response.status.value})",
                        uploadingField = null,
                    )
                }
            } catch (e: Exception) {
                // Network and parse failures both land here; the exception message is shown to the
                // user as well.
                Logger.e("EditOrgSettings") { "Upload error: ${e.message}" }
                _state.value = _state.value.copy(
                    message = "Upload error: ${e.message}",
                    uploadingField = null,
                )
            }
        }
    }

    fun save() {
        // Snapshot taken before the coroutine starts: edits made during the save are not sent,
        // though they survive in the state because the result updates copy the latest value.
        val current = _state.value
        // isSuccess is reset so a previous success does not show while this save runs or after it
        // fails.
        _state.value = current.copy(isSaving = true, message = null, isSuccess = false)
        viewModelScope.launch {
            try {
                // Build PATCH payload
                val payload = mutableMapOf<String, String?>()
                payload["org_id"] = orgId
                payload["org_name"] = current.churchName
                // Blank fields are sent as null, so clearing a field here clears it on the server
                // as in the local copy below.
                payload["greeting_text"] = current.greetingText.takeIf { it.isNotBlank() }
                // tagline goes out twice, under "description" here and under "tagline" below.
                payload["description"] = current.tagline.takeIf { it.isNotBlank() }
                payload["youtube_channel_id"] = current.youtubeChannelId.takeIf { it.isNotBlank() }
                payload["address"] = current.address.takeIf { it.isNotBlank() }
                payload["phone"] = current.phone.takeIf { it.isNotBlank() }
                payload["email"] = current.email.takeIf { it.isNotBlank() }
                payload["website"] = current.website.takeIf { it.isNotBlank() }
                payload["whatsapp"] = current.whatsapp.takeIf { it.isNotBlank() }
                payload["hero_image_url"] = current.heroImageUrl.takeIf { it.isNotBlank() }
                payload["logo_url"] = current.logoUrl.takeIf { it.isNotBlank() }
                payload["splash_image_url"] = current.splashImageUrl.takeIf { it.isNotBlank() }
                payload["qris_url"] = current.qrisUrl.takeIf { it.isNotBlank() }
                payload["onboarding_1_url"] = current.onboarding1Url.takeIf { it.isNotBlank() }
                payload["onboarding_2_url"] = current.onboarding2Url.takeIf { it.isNotBlank() }
                payload["onboarding_3_url"] = current.onboarding3Url.takeIf { it.isNotBlank() }
                payload["tagline"] = current.tagline.takeIf { it.isNotBlank() }

                // The bank accounts go as a JSON array, the form the org config comes back in.
                val body = json.encodeToString(JsonObject(payload.mapValues { JsonPrimitive(it.value) } + ("bank_accounts" to json.encodeToJsonElement(current.bankAccounts))))

                val response = httpClient.patch("$apiBaseUrl/api/v1/warta/org-settings") {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                // Any 2xx status counts as saved; the response body is not read on success.
                if (response.status.isSuccess()) {
                    // Update local org config
                    val existing = orgConfigDao.observe().firstOrNull() ?: OrgConfigEntity()
                    // An empty list is stored as null rather than "[]"; init reads null back as an
                    // empty list, so both load the same.
                    val encodedAccounts = if (current.bankAccounts.isNotEmpty()) {
                        json.encodeToString(current.bankAccounts)
                    } else null

                    orgConfigDao.upsert(
                        existing.copy(
                            churchName = current.churchName,
                            greetingText = current.greetingText.takeIf { it.isNotBlank() },
                            tagline = current.tagline.takeIf { it.isNotBlank() },
                            youtubeChannelId = current.youtubeChannelId.takeIf { it.isNotBlank() },
                            address = current.address.takeIf { it.isNotBlank() },
                            phone = current.phone.takeIf { it.isNotBlank() },
                            email = current.email.takeIf { it.isNotBlank() },
                            website = current.website.takeIf { it.isNotBlank() },
                            whatsapp = current.whatsapp.takeIf { it.isNotBlank() },
                            heroImageUrl = current.heroImageUrl.takeIf { it.isNotBlank() },
                            logoUrl = current.logoUrl.takeIf { it.isNotBlank() },
                            splashImageUrl = current.splashImageUrl.takeIf { it.isNotBlank() },
                            onboarding1Url = current.onboarding1Url.takeIf { it.isNotBlank() },
                            onboarding2Url = current.onboarding2Url.takeIf { it.isNotBlank() },
                            onboarding3Url = current.onboarding3Url.takeIf { it.isNotBlank() },
                            bankAccounts = encodedAccounts,
                            qrisUrl = current.qrisUrl.takeIf { it.isNotBlank() },
                        )
                    )
                    // isSuccess is only set after the local upsert, so a DAO failure ends in the
                    // catch with isSuccess still false.
                    _state.value = _state.value.copy(isSaving = false, isSuccess = true)
                    Logger.d("EditOrgSettings") { "Settings saved successfully" }
                } else {
                    // The body is read only on failure, for the log; the user sees only the status
                    // code.
                    val text = response.bodyAsText()
                    Logger.w("EditOrgSettings") { "Save failed: ${response.status} $text" }
                    _state.value = _state.value.copy(
                        isSaving = false,
                        message = "Gagal menyimpan (${response.status.value})",
                    )
                }
            } catch (e: Exception) {
                // Covers network errors, serialization errors and upsert errors alike; isSaving is
                // cleared so the form can be saved again.
                Logger.e("EditOrgSettings") { "Save error: ${e.message}" }
                _state.value = _state.value.copy(
                    isSaving = false,
                    message = "Error: ${e.message}",
                )
            }
        }
    }

    /**
     * Matches the extension case-insensitively, e.g. "Logo.PNG" gives image/png; any other name,
     * such as "a.gif", falls back to image/jpeg.
     */
    private fun guessMimeType(name: String): String = when {
        name.endsWith(".png", ignoreCase = true) -> "image/png"
        name.endsWith(".jpg", ignoreCase = true) || name.endsWith(".jpeg", ignoreCase = true) -> "image/jpeg"
        name.endsWith(".webp", ignoreCase = true) -> "image/webp"
        else -> "image/jpeg"
    }
}
