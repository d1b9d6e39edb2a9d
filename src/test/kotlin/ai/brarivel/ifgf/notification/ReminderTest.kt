package ai.brarivel.ifgf.notification

import ai.brarivel.ifgf.core.data.warta.IbadahEntity
import ai.brarivel.ifgf.core.data.warta.IbadahReminderDao
import ai.brarivel.ifgf.core.data.warta.KegiatanEntity
import ai.brarivel.ifgf.core.data.warta.KegiatanReminderDao
import ai.brarivel.ifgf.core.notification.ReminderReceiver
import ai.brarivel.ifgf.core.notification.computeTriggerTime
import ai.brarivel.ifgf.di.appModule
import ai.brarivel.ifgf.presentation.beranda.IbadahReminderDialog
import ai.brarivel.ifgf.presentation.beranda.KegiatanReminderDialog
import ai.brarivel.ifgf.waitForText
import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.compose.koinInject
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first commit's reminder dialogs, composed with the Koin-provided DAOs and scheduler. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    @get:Rule val compose = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val inThreeDays = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + 3 * 86_400_000L))

    @Before fun startKoinAndGrant() {
        startKoin { androidContext(app); modules(appModule) }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After fun stop() = stopKoin()

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    private fun toggle(from: String, to: String) {
        compose.onNodeWithText(from).performClick()
        compose.waitForText(to)
    }

    @Test fun enablingStoresAndSchedulesTheAlarmPostsAndDisablingCancelsBoth() {
        val ibadah = IbadahEntity(id = 7, editionId = "e1", nama = "Ibadah Raya", jam = "09.00", tanggal = inThreeDays)
        val dao = koin<IbadahReminderDao>()
        compose.setContent { IbadahReminderDialog(ibadah, koinInject(), koinInject()) {} }

        toggle("Ingatkan Saya", "Batalkan Pengingat")
        assertEquals(true, runBlocking { dao.observeById(7).first()?.enabled })
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(computeTriggerTime(inThreeDays, "09:00"), alarm.triggerAtTime)

        ReminderReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val notification = notifications.getNotification(7)
        assertEquals("ibadah_reminders", notification.channelId)
        assertEquals("Ibadah Raya pukul 09.00", notification.extras.getString(Notification.EXTRA_TEXT))

        toggle("Batalkan Pengingat", "Ingatkan Saya")
        assertNull(runBlocking { dao.observeById(7).first() })
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test fun pastOrUnreadableTimeSchedulesNothing() {
        var ibadah by mutableStateOf(IbadahEntity(id = 8, editionId = "e1", nama = "Ibadah Lalu", jam = "09:00", tanggal = "2020-01-05"))
        compose.setContent { IbadahReminderDialog(ibadah, koinInject(), koinInject()) {} }
        compose.onNodeWithText("Ingatkan Saya").performClick()
        compose.waitForIdle()
        ibadah = ibadah.copy(jam = "pagi", tanggal = inThreeDays)
        compose.onNodeWithText("Pukul pagi").assertExists()
        compose.onNodeWithText("Ingatkan Saya").performClick()
        compose.waitForIdle()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertNull(runBlocking { koin<IbadahReminderDao>().observeById(8).first() })
    }

    @Test fun kegiatanUsesTheOffsetIdOnScheduleAndCancel() {
        val kegiatan = KegiatanEntity(id = 42, editionId = "e1", nama = "Retret Pemuda", tanggal = inThreeDays, jam = "18:30")
        val dao = koin<KegiatanReminderDao>()
        compose.setContent { KegiatanReminderDialog(kegiatan, koinInject(), koinInject()) {} }

        toggle("Ingatkan Saya", "Batalkan Pengingat")
        assertEquals(true, runBlocking { dao.observeById(42).first()?.enabled })
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(100_042, shadowOf(alarm.operation).requestCode)
        ReminderReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        assertEquals("Kegiatan Segera Dimulai", notifications.getNotification(100_042).extras.getString(Notification.EXTRA_TITLE))

        toggle("Batalkan Pengingat", "Ingatkan Saya")
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
