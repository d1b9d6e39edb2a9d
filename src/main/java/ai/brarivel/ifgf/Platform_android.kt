package ai.brarivel.ifgf

/**
 * The Android actual always returns this fixed English label.
 */
actual fun getSocialSignInLabel() = "Continue with Google"
