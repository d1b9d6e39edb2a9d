/*
 * STAND-IN for the Google and Apple Sign-In SDKs, which are not rebuilt here. It signs in the one
 * account set in build.properties (social.email, social.name) and hands back an id token that the
 * backend stand-in verifies: the account's JSON in base64url, a dot, and an HMAC-SHA256 of that
 * part under a key the two stand-ins share. With no account set it fails as a cancelled sign-in.
 */
package ai.brarivel.ifgf.stub.social

import ai.brarivel.ifgf.core.config.BuildProperties
import ai.brarivel.ifgf.core.data.auth.AuthProvider
import ai.brarivel.ifgf.core.data.auth.SocialAuthResult
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.io.encoding.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class SocialSignIn(buildProperties: BuildProperties) {
    /** The account (email to name) the provider's sheet offers; null makes the user cancel. */
    var account: Pair<String, String>? =
        buildProperties.get("social.email").takeIf { it.isNotBlank() }?.let { it to buildProperties.get("social.name") }

    suspend fun signIn(provider: AuthProvider): SocialAuthResult {
        val (email, name) = account ?: throw IllegalStateException("Sign-in cancelled by user")
        val payload = Base64.UrlSafe.encode(buildJsonObject { put("email", email); put("name", name) }.toString().encodeToByteArray())
        return SocialAuthResult(provider, "$payload.${sign(payload)}", email, name)
    }

    companion object {
        private const val KEY = "social-sign-in-stand-in"

        private fun sign(payload: String): String = Base64.UrlSafe.encode(
            Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(KEY.encodeToByteArray(), "HmacSHA256")) }
                .doFinal(payload.encodeToByteArray())
        )

        /** The account an id token names ({"email", "name"}), or null when its signature is wrong. */
        fun verify(idToken: String): JsonObject? {
            val payload = idToken.substringBefore('.')
            if (idToken.substringAfter('.', "") != sign(payload)) return null
            return Json.parseToJsonElement(Base64.UrlSafe.decode(payload).decodeToString()).jsonObject
        }
    }
}
