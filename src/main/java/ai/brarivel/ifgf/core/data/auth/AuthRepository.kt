package ai.brarivel.ifgf.core.data.auth

/**
 * Matched case-insensitively as substrings, so any message mentioning "cancel" counts.
 */
private fun isCancellation(message: String): Boolean {
    val msg = message.lowercase()
    return msg.contains("cancel") || msg.contains("user denied") || msg.contains("dismissed")
}

class AuthRepository {
    // skeleton: email and social sign-in, registration, logout
    val session: kotlinx.coroutines.flow.StateFlow<AuthSession?> = kotlinx.coroutines.flow.MutableStateFlow(null)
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
