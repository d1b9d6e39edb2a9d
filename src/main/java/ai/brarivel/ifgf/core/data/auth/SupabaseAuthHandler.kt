/*
 * Sends sign-in credentials to the backend's auth endpoints over HTTP and turns the JSON reply
 * into a BackendAuthResponse. authenticate exchanges a social provider's ID token, while signUp
 * and signIn post an email and password. Each call builds the URL from apiBaseUrl, posts a JSON
 * body, and throws an Exception when the reply signals failure. authenticate parses the reply
 * itself and also accepts an admin_user id. signUp and signIn share parseBackendResponse and pass
 * in their own fallback email and name.
 */
package ai.brarivel.ifgf.core.data.auth

import ai.brarivel.ifgf.core.config.BuildProperties
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Implementation of auth handler that communicates with the backend.
 * 
 * Posts the social provider's ID token to the backend's provider-specific auth endpoint,
 * which returns the user and an access token.
 */
class SupabaseAuthHandler(
    private val httpClient: HttpClient,
    private val buildProperties: BuildProperties
) : SocialAuthBackendHandler {
    
    /**
     * Replies are only read through parseToJsonElement, which builds a generic tree that the
     * methods walk by key.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }
    
    /**
     * The getter re-reads the build property on every access, so nothing is cached between calls.
     */
    private val apiBaseUrl: String
        get() = buildProperties.get("api.baseUrl")

    override suspend fun authenticate(result: SocialAuthResult, orgId: String?): BackendAuthResponse {
        // A missing token fails here with IllegalStateException, before any request is sent.
        val idToken = result.idToken ?: error("${result.provider} Sign-In missing idToken")
        val provider = result.provider
        
        // Route to the appropriate backend endpoint based on provider
        val endpoint = when (provider) {
            // Every provider other than APPLE is sent to the Google endpoint.
            AuthProvider.APPLE -> "/api/v1/warta/auth/apple"
            else -> "/api/v1/warta/auth/google"
        }
        
        Logger.i("AuthHandler") { "Authenticating with $provider via $apiBaseUrl$endpoint" }
        
        val response = httpClient.post("$apiBaseUrl$endpoint") {
            contentType(ContentType.Application.Json)
            setBody(
                buildJsonObject {
                    put("credential", idToken)
                    // A null orgId is written as JSON null, so the org_id key is always present.
                    put("org_id", orgId)
                }.toString()
            )
        }
        
        // The body is read before the status check so a failed reply can be logged in full.
        val body = response.bodyAsText()
        if (!response.status.isSuccess()) {
            Logger.e("AuthHandler") { "Auth failed (${response.status}): $body" }
            // The caller sees only the status in the message; the body goes to the log alone.
            throw Exception("Authentication failed with status ${response.status}")
        }
        
        // This throws if the body is not JSON or its top level is not an object.
        val jsonObj = json.parseToJsonElement(body).jsonObject
        
        // Check for error response from the backend
        jsonObj["error"]?.jsonPrimitive?.content?.let {
            throw Exception(it)
        }
        
        // A missing access_token stays null and is passed through as null.
        val token = jsonObj["access_token"]?.jsonPrimitive?.content
        
        val userObj = jsonObj["user"]?.jsonObject
        val adminUserObj = jsonObj["admin_user"]?.jsonObject
        
        // userId falls back from user.id to admin_user.id to "". For example,
        // {"admin_user":{"id":"7"}} gives "7", with email and name taken from result.
        return BackendAuthResponse(
            userId = userObj?.get("id")?.jsonPrimitive?.content ?: adminUserObj?.get("id")?.jsonPrimitive?.content ?: "",
            email = userObj?.get("email")?.jsonPrimitive?.content ?: result.email,
            name = userObj?.get("name")?.jsonPrimitive?.content ?: result.name,
            accessToken = token
        )
    }

    /**
     * Sign up with email and password.
     * Calls the Warta backend /api/v1/warta/auth/signup.
     */
    override suspend fun signUp(email: String, password: String, name: String?, orgId: String?): BackendAuthResponse {
        Logger.i("AuthHandler") { "Signing up: $email" }
        
        val response = httpClient.post("$apiBaseUrl/api/v1/warta/auth/signup") {
            contentType(ContentType.Application.Json)
            setBody(
                buildJsonObject {
                    put("email", email)
                    put("password", password)
                    put("name", name)
                    put("org_id", orgId)
                }.toString()
            )
        }
        
        val body = response.bodyAsText()
        if (!response.status.isSuccess()) {
            // Error bodies are expected to be JSON. A non-JSON error body makes this parse throw
            // instead of giving the "Signup failed" message.
            val jsonObj = json.parseToJsonElement(body).jsonObject
            val error = jsonObj["error"]?.jsonPrimitive?.content ?: "Signup failed"
            throw Exception(error)
        }
        
        // A null name becomes "", which is used as the fallback name.
        return parseBackendResponse(body, email, name.orEmpty())
    }

    /**
     * Sign in with email and password.
     * Calls the Warta backend /api/v1/warta/auth/signin.
     */
    override suspend fun signIn(email: String, password: String, orgId: String?): BackendAuthResponse {
        Logger.i("AuthHandler") { "Signing in: $email" }
        
        val response = httpClient.post("$apiBaseUrl/api/v1/warta/auth/signin") {
            contentType(ContentType.Application.Json)
            setBody(
                buildJsonObject {
                    put("email", email)
                    put("password", password)
                    put("org_id", orgId)
                }.toString()
            )
        }
        
        val body = response.bodyAsText()
        if (!response.status.isSuccess()) {
            // A non-JSON error body throws here rather than giving "Login failed".
            val jsonObj = json.parseToJsonElement(body).jsonObject
            val error = jsonObj["error"]?.jsonPrimitive?.content ?: "Login failed"
            throw Exception(error)
        }
        
        // Sign-in has no name of its own, so a reply without user.name yields "".
        return parseBackendResponse(body, email, "")
    }

    /**
     * Unlike authenticate, this ignores admin_user and any "error" field, so a missing user.id
     * becomes "".
     */
    private fun parseBackendResponse(body: String, fallbackEmail: String, fallbackName: String): BackendAuthResponse {
        val jsonObj = json.parseToJsonElement(body).jsonObject
        val token = jsonObj["access_token"]?.jsonPrimitive?.content
        val userObj = jsonObj["user"]?.jsonObject
        return BackendAuthResponse(
            userId = userObj?.get("id")?.jsonPrimitive?.content ?: "",
            email = userObj?.get("email")?.jsonPrimitive?.content ?: fallbackEmail,
            name = userObj?.get("name")?.jsonPrimitive?.content ?: fallbackName,
            accessToken = token
        )
    }
}
