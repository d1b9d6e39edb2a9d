/*
 * Exercises sign-in, registration, sign-out and social sign-in through the real login screens,
 * starting as a guest from the Profil tab's login gate. Each test types into fields found by their
 * label, presses the screen's button, and then checks both the visible texts or error messages and
 * the session held by AuthRepository from Koin. A successful sign-in is judged by a return to the
 * tabs and by the expected name, email and role label on the profile.
 */
package ai.brarivel.ifgf.auth

import ai.brarivel.ifgf.appRule
import ai.brarivel.ifgf.getSocialSignInLabel
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.skipOnboarding
import ai.brarivel.ifgf.stub.social.SocialSignIn
import ai.brarivel.ifgf.waitForText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    /**
     * A getter rather than a stored value: the lookup happens after the app has started Koin, and
     * it reads the session at the moment of each assertion.
     */
    private val session get() = GlobalContext.get().get<AuthRepository>().session.value

    /** As a guest: Profil in the bottom bar, the login gate, then its button to the login screen. */
    private fun openLogin() {
        compose.skipOnboarding()
        compose.onNodeWithText("Profil").performClick()
        compose.waitForText("Perlu Masuk")
        compose.onNodeWithText("Masuk atau Daftar").performClick()
        compose.waitForText("Masuk ke Akun")
    }

    private fun type(label: String, text: String) {
        // Finds the editable node whose texts include the label, which a text field exposes next
        // to its value; performTextInput fails if no field or several fields match.
        compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)
    }

    private fun signIn(email: String, password: String) {
        type("Email", email)
        type("Kata Sandi", password)
        // onNodeWithText matches the whole text by default, so longer texts that start with Masuk
        // are not picked.
        compose.onNodeWithText("Masuk").performClick()
    }

    /** Signed in, the app is back on a tab (bottom bar shown) and Profil opens the profile, not the gate. */
    private fun assertProfile(vararg texts: String) {
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Profil")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Profil").performClick()
        texts.forEach { compose.waitForText(it) }
    }

    @Test fun emptyFieldAndWrongPasswordAreRefused() {
        openLogin()
        type("Email", "budi@gereja.test")
        compose.onNodeWithText("Masuk").performClick()
        // Email is filled but the password is still empty, which must produce the required-fields
        // message.
        compose.waitForText("Email dan kata sandi wajib diisi")

        type("Kata Sandi", "salah123")
        compose.onNodeWithText("Masuk").performClick()
        // The email typed earlier is reused, so only the password is wrong, and the session must
        // stay null.
        compose.waitForText("Kata sandi salah")
        assertNull(session)

        compose.onNodeWithText("Lupa kata sandi?").performClick()
        // The reset link is opened as an activity intent; its org_id query parameter shows that
        // the org from the first sync reached the login screen.
        assertEquals("http://127.0.0.1:8787/reset-password?org_id=org-ifgf", shadowOf(compose.activity).nextStartedActivity.dataString)
    }

    @Test fun memberSignsInSeesProfileAndLogsOut() {
        openLogin()
        signIn("budi@gereja.test", "budi1234")
        assertProfile("Budi Santoso", "budi@gereja.test", "Jemaat")
        // Compared with false rather than asserted null-safe, so a missing session also fails
        // here.
        assertEquals(false, session?.isAdmin)

        // performScrollTo because the logout button lies below the visible part of the profile.
        compose.onNodeWithText("Keluar dari Akun").performScrollTo().performClick()
        compose.waitForText("Beranda")
        assertNull(session)
        compose.onNodeWithText("Profil").performClick()
        compose.waitForText("Perlu Masuk")
    }

    @Test fun adminRoleReachesTheSession() {
        openLogin()
        signIn("admin@gereja.test", "admin123")
        assertProfile("Maria Admin", "Admin Gereja")
        assertEquals("admin", session?.role)
        // Both the role string and the derived isAdmin flag are checked, so a session that carries
        // the role but computes the flag wrongly still fails.
        assertTrue(session!!.isAdmin)
    }

    @Test fun registrationSignsInAndRefusesATakenEmail() {
        openLogin()
        compose.onNodeWithText("Belum punya akun? Daftar").performClick()
        compose.waitForText("Daftar Akun")
        type("Nama", "Sari Wulandari")
        type("Email", "budi@gereja.test")
        type("Kata Sandi", "rahasia99")
        // This email already belongs to the seeded member, so registration must be refused.
        compose.onNodeWithText("Daftar").performClick()
        compose.waitForText("Email sudah terdaftar")

        // The email field is found by its current value; the name and password typed earlier stay
        // as they are.
        compose.onNode(hasSetTextAction() and hasText("budi@gereja.test")).performTextReplacement("sari@gereja.test")
        compose.onNodeWithText("Daftar").performClick()
        assertProfile("Sari Wulandari", "sari@gereja.test", "Jemaat")
    }

    @Test fun socialSignInCancelledQuietlyThenSucceeds() {
        openLogin()
        val social = GlobalContext.get().get<SocialSignIn>()
        // A null account is the cancelled case. It must leave no message mentioning cancel, an
        // enabled Masuk button and no session.
        social.account = null
        compose.onNodeWithText(getSocialSignInLabel()).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Masuk").assertIsEnabled()
        compose.onAllNodes(hasText("cancel", substring = true, ignoreCase = true)).assertCountEquals(0)
        assertNull(session)

        // The pair is email to display name; the profile then shows both, with the member role
        // label.
        social.account = "nina@gereja.test" to "Nina Halim"
        compose.onNodeWithText(getSocialSignInLabel()).performClick()
        assertProfile("Nina Halim", "nina@gereja.test", "Jemaat")
    }
}
