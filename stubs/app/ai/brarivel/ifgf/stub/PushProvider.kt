/*
 * STAND-IN, not the push-messaging service (FCM), which is not rebuilt here: it hands out this
 * install's device token, made once and kept in the app's preferences, and delivers messages to
 * the app through an in-process channel. Tests send a PushMessage
 * with [PushProvider.deliver]; AndroidPushNotificationService reads them from [PushProvider.messages].
 */
package ai.brarivel.ifgf.stub

import ai.brarivel.ifgf.core.data.notifications.PushMessage
import android.content.Context
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

object PushProvider {
    private val channel = Channel<PushMessage>(Channel.UNLIMITED)

    /** Messages wait in the channel until the app collects them. */
    val messages: Flow<PushMessage> = channel.receiveAsFlow()

    fun deliver(message: PushMessage) {
        channel.trySend(message)
    }

    fun token(context: Context): String {
        val prefs = context.getSharedPreferences("push_provider", Context.MODE_PRIVATE)
        return prefs.getString("token", null)
            ?: "stub-${UUID.randomUUID()}".also { prefs.edit().putString("token", it).apply() }
    }
}
