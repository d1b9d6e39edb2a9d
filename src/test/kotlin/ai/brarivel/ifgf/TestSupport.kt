package ai.brarivel.ifgf

import ai.brarivel.ifgf.stub.StubBackend
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** The backend stand-in, on the port that build.properties names, started once for all tests. */
val backend: StubBackend by lazy { StubBackend().start() }

/**
 * Before each test: the stand-in's state back to its seed, and compose-resources' context provider
 * (Robolectric creates manifest providers only on first use). After: Koin stopped.
 */
class AppEnvironment : ExternalResource() {
    /**
     * The backend is started once and shared by every test, so its state must go back to the seed,
     * or one test's writes would leak into the next.
     */
    override fun before() {
        backend.reset()
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "ai.brarivel.ifgf.resources.AndroidContextProvider")
    }

    override fun after() {
        // Each test starts the app and Koin again, and a second startKoin while one is running
        // throws.
        stopKoin()
    }
}

/** The app started as Android starts it: MainActivity, behind [AppEnvironment]. */
fun appRule(): Pair<RuleChain, AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>> {
    val compose = createAndroidComposeRule<MainActivity>()
    // The chain goes to the @Rule field and the compose rule goes to the test, which needs
    // compose.activity. AppEnvironment wraps the activity rule, so it runs first and finishes
    // last.
    return RuleChain.outerRule(AppEnvironment()).around(compose) to compose
}

/**
 * Waits for [condition] while running the main looper, where view models' coroutines resume after
 * a network answer.
 */
fun ComposeTestRule.until(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    // Robolectric runs posted main-thread work only when the looper is idled, so the looper is
    // drained before every check.
    waitUntil(timeoutMs) { ShadowLooper.idleMainLooper(); condition() }
}

/** Waits for [text] to show, up to [timeoutMs]. */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 15_000) {
    // substring = true also matches the text inside a longer label.
    until(timeoutMs) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
}

/** Leaves onboarding through its "Lewati" button. */
fun ComposeTestRule.skipOnboarding() {
    // Onboarding may not be composed yet, and clicking a node that does not exist would fail.
    waitForText("Lewati")
    onNodeWithText("Lewati").performClick()
    waitForIdle()
}
