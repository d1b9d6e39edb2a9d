package ai.brarivel.ifgf.core.data.notifications

import kotlinx.coroutines.flow.Flow

/**
 * Interface for platform-specific push notification handling.
 */
interface PushNotificationService {
    /**
     * Request notification permission from the user.
     * Returns true if permission was granted.
     */
    suspend fun requestPermission(): Boolean

    /**
     * Get the FCM token for this device.
     */
    suspend fun getFcmToken(): String?

    /**
     * Flow of incoming push messages.
     */
    fun getIncomingMessages(): Flow<PushMessage>

    /**
     * Returns the platform identifier.
     */
    fun getPlatform(): String
}
