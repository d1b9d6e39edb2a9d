package ai.brarivel.ifgf.core.data.auth

/** What a social sign-in provider hands back: its id token and the account it belongs to. */
data class SocialAuthResult(
    val provider: AuthProvider,
    val idToken: String?,
    val email: String,
    val name: String,
)
