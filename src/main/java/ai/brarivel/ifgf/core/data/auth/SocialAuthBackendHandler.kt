package ai.brarivel.ifgf.core.data.auth

/**
 * Handles backend authentication for social and email/password sign-in.
 */
interface SocialAuthBackendHandler {
    /**
     * Authenticate via backend after a social provider sign-in.
     *
     * @param result The social auth result containing token and user info
     * @param orgId The organization id
     * @return Backend auth response with user info
     * @throws Exception if authentication fails
     */
    suspend fun authenticate(
        result: SocialAuthResult,
        orgId: String?,
    ): BackendAuthResponse

    /**
     * Sign in via backend for email/password authentication.
     *
     * @param email User's email address
     * @param password User's password
     * @param orgId The organization id
     * @return Backend auth response with user info
     * @throws Exception if authentication fails
     */
    suspend fun signIn(
        email: String,
        password: String,
        orgId: String?,
    ): BackendAuthResponse

    /**
     * Sign up via backend for email/password registration.
     *
     * @param email User's email address
     * @param password User's password
     * @param name User's display name
     * @param orgId The organization id
     * @return Backend auth response with user info
     * @throws Exception if registration fails
     */
    suspend fun signUp(
        email: String,
        password: String,
        name: String?,
        orgId: String?,
    ): BackendAuthResponse
}
