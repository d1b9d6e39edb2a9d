package ai.brarivel.ifgf.core.data.auth

/**
 * Backend auth response for sign-in/sign-up operations.
 *
 * Contains the user information from the backend auth service.
 */
data class BackendAuthResponse(
    val userId: String,
    val name: String,
    val email: String,
    val accessToken: String? = null,
)
