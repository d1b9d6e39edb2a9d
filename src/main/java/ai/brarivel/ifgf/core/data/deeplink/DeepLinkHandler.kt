package ai.brarivel.ifgf.core.data.deeplink

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the newest incoming deep link until WartaApp has navigated to it. */
class DeepLinkHandler {
    private val _pendingDeepLink = MutableStateFlow<String?>(null)
    val pendingDeepLink: StateFlow<String?> = _pendingDeepLink.asStateFlow()

    fun handleIncomingUri(uri: String) {
        // A newer link replaces one that hasn't been consumed yet; only the latest is kept.
        _pendingDeepLink.value = uri
    }

    /**
     * Clearing matters: StateFlow skips equal values, so the same URI arriving while still pending
     * wouldn't emit again.
     */
    fun consumeDeepLink() {
        _pendingDeepLink.value = null
    }
}
