/*
 * Robolectric tests of ibadah and kegiatan reminders. The first class drives the UI from a
 * deep-linked Kebaktian screen. The second composes the reminder dialogs directly, with Koin
 * started from appModule. Each step checks three places that must agree: the IbadahReminderDao
 * row, the shadow AlarmManager's scheduled alarms and the shadow NotificationManager's posted
 * notifications. An alarm is fired by hand, by passing the Intent saved in its PendingIntent to
 * ReminderReceiver.onReceive.
 */
package ai.brarivel.ifgf.notification

import ai.brarivel.ifgf.appRule
import ai.brarivel.ifgf.core.data.deeplink.DeepLinkHandler
import ai.brarivel.ifgf.core.data.warta.IbadahDao
import ai.brarivel.ifgf.core.data.warta.IbadahEntity
import ai.brarivel.ifgf.core.data.warta.IbadahReminderDao
import ai.brarivel.ifgf.core.data.warta.KegiatanEntity
import ai.brarivel.ifgf.core.notification.ReminderReceiver
import ai.brarivel.ifgf.core.notification.computeTriggerTime
import ai.brarivel.ifgf.di.appModule
import ai.brarivel.ifgf.presentation.beranda.IbadahReminderDialog
import ai.brarivel.ifgf.presentation.beranda.KegiatanReminderDialog
import ai.brarivel.ifgf.skipOnboarding
import ai.brarivel.ifgf.until
import ai.brarivel.ifgf.waitForText
import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.ComposeTestRule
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * These are getters, not stored values, so each use looks up the current test's application and
 * its shadows afresh.
 */
private val app get() = ApplicationProvider.getApplicationContext<Application>()
private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
/**
 * The default-zone date 3 × 86,400,000 ms (72 hours) from now, as yyyy-MM-dd. Because it lies
 * ahead, the trigger time computed for any jam on it is in the future.
 */
private val inThreeDays get() = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + 3 * 86_400_000L))
/**
 * Resolves T from the global Koin context. Where no type is written, as in the koin() arguments to
 * the dialogs, T is inferred from the parameter type.
 */
private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

/**
 * Taps the node showing from and waits until to appears, so the label change confirms the click
 * took effect before the next step.
 */
private fun ComposeTestRule.toggle(from: String, to: String) {
    onNodeWithText(from).performClick()
    waitForText(to)
}

/** Enabling, firing and disabling a service's reminder from its Kebaktian screen. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    @Test fun enablingStoresAndSchedulesTheAlarmPostsAndDisablingCancelsBoth() {
        compose.skipOnboarding()
        // Granted up front so the reminder path runs with POST_NOTIFICATIONS already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val date = inThreeDays
        val id = runBlocking { koin<IbadahDao>().insert(IbadahEntity(editionId = "e-test", nama = "Ibadah Doa", jam = "19.00", tanggal = date)) }
        koin<DeepLinkHandler>().handleIncomingUri("mismaiti://kebaktian/$id")
        compose.waitForText("Pengingat")
        // The first toggle opens the reminder dialog, whose button reads Ingatkan Saya.
        compose.toggle("Pengingat", "Ingatkan Saya")

        // Enabling must store a row with enabled = true and then schedule exactly one alarm. The
        // alarm is scheduled asynchronously, hence the until.
        compose.toggle("Ingatkan Saya", "Batalkan Pengingat")
        assertEquals(true, runBlocking { koin<IbadahReminderDao>().observeById(id).first()?.enabled })
        compose.until { alarms.scheduledAlarms.isNotEmpty() }
        val alarm = alarms.scheduledAlarms.single()
        // The row stores jam as "19.00" with a dot. The scheduled time equals computeTriggerTime
        // for "19:00", so both separators must give the same instant.
        assertEquals(computeTriggerTime(date, "19:00"), alarm.triggerAtTime)

        // Delivers the alarm's own Intent to the receiver, as the platform would when the alarm
        // goes off.
        ReminderReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val posted = notifications.getNotification(id.toInt())
        assertEquals("ibadah_reminders", posted.channelId)
        // The text joins nama and jam as stored, keeping the dot: "Ibadah Doa" and "19.00" give
        // "Ibadah Doa pukul 19.00".
        assertEquals("Ibadah Doa pukul 19.00", posted.extras.getString(Notification.EXTRA_TEXT))

        compose.toggle("Batalkan Pengingat", "Ingatkan Saya")
        // Disabling deletes the row: observeById emits null, not a row with enabled = false.
        assertNull(runBlocking { koin<IbadahReminderDao>().observeById(id).first() })
        // Cancelling must also remove the alarm and the notification already posted.
        compose.until { alarms.scheduledAlarms.isEmpty() && notifications.allNotifications.isEmpty() }
    }
}

/** The reminder rules, on the dialogs composed with the Koin-provided DAOs and scheduler. */
@RunWith(RobolectricTestRunner::class)
class ReminderDialogTest {
    @get:Rule val compose = createComposeRule()

    @Before fun start() {
        // This class uses a bare compose rule rather than appRule, so it starts Koin itself.
        // stop() tears Koin down after each test so the next start succeeds.
        startKoin { androidContext(app); modules(appModule) }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After fun stop() = stopKoin()

    @Test fun pastOrUnreadableTimeStoresAndSchedulesNothing() {
        // Held in Compose state so the reassignment below recomposes the same dialog with the new
        // entity.
        var ibadah by mutableStateOf(IbadahEntity(id = 8, editionId = "e1", nama = "Ibadah Lalu", jam = "09:00", tanggal = "2020-01-05"))
        compose.setContent { IbadahReminderDialog(ibadah, koin(), koin()) {} }
        // First attempt: the date is in the past, so nothing may be stored or scheduled.
        compose.onNodeWithText("Ingatkan Saya").performClick()
        compose.waitForIdle()
        // Second attempt: the date is in the future, but jam "pagi" cannot be read as a time.
        ibadah = ibadah.copy(jam = "pagi", tanggal = inThreeDays)
        // Waits until the dialog shows the new jam, so the click below reaches the recomposed
        // dialog.
        compose.waitForText("Pukul pagi")
        compose.onNodeWithText("Ingatkan Saya").performClick()
        compose.waitForIdle()
        // Neither attempt may leave an alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // Nor a reminder row for id 8.
        assertNull(runBlocking { koin<IbadahReminderDao>().observeById(8).first() })
    }

    @Test fun kegiatanUsesTheOffsetIdOnScheduleAndCancel() {
        val kegiatan = KegiatanEntity(id = 42, editionId = "e1", nama = "Retret Pemuda", tanggal = inThreeDays, jam = "18:30")
        compose.setContent { KegiatanReminderDialog(kegiatan, koin(), koin()) {} }

        compose.toggle("Ingatkan Saya", "Batalkan Pengingat")
        compose.until { alarms.scheduledAlarms.isNotEmpty() }
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(100_042, shadowOf(alarm.operation).requestCode)
        ReminderReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        // The posted notification uses the same offset id, so cancelling by that id clears both
        // alarm and notification.
        assertEquals("Kegiatan Segera Dimulai", notifications.getNotification(100_042).extras.getString(Notification.EXTRA_TITLE))

        compose.toggle("Batalkan Pengingat", "Ingatkan Saya")
        compose.until { alarms.scheduledAlarms.isEmpty() && notifications.allNotifications.isEmpty() }
    }
}
