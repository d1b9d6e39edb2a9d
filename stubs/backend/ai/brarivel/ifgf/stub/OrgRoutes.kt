/*
 * STAND-IN for the warta backend's org endpoints: image upload into the backend's file storage
 * (kept in memory and served back under /uploads/) and the org settings update.
 */
package ai.brarivel.ifgf.stub

import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** One part of a multipart/form-data body. */
class FormPart(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = bytes.decodeToString()
}

/** Reads a multipart/form-data body into its parts by name. */
fun StubRequest.multipart(): Map<String, FormPart> {
    val boundary = headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')
    require(!boundary.isNullOrEmpty()) { "Expected multipart/form-data" }
    // ISO-8859-1 maps every byte to one char and back, so file bytes survive the string split.
    val raw = String(body, Charsets.ISO_8859_1)
    return raw.split("--$boundary").drop(1).filterNot { it.startsWith("--") }.mapNotNull { section ->
        val head = section.removePrefix("\r\n").substringBefore("\r\n\r\n")
        val content = section.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        val partHeaders = head.lines().associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val params = Regex("""(\w+)=(?:"([^"]*)"|([^;\s]*))""").findAll(partHeaders["content-disposition"].orEmpty())
            .associate { it.groupValues[1] to it.groupValues[2].ifEmpty { it.groupValues[3] } }
        params["name"]?.let { FormPart(it, params["filename"], partHeaders["content-type"], content.toByteArray(Charsets.ISO_8859_1)) }
    }.associateBy { it.name }
}

/** Null when [orgId] names the stand-in's org, else the 400/404 answer. */
fun StubState.orgError(orgId: String?): StubResponse? = when {
    orgId.isNullOrBlank() -> errorResponse(400, "org_id is required")
    orgId != org["org_id"]?.jsonPrimitive?.contentOrNull -> errorResponse(404, "Unknown org_id: $orgId")
    else -> null
}

fun StubBackend.orgRoutes() {
    route("POST", "/api/v1/warta/upload") { req, _ ->
        val parts = req.multipart()
        state.orgError(parts["org_id"]?.text)?.let { return@route it }
        val file = parts["file"]?.takeIf { !it.fileName.isNullOrBlank() } ?: return@route errorResponse(400, "file is required")
        val key = "${parts["path"]?.text?.trim('/') ?: "files"}/${file.fileName}"
        state.uploads[key] = (file.contentType ?: "application/octet-stream") to file.bytes
        val urlPath = key.split('/').joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }
        jsonResponse(buildJsonObject { put("url", "http://${req.headers["host"]}/uploads/$urlPath") })
    }

    route("GET", "/uploads/(.+)") { _, match ->
        val (type, bytes) = state.uploads[URLDecoder.decode(match.groupValues[1], "UTF-8")] ?: return@route errorResponse(404, "No such upload")
        StubResponse(200, bytes, type)
    }

    route("PATCH", "/api/v1/warta/org-settings") { req, _ ->
        val fields = req.json
        state.orgError(fields["org_id"]?.jsonPrimitive?.contentOrNull)?.let { return@route it }
        state.org = JsonObject(state.org + fields.filterKeys { it != "org_id" })
        state.changed()
        jsonResponse(state.org)
    }
}
