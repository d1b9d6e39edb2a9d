/*
 * Robolectric tests of push handling. One test feeds a message through PushProvider and checks the
 * notification that gets posted and the Intent its tap would launch. The other signs a user in and
 * checks the device token that the backend records. Both take their rules from appRule(): the
 * first element of the pair is registered as the JUnit rule chain, and the second is the compose
 * rule, used here only to poll with waitUntil.
 */
package ai.brarivel.ifgf.notification

import ai.brarivel.ifgf.MainActivity
import ai.brarivel.ifgf.appRule
import ai.brarivel.ifgf.backend
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.data.notifications.PushMessage
import ai.brarivel.ifgf.stub.PushProvider
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    @Test fun pushMessageBecomesNotificationOpeningItsDeepLink() {
        val notifications = shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java))
        PushProvider.deliver(PushMessage("m1", "Warta baru", "Edisi terbit", mapOf("deep_link" to "mismaiti://kebaktian/7")))
        // The message is read from PushProvider's channel by the app, not handled inside deliver,
        // so the test polls the shadow NotificationManager for up to ten seconds instead of
        // asserting at once.
        compose.waitUntil(10_000) { notifications.allNotifications.isNotEmpty() }

        val posted = notifications.allNotifications.single()
        assertEquals("ibadah_reminders", posted.channelId)
        // savedIntent is the Intent the PendingIntent was built from, so its component and extras
        // show what tapping the notification would start.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("mismaiti://kebaktian/7", tap.getStringExtra("deep_link_uri"))
    }

    @Test fun signInRegistersTheDeviceToken() {
        val koin = GlobalContext.get()
        // Waits until a non-blank orgId is stored in OrgConfigDao before signing in. Each poll
        // blocks on the Flow's first value.
        compose.waitUntil(15_000) { runBlocking { koin.get<OrgConfigDao>().observe().first()?.orgId }.isNullOrBlank().not() }
        val session = runBlocking { koin.get<AuthRepository>().signIn("budi@gereja.test", "budi1234") }
        compose.waitUntil(10_000) { backend.state.deviceTokens.isNotEmpty() }

        val entry = backend.state.deviceTokens.single().mapValues { it.value.jsonPrimitive.content }
        // PushProvider.token returns the token already saved in preferences, so equality shows the
        // app registered this install's token.
        assertEquals(PushProvider.token(ApplicationProvider.getApplicationContext()), entry["fcm_token"])
        assertEquals("android", entry["platform"])
        assertEquals(session.accessToken, entry["user_token"])
    }
}
