package ai.brarivel.ifgf.core.data.auth

import ai.brarivel.ifgf.core.config.BuildProperties
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Calls the backend to verify admin status and retrieve role.
 *
 * Flow:
 * 1. POST /api/v1/warta/auth/verify with the token as bearer authorization
 * 2. If the response has is_admin = true, returns admin_user.role
 * 3. Otherwise, or on any failure, returns null
 */
class BackendAdminRoleLookup(
    private val httpClient: HttpClient,
    private val buildProperties: BuildProperties,
) : AdminRoleLookup {
    /**
     * Parser is only used for parseToJsonElement, so unknown fields do not affect lookup.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private val apiBaseUrl: String
        get() = buildProperties.get("api.baseUrl")

    override suspend fun getRoleForToken(token: String): String? {
        return try {
            val response =
                httpClient.post("$apiBaseUrl/api/v1/warta/auth/verify") {
                    header("Authorization", "Bearer $token")
                    contentType(ContentType.Application.Json)
                }

            // Status code is not checked; an error body simply parses without is_admin and yields
            // null.
            val body = response.bodyAsText()
            val jsonObj = json.parseToJsonElement(body).jsonObject
            // A missing, non-boolean or string "true" value counts as not admin.
            val isAdmin = jsonObj["is_admin"]?.jsonPrimitive?.booleanOrNull == true

            if (isAdmin) {
                // Backend returns admin_user object with role field
                val adminUser = jsonObj["admin_user"]?.jsonObject
                // Role may still be null when admin_user or its role field is absent, even for
                // admins.
                val role = adminUser?.get("role")?.jsonPrimitive?.content
                Logger.i("AdminRoleLookup") { "Found role '$role' via backend" }
                role
            } else {
                null // Not an admin
            }
        } catch (e: Exception) {
            Logger.w("AdminRoleLookup") { "Lookup failed: ${e.message}" }
            null
        }
    }
}
