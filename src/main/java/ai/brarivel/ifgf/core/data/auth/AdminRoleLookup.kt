package ai.brarivel.ifgf.core.data.auth

/**
 * Looks up the admin role for a token.
 *
 * The token is sent to the backend which verifies it and returns the
 * admin role, or null when the user is not an admin.
 */
interface AdminRoleLookup {
    suspend fun getRoleForToken(token: String): String?
}
