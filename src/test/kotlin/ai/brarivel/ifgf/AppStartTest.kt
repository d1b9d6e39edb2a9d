package ai.brarivel.ifgf

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    @Test fun startShowsOnboardingThenBerandaWithTheSyncedEdition() {
        val notifications = ApplicationProvider.getApplicationContext<Ifgf>().getSystemService(NotificationManager::class.java)
        assertNotNull(notifications.getNotificationChannel("ibadah_reminders"))
        compose.skipOnboarding()
        compose.waitForText("IFGF Riverside")
        compose.waitForText("Warta Minggu, 3 Januari 2027")
    }
}
