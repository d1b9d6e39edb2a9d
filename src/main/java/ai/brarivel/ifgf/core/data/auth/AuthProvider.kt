package ai.brarivel.ifgf.core.data.auth

/**
 * Supported authentication providers for user sign-in/sign-up.
 *
 * - GOOGLE: Google Sign-In
 * - APPLE: Apple Sign-In
 * - EMAIL: Email/password authentication
 */
enum class AuthProvider {
    GOOGLE,
    APPLE,
    EMAIL,
}
