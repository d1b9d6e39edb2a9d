/*
 * Drives the admin document flow through MainActivity. Each test skips onboarding, waits for the
 * seeded edition, signs in as admin through the repository, opens the upload screen and answers
 * the file picker with a text bulletin. The result is checked both on screen and in the backend's
 * recorded documents. One test imports the parsed edition and expects it on Beranda; the other
 * strips the admin's role on the backend after sign-in and expects a refusal with no document
 * stored.
 */
package ai.brarivel.ifgf.admin

import ai.brarivel.ifgf.answerPicker
import ai.brarivel.ifgf.appRule
import ai.brarivel.ifgf.backend
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.skipOnboarding
import ai.brarivel.ifgf.until
import ai.brarivel.ifgf.waitForText
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Three lines that the review screen is expected to split into a title, a service with name, date
 * and time, and a prayer item; the first test checks each piece.
 */
private const val BULLETIN = "Warta Minggu, 7 Februari 2027\nIbadah: Ibadah Raya | 2027-02-07 | 08:00\nDoa: Untuk para pelajar"

@RunWith(RobolectricTestRunner::class)
class AdminDocumentTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    /**
     * Substring match over the merged tree with no waiting; true as soon as at least one node
     * matches.
     */
    private fun has(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Signed in as the admin, from the Edisi tab's Upload action to the upload screen. */
    private fun openUpload() {
        compose.skipOnboarding()
        compose.waitForText("Warta Minggu, 3 Januari 2027")
        // Signs in through AuthRepository, bypassing the login UI, and blocks the test thread
        // until the call returns.
        runBlocking { GlobalContext.get().get<AuthRepository>().signIn("admin@gereja.test", "admin123") }
        compose.onNodeWithText("Edisi").performClick()
        compose.onNodeWithText("Upload").performClick()
        compose.waitForText("Pilih Dokumen")
    }

    private fun uploadBulletin(): Intent {
        compose.onNodeWithText("Pilih Dokumen").performClick()
        compose.waitForIdle()
        // The click and the idle wait come first so that the picker intent has been started when
        // answerPicker handles it; the intent is returned for inspection.
        return compose.activity.answerPicker("warta-7-feb.txt", BULLETIN.toByteArray())
    }

    @Test fun uploadOpensTheReviewAndImportShowsTheEditionOnBeranda() {
        openUpload()
        val picker = uploadBulletin()
        // PDF must be among the offered MIME types, even though the test feeds a .txt file.
        assertTrue(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.contains("application/pdf"))
        compose.waitForText("Tinjau Hasil Parse")
        assertEquals("warta-7-feb.txt", backend.state.documents.single()["file_name"]?.jsonPrimitive?.content)
        compose.waitForText("Warta Minggu, 7 Februari 2027")
        // On the review screen the service line joins name, date and time as name, middle dot,
        // date, space, time.
        compose.waitForText("Ibadah Raya · 2027-02-07 08:00")
        compose.waitForText("Untuk para pelajar")
        compose.onNodeWithText("Import").performScrollTo().performClick()
        // Leaving the review screen and showing the new title on Beranda are checked in one poll,
        // because navigation and the edition load finish asynchronously.
        compose.until { !has("Tinjau Hasil Parse") && has("Beranda") && has("Warta Minggu, 7 Februari 2027") }
        assertEquals("imported", backend.state.documents.single()["status"]?.jsonPrimitive?.content)
    }

    @Test fun uploadWithoutAdminRoleShowsTheBackendError() {
        openUpload()
        // The role is withdrawn on the backend after sign-in, so the token no longer counts as admin.
        val admin = backend.state.users.indexOfFirst { it["id"]?.jsonPrimitive?.content == "user-admin" }
        // Subtracting the key builds a new map without the role, which is written back at the same
        // index of the users list.
        backend.state.users[admin] = JsonObject(backend.state.users[admin] - "role")
        uploadBulletin()
        compose.until { has("Hanya admin yang dapat mengelola dokumen") }
        assertTrue(backend.state.documents.isEmpty())
    }
}
