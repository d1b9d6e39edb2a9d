package ai.brarivel.ifgf.core.data.supabase

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/**
 * Ktor-based implementation of [SupabaseService].
 *
 * Uses Supabase's PostgREST API.
 * Real-time observation is implemented via polling at a configurable interval.
 *
 * Authentication: uses the Supabase anon (public) API key passed as the
 * `apikey` header and as a Bearer token in the `Authorization` header.
 */
class KtorSupabaseService(
    private val httpClient: HttpClient,
    private val config: SupabaseConfig,
    private val pollIntervalMs: Long = 10_000L
) : SupabaseService {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * A getter, so the URL is rebuilt from config on each call.
     */
    private val baseUrl get() = "${config.projectUrl}/rest/v1"

    private fun apiHeaders() = mapOf(
        "apikey" to config.anonKey,
        "Authorization" to "Bearer ${config.anonKey}"
    )

    // ── Observation (polling) ─────────────────────────────────────────────

    override fun observeTable(tableName: String): Flow<List<Map<String, Any?>>> = flow {
        // The loop only ends when the collector cancels; a failed poll emits nothing rather than
        // ending the flow, so collectors keep the last rows and observation goes on.
        while (true) {
            try {
                emit(getAll(tableName))
            } catch (e: Exception) {
                Logger.e("SupabaseService") { "Error observing table '$tableName': ${e.message}" }
            }
            // The delay runs after each emit, so the first result arrives without waiting and
            // later ones are at least pollIntervalMs apart.
            delay(pollIntervalMs)
        }
    }

    override fun observeRecord(tableName: String, id: String): Flow<Map<String, Any?>?> = flow {
        while (true) {
            try {
                emit(getById(tableName, id))
            } catch (e: Exception) {
                // A failed poll emits nothing, so collectors keep the last record instead of
                // seeing it as missing.
                Logger.e("SupabaseService") { "Error observing record '$tableName/$id': ${e.message}" }
            }
            delay(pollIntervalMs)
        }
    }

    // ── Read operations ───────────────────────────────────────────────────

    override suspend fun getAll(tableName: String): List<Map<String, Any?>> {
        val response = httpClient.get("$baseUrl/$tableName") {
            url {
                parameters.append("select", "*")
            }
            apiHeaders().forEach { (k, v) -> header(k, v) }
        }.requireSuccess()
        return parseJsonArray(response.bodyAsText())
    }

    override suspend fun getAll(
        tableName: String,
        whereField: String,
        equalsValue: String
    ): List<Map<String, Any?>> {
        val response = httpClient.get("$baseUrl/$tableName") {
            url {
                parameters.append("select", "*")
                parameters.append(whereField, "eq.$equalsValue")
            }
            apiHeaders().forEach { (k, v) -> header(k, v) }
        }.requireSuccess()
        return parseJsonArray(response.bodyAsText())
    }

    override suspend fun getById(tableName: String, id: String): Map<String, Any?>? {
        val response = httpClient.get("$baseUrl/$tableName") {
            url {
                parameters.append("id", "eq.$id")
                parameters.append("select", "*")
            }
            // This header asks PostgREST for a single object instead of an array; when no row
            // matches, it answers 406 Not Acceptable, which gives null, as do a blank body and
            // literal null.
            header("Accept", "application/vnd.pgrst.object+json")
            apiHeaders().forEach { (k, v) -> header(k, v) }
        }
        if (response.status == HttpStatusCode.NotAcceptable) return null
        val body = response.requireSuccess().bodyAsText()
        if (body.isBlank() || body == "null") return null
        return parseJsonObject(body)
    }

    // ── Write operations ──────────────────────────────────────────────────

    override suspend fun insert(tableName: String, data: Map<String, Any?>): String {
        val response = httpClient.post("$baseUrl/$tableName") {
            contentType(ContentType.Application.Json)
            // Without this preference the POST returns no body, and insert could not read back the
            // generated id.
            header("Prefer", "return=representation")
            apiHeaders().forEach { (k, v) -> header(k, v) }
            setBody(mapToJsonString(data))
        }.requireSuccess()
        val records = parseJsonArray(response.bodyAsText())
        // An empty string is returned when the response has no rows or the first row has no "id";
        // a numeric id comes back as its text.
        return records.firstOrNull()?.get("id")?.toString() ?: ""
    }

    override suspend fun upsert(tableName: String, id: String, data: Map<String, Any?>) {
        // The id argument overwrites any "id" key already present in data, so the written row
        // always carries the given id.
        val payload = data.toMutableMap().apply { put("id", id) }
        httpClient.post("$baseUrl/$tableName") {
            contentType(ContentType.Application.Json)
            // Together with POST, this makes PostgREST merge into an existing row on a key
            // conflict instead of failing the insert.
            header("Prefer", "resolution=merge-duplicates")
            apiHeaders().forEach { (k, v) -> header(k, v) }
            setBody(mapToJsonString(payload))
        }.requireSuccess()
    }

    override suspend fun update(tableName: String, id: String, fields: Map<String, Any?>) {
        httpClient.patch("$baseUrl/$tableName") {
            url {
                parameters.append("id", "eq.$id")
            }
            contentType(ContentType.Application.Json)
            apiHeaders().forEach { (k, v) -> header(k, v) }
            setBody(mapToJsonString(fields))
        }.requireSuccess()
    }

    override suspend fun delete(tableName: String, id: String) {
        httpClient.delete("$baseUrl/$tableName") {
            url {
                parameters.append("id", "eq.$id")
            }
            apiHeaders().forEach { (k, v) -> header(k, v) }
        }.requireSuccess()
    }

    // ── Query ─────────────────────────────────────────────────────────────

    override suspend fun query(
        tableName: String,
        field: String,
        op: String,
        value: Any?
    ): List<Map<String, Any?>> {
        val response = httpClient.get("$baseUrl/$tableName") {
            url {
                parameters.append("select", "*")
                // The value is interpolated with toString, so null becomes "null"; for example op
                // "gt" and value 5 produce the filter gt.5.
                parameters.append(field, "$op.$value")
            }
            apiHeaders().forEach { (k, v) -> header(k, v) }
        }.requireSuccess()
        return parseJsonArray(response.bodyAsText())
    }

    // ── Simple JSON helpers ───────────────────────────────────────────────

    /**
     * A status outside 2xx is thrown with the server's error text, so a refused request never
     * reads as rows or as a write that succeeded.
     */
    private suspend fun HttpResponse.requireSuccess(): HttpResponse {
        if (!status.isSuccess()) throw IllegalStateException("PostgREST ${status.value}: ${bodyAsText()}")
        return this
    }

    private fun parseJsonArray(text: String): List<Map<String, Any?>> {
        // Both a blank body and an empty array yield an empty list, and so does a successful body
        // that fails to parse; error answers are thrown by requireSuccess before this.
        if (text.isBlank() || text == "[]") return emptyList()
        return try {
            json.parseToJsonElement(text).jsonArray.map { element ->
                jsonElementToMap(element)
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun parseJsonObject(text: String): Map<String, Any?> {
        return try {
            val element = json.parseToJsonElement(text)
            jsonObjectToMap(element.jsonObject)
        } catch (e: Exception) {
            emptyMap()
        }
    }

    private fun jsonElementToMap(element: JsonElement): Map<String, Any?> {
        // Array entries that are not objects become empty maps, so the list keeps the same length
        // as the array.
        if (element !is JsonObject) return emptyMap()
        return jsonObjectToMap(element)
    }

    private fun jsonObjectToMap(obj: JsonObject): Map<String, Any?> =
        obj.mapValues { (_, v) -> jsonElementToAny(v) }

    /**
     * A JSON string stays a String, so "42" or "true" in a text column keeps its text; other
     * primitives are tried as Long, then Double, then Boolean.
     */
    private fun jsonElementToAny(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonPrimitive -> if (element.isString) element.content else element.longOrNull
            ?: element.doubleOrNull
            ?: element.booleanOrNull
            ?: element.content
        is JsonArray -> element.map { jsonElementToAny(it) }
        is JsonObject -> jsonObjectToMap(element)
    }

    private fun mapToJsonString(data: Map<String, Any?>): String =
        mapToJsonObject(data).toString()

    private fun mapToJsonObject(data: Map<String, Any?>): JsonObject {
        val map = data.mapValues { (_, v) -> anyToJsonElement(v) }
        return JsonObject(map)
    }

    @Suppress("UNCHECKED_CAST")
    private fun anyToJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> mapToJsonObject(value as Map<String, Any?>)
        is List<*> -> JsonArray(value.map { anyToJsonElement(it) })
        else -> JsonPrimitive(value.toString())
    }
}
