package ai.brarivel.ifgf

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    @Test fun startShowsOnboardingThenBeranda() {
        compose.skipOnboarding()
        compose.waitForText("Beranda")
    }
}
