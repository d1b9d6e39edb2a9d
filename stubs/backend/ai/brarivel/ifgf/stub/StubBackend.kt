/*
 * STAND-IN, not the product's backend: a small HTTP server on 127.0.0.1 that replaces the warta
 * backend (api.baseUrl in build.properties) and the PostgREST service (supabase.url) for tests and
 * for README's start command. It keeps real state in memory, seeded from stubs/backend/seed.json.
 * Each area's endpoints are in the *Routes.kt files beside this one.
 */
package ai.brarivel.ifgf.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** One request as the route handlers see it. */
class StubRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray,
) {
    val text: String get() = body.decodeToString()
    val json: JsonObject get() = Json.parseToJsonElement(text).jsonObject
    val bearer: String? get() = headers["authorization"]?.removePrefix("Bearer ")?.trim()
}

class StubResponse(val status: Int, val body: ByteArray, val contentType: String = "application/json")

fun jsonResponse(element: JsonElement, status: Int = 200) =
    StubResponse(status, element.toString().encodeToByteArray())

/** Errors are JSON `{"error": ...}` with a 4xx status, as the app's handlers read them. */
fun errorResponse(status: Int, message: String) =
    jsonResponse(buildJsonObject { put("error", message) }, status)

class StubBackend(val seed: File = defaultSeed()) {
    private class Route(val method: String, val path: Regex, val handle: (StubRequest, MatchResult) -> StubResponse)

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    /** "METHOD path" of every request since the last [reset]. */
    val requestLog = mutableListOf<String>()

    /** The whole state, as loaded from the seed file; areas keep their own parts in it. */
    lateinit var state: StubState
        private set

    init {
        reset()
        syncRoutes()
        authRoutes()
        orgRoutes()
        restRoutes()
        mediaRoutes()
        adminRoutes()
        portalRoutes()
    }

    fun route(method: String, path: String, handle: (StubRequest, MatchResult) -> StubResponse) {
        routes += Route(method, Regex(path), handle)
    }

    /** Drops every change and loads the seed again. */
    @Synchronized
    fun reset() {
        state = StubState(Json.parseToJsonElement(seed.readText()).jsonObject)
        requestLog.clear()
    }

    fun start(port: Int = DEFAULT_PORT): StubBackend {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> exchange.use { serve(it) } }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun serve(exchange: HttpExchange) {
        val request = StubRequest(
            method = exchange.requestMethod.uppercase(),
            path = exchange.requestURI.rawPath,
            query = parseQuery(exchange.requestURI.rawQuery),
            headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() },
            body = exchange.requestBody.readBytes(),
        )
        val response = try {
            synchronized(this) {
                requestLog += "${request.method} ${request.path}"
                routes.firstNotNullOfOrNull { r ->
                    if (r.method != request.method) null else r.path.matchEntire(request.path)?.let { r.handle(request, it) }
                } ?: errorResponse(404, "Not found: ${request.method} ${request.path}")
            }
        } catch (e: Exception) {
            errorResponse(400, e.message ?: e.toString())
        }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        if (response.body.isNotEmpty()) exchange.responseBody.use { it.write(response.body) }
    }

    companion object {
        const val DEFAULT_PORT = 8787

        fun defaultSeed(): File = File(System.getProperty("stub.seed", "stubs/backend/seed.json"))

        fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
                val (k, v) = (pair.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }

        /** Runs the stand-in alone until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: DEFAULT_PORT
            StubBackend().start(port)
            println("Stub backend on http://127.0.0.1:$port (seed ${defaultSeed().absolutePath})")
        }
    }
}
