package ai.brarivel.ifgf.notification

import ai.brarivel.ifgf.MainActivity
import ai.brarivel.ifgf.appRule
import ai.brarivel.ifgf.core.data.notifications.PushMessage
import ai.brarivel.ifgf.stub.PushProvider
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    @Test fun pushMessageBecomesNotificationOpeningItsDeepLink() {
        val notifications = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(NotificationManager::class.java))
        PushProvider.deliver(PushMessage("m1", "Warta baru", "Edisi minggu ini terbit", mapOf("deep_link" to "mismaiti://kebaktian/7")))
        compose.waitUntil(10_000) { notifications.allNotifications.isNotEmpty() }

        val notification = notifications.allNotifications.single()
        assertEquals("ibadah_reminders", notification.channelId)
        assertEquals("Warta baru", notification.extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("mismaiti://kebaktian/7", tap.getStringExtra("deep_link_uri"))
    }
}
