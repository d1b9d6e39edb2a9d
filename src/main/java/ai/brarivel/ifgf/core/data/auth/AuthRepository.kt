package ai.brarivel.ifgf.core.data.auth

import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.stub.social.SocialSignIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

/**
 * Matched case-insensitively as substrings, so any message mentioning "cancel" counts.
 */
private fun isCancellation(message: String): Boolean {
    val msg = message.lowercase()
    return msg.contains("cancel") || msg.contains("user denied") || msg.contains("dismissed")
}

/**
 * Signs in through the backend and holds the one session of the app. Each sign-in throws the
 * backend's error message on failure; on success the session carries the user, token and role.
 */
class AuthRepository(
    private val authHandler: SocialAuthBackendHandler,
    private val adminRoleLookup: AdminRoleLookup,
    private val orgConfigDao: OrgConfigDao,
    private val socialSignIn: SocialSignIn,
) {
    private val _session = MutableStateFlow<AuthSession?>(null)
    val session: StateFlow<AuthSession?> = _session.asStateFlow()

    suspend fun signIn(email: String, password: String): AuthSession =
        start { orgId -> authHandler.signIn(email, password, orgId) }

    suspend fun signUp(name: String, email: String, password: String): AuthSession =
        start { orgId -> authHandler.signUp(email, password, name, orgId) }

    /** Null when the user cancelled the provider's sign-in, which is not an error. */
    suspend fun signInWithSocial(provider: AuthProvider): AuthSession? {
        val result = try {
            socialSignIn.signIn(provider)
        } catch (e: Exception) {
            if (isCancellation(e.message.orEmpty())) return null
            throw e
        }
        return start { orgId -> authHandler.authenticate(result, orgId) }
    }

    fun logout() {
        _session.value = null
    }

    private suspend fun start(backend: suspend (orgId: String?) -> BackendAuthResponse): AuthSession {
        val response = backend(orgConfigDao.observe().firstOrNull()?.orgId)
        // The handler gives an empty id when the backend named no user.
        if (response.userId.isEmpty()) error("Akun tidak dikenali")
        val role = response.accessToken?.let { adminRoleLookup.getRoleForToken(it) }
        return AuthSession(response.userId, response.name, response.email, response.accessToken, role)
            .also { _session.value = it }
    }
}

/** The signed-in user; role is the admin role from AdminRoleLookup, null for members. */
data class AuthSession(
    val userId: String,
    val name: String,
    val email: String,
    val accessToken: String?,
    val role: String? = null,
) {
    val isAdmin: Boolean get() = role != null
}
