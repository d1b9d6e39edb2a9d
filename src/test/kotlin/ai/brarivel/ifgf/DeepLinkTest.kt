/*
 * Robolectric tests for deep links into MainActivity. A link arrives either as the intent's data
 * Uri or as a deep_link_uri extra, on a cold launch or as a new intent to a running activity. Each
 * test waits for texts to see which screen appears, and reads the session and the pending link
 * through Koin's global context.
 */
package ai.brarivel.ifgf

import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.deeplink.DeepLinkHandler
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val compose = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(AppEnvironment()).around(compose)

    /**
     * Builds an explicit view intent for MainActivity, setting data and the extra only when each
     * is given, so intent() carries no link.
     */
    private fun intent(data: String? = null, extra: String? = null) =
        Intent(Intent.ACTION_VIEW).setClassName(ApplicationProvider.getApplicationContext(), MainActivity::class.java.name).apply {
            data?.let { setData(Uri.parse(it)) }
            extra?.let { putExtra("deep_link_uri", it) }
        }

    /**
     * Calls onNewIntent on the running activity, the way a link that arrives while the app is open
     * would.
     */
    private fun ActivityScenario<MainActivity>.deliver(intent: Intent) =
        onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test fun coldLinksFromDataAndExtra() {
        ActivityScenario.launch<MainActivity>(intent(data = "mismaiti://kebaktian/1")).use {
            compose.skipOnboarding()
            compose.waitForText("Pelayan Firman")
        }
        ActivityScenario.launch<MainActivity>(intent(extra = "mismaiti://login")).use {
            compose.skipOnboarding()
            compose.waitForText("Masuk ke Akun")
        }
    }

    @Test fun warmLinksFollowTheSession() {
        ActivityScenario.launch<MainActivity>(intent()).use { scenario ->
            compose.skipOnboarding()
            // With no session yet, this link is expected to lead to the sign-in text.
            scenario.deliver(intent(data = "mismaiti://home"))
            compose.waitForText("Masuk ke Akun")
            // Signs in directly through the repository, so the links that follow run with a
            // session.
            runBlocking { GlobalContext.get().get<AuthRepository>().signIn("budi@gereja.test", "budi1234") }
            scenario.deliver(intent(extra = "mismaiti://kebaktian/1"))
            compose.waitForText("Pelayan Firman")
            scenario.deliver(intent(data = "mismaiti://home"))
            // Checks both texts, so the detail screen must be gone and the home screen shown
            // within 15 seconds.
            compose.waitUntil(15_000) { !shows("Pelayan Firman") && shows("Beranda") }
        }
    }

    @Test fun unknownLinkIsDropped() {
        ActivityScenario.launch<MainActivity>(intent(data = "mismaiti://nowhere/7")).use {
            compose.skipOnboarding()
            val handler = GlobalContext.get().get<DeepLinkHandler>()
            // Waits until the handler has cleared the unknown link, then checks that the app
            // stayed on the home screen.
            compose.waitUntil(15_000) { handler.pendingDeepLink.value == null }
            assertTrue(shows("Beranda"))
            assertNull(handler.pendingDeepLink.value)
        }
    }
}
