/*
 * STAND-IN for the PostgREST service (supabase.url): the subset KtorSupabaseService uses, on rows
 * kept in state.tables. Filters are `col=eq.value`; POST inserts (or merges on "id" with
 * `Prefer: resolution=merge-duplicates`), PATCH and DELETE act on the filtered rows. Every request
 * needs the `apikey` header to be build.properties' dev.supabase.anonKey.
 */
package ai.brarivel.ifgf.stub

import java.io.File
import java.util.Properties
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private val anonKey: String by lazy {
    val file = File(System.getProperty("stub.buildProperties", "src/main/assets/build.properties"))
    Properties().apply { file.reader().use { load(it) } }.getProperty("dev.supabase.anonKey")
}

/** Whether [row] matches every `col=eq.value` filter in the query. */
private fun StubRequest.matches(row: JsonObject): Boolean {
    // Select, order and limit are dropped here but never applied, unlike PostgREST, which picks
    // columns, sorts and caps rows by them.
    val filters = query.filterKeys { it != "select" && it != "order" && it != "limit" }
    // Other operators such as gt. or in. fail with 400 here, while PostgREST supports them.
    filters.values.forEach { require(it.startsWith("eq.")) { "Only eq filters are supported: $it" } }
    return filters.all { (col, v) -> row[col]?.jsonPrimitive?.contentOrNull == v.removePrefix("eq.") }
}

fun StubBackend.restRoutes() {
    val table = "/rest/v1/(\\w+)"
    fun guarded(method: String, handle: (StubRequest, MutableList<JsonObject>) -> StubResponse) =
        route(method, table) { req, match ->
            if (req.headers["apikey"] != anonKey) errorResponse(401, "Invalid API key")
            else handle(req, state.tables.getOrPut(match.groupValues[1]) { mutableListOf() })
        }

    guarded("GET") { req, rows ->
        val found = rows.filter(req::matches)
        if (req.headers["accept"] != "application/vnd.pgrst.object+json") jsonResponse(JsonArray(found))
        else found.singleOrNull()?.let { jsonResponse(it) } ?: errorResponse(406, "Expected one row, found ${found.size}")
    }

    guarded("POST") { req, rows ->
        val body = Json.parseToJsonElement(req.text)
        val input = if (body is JsonArray) body.map { it.jsonObject } else listOf(body.jsonObject)
        val merge = req.headers["prefer"].orEmpty().contains("resolution=merge-duplicates")
        fun indexOfId(row: JsonObject) = row["id"]?.jsonPrimitive?.contentOrNull
            ?.let { id -> rows.indexOfFirst { it["id"]?.jsonPrimitive?.contentOrNull == id } } ?: -1
        if (!merge && input.any { indexOfId(it) >= 0 }) return@guarded errorResponse(409, "Duplicate id")
        val written = input.map { row ->
            val existing = indexOfId(row)
            if (existing >= 0) JsonObject(rows[existing] + row).also { rows[existing] = it }
            else JsonObject(mapOf("id" to JsonPrimitive(UUID.randomUUID().toString())) + row).also { rows += it }
        }
        state.changed()
        if (req.headers["prefer"].orEmpty().contains("return=representation")) jsonResponse(JsonArray(written), 201)
        else StubResponse(201, ByteArray(0))
    }

    guarded("PATCH") { req, rows ->
        val fields = req.json
        rows.replaceAll { if (req.matches(it)) JsonObject(it + fields) else it }
        state.changed()
        // This always answers 204 with no body, even under Prefer return=representation, for which
        // PostgREST sends back the updated rows.
        StubResponse(204, ByteArray(0))
    }

    guarded("DELETE") { req, rows ->
        rows.removeAll(req::matches)
        state.changed()
        StubResponse(204, ByteArray(0))
    }
}
