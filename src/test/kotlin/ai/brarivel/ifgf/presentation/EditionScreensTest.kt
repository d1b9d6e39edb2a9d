/*
 * Robolectric UI tests of the edition screens against the backend's seeded church. They cover
 * Beranda for a guest and a member, the Edisi archive, and the ibadah, kegiatan and renungan
 * details, plus an admin whose church has no edition. start() skips onboarding and waits for the
 * current edition's title. It then optionally signs in through AuthRepository, bypassing the UI,
 * so the screens must pick up the new session on their own. BerandaWithoutEditionTest builds its
 * own chain so the editions are cleared after AppEnvironment has run and before the activity
 * starts.
 */
package ai.brarivel.ifgf.presentation

import ai.brarivel.ifgf.AppEnvironment
import ai.brarivel.ifgf.MainActivity
import ai.brarivel.ifgf.appRule
import ai.brarivel.ifgf.backend
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.skipOnboarding
import ai.brarivel.ifgf.waitForText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * True when no node contains text, even as a substring. fetchSemanticsNodes reads the current tree
 * without waiting, so it checks the screen as it stands.
 */
private fun ComposeTestRule.absent(text: String) = onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()

/** Scrolls Beranda's list to [text] and taps it. */
private fun ComposeTestRule.tap(text: String) {
    // The item may be off screen, so the single scrollable node is scrolled to it first. onNode
    // fails if more than one node has a scroll action.
    onNode(hasScrollAction()).performScrollToNode(hasText(text))
    onNodeWithText(text).performClick()
}

/**
 * Signs in directly through the repository and blocks until the call returns.
 */
private fun signIn(email: String, password: String) = runBlocking { GlobalContext.get().get<AuthRepository>().signIn(email, password) }

@RunWith(RobolectricTestRunner::class)
class EditionScreensTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    private fun start(email: String? = null) {
        compose.skipOnboarding()
        compose.waitForText("Warta Minggu, 3 Januari 2027")
        // The password is picked from the email: addresses starting with budi use budi1234, all
        // others admin123.
        if (email != null) signIn(email, if (email.startsWith("budi")) "budi1234" else "admin123")
    }

    @Test fun guestSeesCurrentEditionTitlesAndIsGated() {
        start()
        compose.waitForText("IFGF Riverside")
        compose.waitForText("Bertumbuh bersama dalam kasih")
        compose.onNodeWithText("Masuk").assertExists()
        // Brings the Kelas Baptisan warta into view, so the check on its body text below looks
        // where that text would be shown.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Kelas Baptisan"))
        // The older edition is not on Beranda, and a warta's text is for members only.
        assertTrue(compose.absent("Jadwal Libur Kantor Gereja"))
        assertTrue(compose.absent("Kelas baptisan dimulai bulan ini."))

        // For a guest, tapping an ibadah leads to the Perlu Masuk prompt instead of the detail.
        compose.tap("Ibadah Raya 1")
        compose.waitForText("Perlu Masuk")
    }

    @Test fun berandaKegiatanOpensTheEditionOnItsTab() {
        start("budi@gereja.test")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Kelas Baptisan"))
        // Signed in, the same warta now shows its body text.
        compose.waitForText("Kelas baptisan dimulai bulan ini.")
        compose.tap("Retret Keluarga")
        compose.waitForText("Pendaftaran di meja informasi")
        // The kegiatan's own details and date appear, while an item of the edition's other tabs
        // stays hidden, so the edition opened on its kegiatan tab.
        compose.waitForText("Sabtu, 16 Januari 2027")
        assertTrue(compose.absent("Persembahan Syukur Tahun Baru"))
    }

    @Test fun archiveListsNewestFirstAndOpensOnFirstTab() {
        start("budi@gereja.test")
        compose.onNodeWithText("Edisi").performClick()
        compose.waitForText("Warta Minggu, 27 Desember 2026")
        // Compares the tops of the two titles in root coordinates. A smaller top means higher on
        // screen, so the newer edition is listed first.
        val top = { t: String -> compose.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Warta Minggu, 3 Januari 2027") < top("Warta Minggu, 27 Desember 2026"))
        // A member sees no Upload action in the archive.
        assertTrue(compose.absent("Upload"))

        compose.onNodeWithText("Warta Minggu, 27 Desember 2026").performClick()
        compose.waitForText("Jadwal Libur Kantor Gereja")
        // Each tab is scrolled into view before the click, since a tab may lie outside the visible
        // area.
        compose.onNodeWithText("Doa").performScrollTo().performClick()
        compose.waitForText("Ucapan syukur atas perayaan Natal")
        compose.onNodeWithText("Kegiatan").performScrollTo().performClick()
        compose.waitForText("Ibadah Malam Tahun Baru")
    }

    @Test fun ibadahDetailShowsLaguAndPetugasAndOpensYouTube() {
        start("budi@gereja.test")
        compose.tap("Ibadah Raya 1")
        listOf("Lagu Ibadah", "NKB 1 Bapa Engkau Sungguh Baik", "Ayat 1-2", "Kasih-Mu Tak Berkesudahan", "Petugas Pelayanan",
            "Pelayan Firman", "Ps. Daniel Wijaya", "Worship Leader", "Sdri. Maria", "Majelis Bertugas", "Bpk. Andreas",
            "Bacaan Alkitab", "2 Korintus 5:17", "Prokantor", "Sdri. Lidia", "Multimedia", "Sdr. Kevin").forEach { compose.waitForText(it) }
        compose.onNodeWithText("YouTube").performScrollTo().performClick()
        // Robolectric does not start the activity but records it. The recorded Intent's data is
        // the seeded video's watch URL.
        assertEquals("https://www.youtube.com/watch?v=stubIbadah1", shadowOf(compose.activity).nextStartedActivity.dataString)
    }

    @Test fun renunganShowsTheCurrentOne() {
        start("budi@gereja.test")
        compose.tap("Segala Sesuatu Baru")
        compose.waitForText("Jadi siapa yang ada di dalam Kristus")
        compose.waitForText("Penulis: Ps. Daniel Wijaya")
    }
}

/** An admin of a church that has no edition yet. */
@RunWith(RobolectricTestRunner::class)
class BerandaWithoutEditionTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val noEditions = object : ExternalResource() {
        // Runs before the activity is launched, so the app finds no edition from its first
        // request.
        override fun before() = backend.state.editions.clear()
    }
    @get:Rule val chain: RuleChain = RuleChain.outerRule(AppEnvironment()).around(noEditions).around(compose)

    @Test fun adminIsLedToTheFirstUpload() {
        compose.skipOnboarding()
        compose.waitForText("IFGF Riverside")
        // As a guest, the empty-edition message is not shown.
        assertTrue(compose.absent("Belum ada edisi terbit"))
        signIn("admin@gereja.test", "admin123")
        // After the admin signs in, Beranda shows the empty state and the first-upload steps.
        compose.waitForText("Belum ada edisi terbit")
        compose.waitForText("Langkah Awal")
        compose.tap("Upload Warta Pertama")
        // Tapping the upload entry must leave Beranda. The test waits up to 15 seconds for Langkah
        // Awal to disappear.
        compose.waitUntil(15_000) { compose.absent("Langkah Awal") }
    }
}
