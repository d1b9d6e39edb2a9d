/*
 * Holds one push message: id, optional title and body, string data.
 */
package ai.brarivel.ifgf.core.data.notifications

data class PushMessage(
    val messageId: String,
    val title: String? = null,
    val body: String? = null,
    val data: Map<String, String> = emptyMap(),
)
