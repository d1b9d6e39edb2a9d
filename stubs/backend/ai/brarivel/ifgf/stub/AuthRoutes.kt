/*
 * STAND-IN for the warta backend's auth endpoints: email sign-up and sign-in against the users in
 * state.users, social sign-in with an id token from the social sign-in stand-in (a new email gets
 * an account), access tokens kept in state.tokens, and /verify telling admins from members.
 */
package ai.brarivel.ifgf.stub

import ai.brarivel.ifgf.stub.social.SocialSignIn
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

private fun JsonObject.str(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()

fun StubBackend.authRoutes() {
    fun user(email: String) = state.users.firstOrNull { it.str("email").equals(email.trim(), ignoreCase = true) }

    fun addUser(email: String, name: String, password: String?): JsonObject = buildJsonObject {
        put("id", "user-${UUID.randomUUID()}")
        put("email", email.trim())
        put("name", name)
        put("password", password)
    }.also { state.users += it; state.changed() }

    /** A new access token for [user], with the user as the app's handlers read them. */
    fun signedIn(user: JsonObject): StubResponse {
        val token = UUID.randomUUID().toString()
        state.tokens[token] = user.str("id")
        return jsonResponse(buildJsonObject {
            put("access_token", token)
            putJsonObject("user") { put("id", user.str("id")); put("email", user.str("email")); put("name", user.str("name")) }
        })
    }

    route("POST", "/api/v1/warta/auth/signup") { req, _ ->
        val body = req.json
        val email = body.str("email")
        val password = body.str("password")
        when {
            email.isBlank() || password.isBlank() -> errorResponse(400, "Email dan kata sandi wajib diisi")
            password.length < 6 -> errorResponse(400, "Kata sandi minimal 6 karakter")
            user(email) != null -> errorResponse(409, "Email sudah terdaftar")
            else -> signedIn(addUser(email, body.str("name"), password))
        }
    }

    route("POST", "/api/v1/warta/auth/signin") { req, _ ->
        val body = req.json
        val found = user(body.str("email"))
        when {
            found == null -> errorResponse(401, "Email belum terdaftar")
            found.str("password").isEmpty() || found.str("password") != body.str("password") -> errorResponse(401, "Kata sandi salah")
            else -> signedIn(found)
        }
    }

    // Google and Apple id tokens are JWTs signed by the provider with keys it publishes. This
    // route accepts only the HMAC-signed base64url payload that SocialSignIn makes, and checks no
    // issuer, audience or expiry.
    route("POST", "/api/v1/warta/auth/(google|apple)") { req, _ ->
        val account = SocialSignIn.verify(req.json.str("credential"))
        if (account == null) errorResponse(401, "Token masuk tidak sah")
        else signedIn(user(account.str("email")) ?: addUser(account.str("email"), account.str("name"), null))
    }

    route("POST", "/api/v1/warta/auth/verify") { req, _ ->
        val id = req.bearer?.let { state.tokens[it] }
        val found = state.users.firstOrNull { it.str("id") == id }
        when {
            found == null -> errorResponse(401, "Sesi tidak sah, silakan masuk lagi")
            found.str("role") == "admin" -> jsonResponse(buildJsonObject {
                put("is_admin", true)
                putJsonObject("admin_user") { put("id", found.str("id")); put("role", "admin") }
            })
            else -> jsonResponse(buildJsonObject { put("is_admin", false) })
        }
    }
}
