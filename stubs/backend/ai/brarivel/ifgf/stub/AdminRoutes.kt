/*
 * STAND-IN for the warta backend's admin document endpoints: a bulletin upload (which queues its
 * parse), the parse result as a draft edition, and its import as a published edition.
 * The parse here is the stand-in's own and deliberately plain, not the backend's bulletin parser:
 * only a .txt document is read, line by line; its first line is the title, and lines
 * "Ibadah: nama | yyyy-MM-dd | HH:mm", "Kegiatan: nama | yyyy-MM-dd | HH:mm", "Warta: judul | isi"
 * and "Doa: isi" become items. Any other document gives a draft titled with its file name.
 */
package ai.brarivel.ifgf.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private fun JsonObject.str(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

/** Null for a bearer token of an admin user, else the 401/403 answer. */
private fun StubState.adminError(req: StubRequest): StubResponse? {
    val userId = req.bearer?.let { tokens[it] } ?: return errorResponse(401, "Sesi tidak valid, silakan masuk lagi")
    val user = users.firstOrNull { it.str("id") == userId }
    return if (user?.str("role") == "admin") null else errorResponse(403, "Hanya admin yang dapat mengelola dokumen")
}

private fun parseDraft(doc: JsonObject): JsonObject {
    val fileName = doc.str("file_name").orEmpty()
    val lines = if (!fileName.endsWith(".txt", ignoreCase = true)) emptyList()
        else doc.str("text").orEmpty().lines().map(String::trim).filter(String::isNotEmpty)
    fun items(prefix: String, vararg keys: String) = JsonArray(lines.filter { it.startsWith("$prefix:", ignoreCase = true) }.map { line ->
        buildJsonObject { keys.zip(line.substringAfter(':').split('|').map(String::trim)).forEach { (k, v) -> put(k, v) } }
    })
    val ibadah = items("Ibadah", "nama", "tanggal", "jam")
    return buildJsonObject {
        put("title", lines.firstOrNull()?.takeIf { ':' !in it } ?: fileName.substringBeforeLast('.'))
        put("edition_date", ibadah.firstOrNull()?.jsonObject?.str("tanggal") ?: LocalDate.now().toString())
        put("content", buildJsonObject {
            put("ibadah", ibadah)
            put("kegiatan", items("Kegiatan", "nama", "tanggal", "jam"))
            put("warta", items("Warta", "judul", "isi"))
            put("doa", items("Doa", "isi"))
        })
    }
}

fun StubBackend.adminRoutes() {
    route("POST", "/api/v1/warta/documents") { req, _ ->
        state.adminError(req)?.let { return@route it }
        val parts = req.multipart()
        state.orgError(parts["org_id"]?.text)?.let { return@route it }
        val file = parts["file"]?.takeIf { !it.fileName.isNullOrBlank() } ?: return@route errorResponse(400, "Dokumen wajib dipilih")
        val id = "doc-${state.documents.size + 1}"
        state.documents += buildJsonObject {
            put("id", id)
            put("org_id", parts["org_id"]!!.text)
            put("file_name", file.fileName)
            put("text", file.text)
            put("status", "queued")
        }
        jsonResponse(buildJsonObject { put("id", id); put("status", "queued") }, 202)
    }

    /** The document at [id] with its draft, parsing it on first use. */
    fun parsed(id: String): JsonObject? {
        val index = state.documents.indexOfFirst { it.str("id") == id }.takeIf { it >= 0 } ?: return null
        val doc = state.documents[index]
        if (doc["draft"] != null) return doc
        return JsonObject(doc + mapOf("draft" to parseDraft(doc), "status" to JsonPrimitive("parsed"))).also { state.documents[index] = it }
    }

    route("GET", "/api/v1/warta/documents/([^/]+)/parse") { req, match ->
        state.adminError(req)?.let { return@route it }
        val doc = parsed(match.groupValues[1]) ?: return@route errorResponse(404, "Dokumen tidak ditemukan")
        jsonResponse(buildJsonObject { put("document_id", doc.str("id")); put("status", doc.str("status")); put("edition", doc["draft"]!!) })
    }

    route("POST", "/api/v1/warta/documents/([^/]+)/import") { req, match ->
        state.adminError(req)?.let { return@route it }
        val doc = parsed(match.groupValues[1]) ?: return@route errorResponse(404, "Dokumen tidak ditemukan")
        if (doc.str("status") == "imported") return@route errorResponse(409, "Dokumen sudah diimpor")
        val editionId = "edition-${doc.str("id")}"
        state.editions.add(0, JsonObject(doc["draft"]!!.jsonObject + mapOf(
            "id" to JsonPrimitive(editionId), "org_id" to doc["org_id"]!!, "is_published" to JsonPrimitive(true),
        )))
        state.documents[state.documents.indexOf(doc)] = JsonObject(doc + ("status" to JsonPrimitive("imported")))
        state.changed()
        jsonResponse(buildJsonObject { put("edition_id", editionId) })
    }
}
