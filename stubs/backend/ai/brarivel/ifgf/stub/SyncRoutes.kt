// Stand-in for the warta backend's org lookup, sync and device-token endpoints.
package ai.brarivel.ifgf.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

fun StubBackend.syncRoutes() {
    fun orgById(id: String?): JsonObject? = state.org.takeIf { id != null && it.text("org_id") == id }

    route("GET", "/api/v1/orgs/by-package/([^/]+)") { _, match ->
        val pkg = match.groupValues[1]
        if (state.org.text("package") == pkg) jsonResponse(state.org) else errorResponse(404, "Unknown package: $pkg")
    }

    route("GET", "/api/v1/warta/version") { req, _ ->
        orgById(req.query["org_id"]) ?: return@route errorResponse(404, "Unknown org: ${req.query["org_id"]}")
        jsonResponse(buildJsonObject { put("data_version", state.dataVersion.toString()) })
    }

    route("GET", "/api/v1/warta/sync") { req, _ ->
        val org = orgById(req.query["org_id"]) ?: return@route errorResponse(404, "Unknown org: ${req.query["org_id"]}")
        val limit = req.query["limit"]?.toIntOrNull()?.coerceAtLeast(0) ?: 10
        val editions = state.editions
            .filter { it.text("org_id") == org.text("org_id") }
            .sortedByDescending { it.text("edition_date").orEmpty() }
            .take(limit)
        jsonResponse(buildJsonObject {
            put("schema_version", 1)
            put("data_version", state.dataVersion.toString())
            put("org_config", org)
            put("editions", JsonArray(editions))
        })
    }

    route("POST", "/api/v1/warta/device-token") { req, _ ->
        val body = req.json
        val orgId = body.text("org_id")
        val fcmToken = body.text("fcm_token")
        if (orgId.isNullOrBlank() || fcmToken.isNullOrBlank()) return@route errorResponse(400, "org_id and fcm_token are required")
        orgById(orgId) ?: return@route errorResponse(404, "Unknown org: $orgId")
        val entry = buildJsonObject {
            put("org_id", orgId)
            put("fcm_token", fcmToken)
            put("platform", body.text("platform") ?: "android")
            put("user_token", req.bearer)
        }
        state.deviceTokens.removeAll { it.text("fcm_token") == fcmToken }
        state.deviceTokens += entry
        state.changed()
        jsonResponse(entry)
    }
}
