package ai.brarivel.ifgf.core.data.notifications

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class AndroidPushNotificationService(private val context: Context) : PushNotificationService {
    override suspend fun requestPermission(): Boolean = TODO("skeleton")

    override suspend fun getFcmToken(): String? = TODO("skeleton")

    override fun getIncomingMessages(): Flow<PushMessage> = emptyFlow() // skeleton

    override fun getPlatform(): String = "android"
}
