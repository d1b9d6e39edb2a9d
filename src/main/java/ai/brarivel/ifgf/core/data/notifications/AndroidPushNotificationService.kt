package ai.brarivel.ifgf.core.data.notifications

import ai.brarivel.ifgf.core.notification.showNotification
import ai.brarivel.ifgf.stub.PushProvider
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Notification ids are messageId.hashCode(): a repeated messageId replaces its earlier
 * notification, and distinct ids can collide.
 */
class AndroidPushNotificationService(private val context: Context) : PushNotificationService {
    /** The prompt itself is the UI's (rememberNotificationPermissionLauncher); this tells whether notifications may be shown. */
    override suspend fun requestPermission(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Null when the provider has no token; App then skips device registration.
     */
    override suspend fun getFcmToken(): String? = PushProvider.token(context)

    /** Each message is shown as a notification as it passes; its "deep_link" (or "deep_link_uri") opens on tap. */
    override fun getIncomingMessages(): Flow<PushMessage> = PushProvider.messages.onEach { message ->
        showNotification(
            context, message.messageId.hashCode(), message.title, message.body,
            message.data["deep_link"] ?: message.data["deep_link_uri"],
        )
    }

    /**
     * Sent with the token to registerDeviceToken as the platform name.
     */
    override fun getPlatform(): String = "android"
}
