package ai.brarivel.ifgf.core.data.auth

/**
 * Matched case-insensitively as substrings, so any message mentioning "cancel" counts.
 */
private fun isCancellation(message: String): Boolean {
    val msg = message.lowercase()
    return msg.contains("cancel") || msg.contains("user denied") || msg.contains("dismissed")
}
