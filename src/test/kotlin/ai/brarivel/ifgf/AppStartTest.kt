/*
 * Robolectric tests that launch MainActivity inside AppEnvironment and wait for what the first
 * screens show. The RuleChain puts AppEnvironment outside the compose rule, so the environment is
 * set up before that rule and torn down after it.
 */
package ai.brarivel.ifgf

import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val compose = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(AppEnvironment()).around(compose)

    @Test fun startShowsOnboardingThenBerandaWithTheSyncedEdition() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val notifications = ApplicationProvider.getApplicationContext<Ifgf>().getSystemService(NotificationManager::class.java)
            // The reminder notification channel must already exist once the activity is running.
            assertNotNull(notifications.getNotificationChannel("ibadah_reminders"))
            compose.skipOnboarding()
            compose.waitForText("IFGF Riverside")
            compose.waitForText("Warta Minggu, 3 Januari 2027")
        }
    }

    @Test fun onboardingShowsItsTextsWithNoOrgConfig() {
        // Changes the package field of the backend's org response before launch. The test then
        // expects the onboarding texts to appear even without an org config.
        backend.state.org = JsonObject(backend.state.org + ("package" to JsonPrimitive("other.app")))
        ActivityScenario.launch(MainActivity::class.java).use { compose.waitForText("dalam Genggaman") }
    }
}
