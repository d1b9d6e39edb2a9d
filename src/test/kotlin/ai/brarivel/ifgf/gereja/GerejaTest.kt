/*
 * UI tests for the church information screen, its admin settings form, the offering screen and
 * prayer requests, plus direct calls to the table service. Each UI test skips onboarding, waits
 * for the first edition, signs in through AuthRepository and scrolls Beranda's scrollable
 * container to the feature. Changes made in the app are checked in the backend's state (org,
 * uploads, tables). Failure cases come from editing that state during the test. The last test
 * bypasses the UI and uses SupabaseService, plus a KtorSupabaseService built with a wrong anon
 * key.
 */
package ai.brarivel.ifgf.gereja

import ai.brarivel.ifgf.answerPicker
import ai.brarivel.ifgf.appRule
import ai.brarivel.ifgf.backend
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.supabase.KtorSupabaseService
import ai.brarivel.ifgf.core.data.supabase.SupabaseConfig
import ai.brarivel.ifgf.core.data.supabase.SupabaseService
import ai.brarivel.ifgf.skipOnboarding
import ai.brarivel.ifgf.until
import ai.brarivel.ifgf.waitForText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GerejaTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    /**
     * Checks the current tree without waiting, so it is used only after a wait or inside an until.
     */
    private fun has(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Synced and signed in, Beranda's feature row to [feature]. */
    private fun open(feature: String, email: String = "admin@gereja.test", password: String = "admin123") {
        compose.skipOnboarding()
        compose.waitForText("Warta Minggu, 3 Januari 2027")
        runBlocking { GlobalContext.get().get<AuthRepository>().signIn(email, password) }
        // The container is found by its scroll action, so this needs exactly one scrollable node.
        // performScrollToNode also reaches entries that are not yet composed.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(feature))
        compose.onNodeWithText(feature).performClick()
    }

    private fun openSettings() {
        open("Informasi Gereja")
        // The settings entry lies below the fold; Simpan, the form's save button, shows that the
        // form is open.
        compose.onNodeWithText("Pengaturan Gereja").performScrollTo().performClick()
        compose.waitForText("Simpan")
    }

    /**
     * Fields are found by their current value, which the form prefills from the org, so callers
     * pass the seeded value they want to edit.
     */
    private fun field(value: String) = compose.onNode(hasSetTextAction() and hasText(value))

    @Test fun infoShowsContactDataAndOpensIt() {
        open("Informasi Gereja", "budi@gereja.test", "budi1234")
        listOf("IFGF Riverside", "Bertumbuh bersama dalam kasih", "Jl. Sungai Indah No. 12, Jakarta",
            "info@gereja.example", "https://gereja.example", "6281200001111").forEach { compose.waitForText(it) }
        val activity = shadowOf(compose.activity)
        compose.onNodeWithText("021-5550123").performClick()
        // Tapping the number starts an intent whose data is a tel: URI of the number as shown.
        assertEquals("tel:021-5550123", activity.nextStartedActivity.dataString)
        compose.onNodeWithText("UCstubchannel").performScrollTo().performClick()
        // The channel id is turned into a channel page URL.
        assertEquals("https://www.youtube.com/channel/UCstubchannel", activity.nextStartedActivity.dataString)
        // Only admins get the settings entry.
        assertFalse(has("Pengaturan Gereja"))
    }

    @Test fun savedSettingsReachBackendAndInfo() {
        openSettings()
        field("021-5550123").performTextReplacement("021-7770000")
        // An emptied field must clear the value: the backend stores JSON null for the website, not
        // an empty string.
        field("https://gereja.example").performTextReplacement("")
        compose.onNodeWithText("Simpan").performClick()
        // The save closes the form, and the info screen then shows the new number.
        compose.until { !has("Simpan") && has("021-7770000") }
        assertEquals("021-7770000", backend.state.org["phone"]?.jsonPrimitive?.content)
        assertEquals(JsonNull, backend.state.org["website"])
    }

    @Test fun refusedSaveShowsTheErrorAndKeepsTheForm() {
        openSettings()
        // The backend no longer knows the org the app holds.
        backend.state.org = JsonObject(backend.state.org + ("org_id" to JsonPrimitive("org-lain")))
        field("021-5550123").performTextReplacement("021-7770000")
        compose.onNodeWithText("Simpan").performClick()
        compose.until { has("Gagal menyimpan (404)") }
        // The form stays open after the failed save.
        compose.onNodeWithText("Simpan").assertExists()
    }

    @Test fun pickedImageIsUploadedAndShown() {
        openSettings()
        // The first Pilih button; its upload lands under the images/splash.png/ prefix checked
        // below.
        compose.onAllNodesWithText("Pilih")[0].performScrollTo().performClick()
        compose.waitForIdle()
        val bytes = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)
        val intent = compose.activity.answerPicker("gereja baru.png", bytes)
        // The picker intent restricts the choice to images.
        assertEquals("image/*", intent.type)
        // The space in the file name is percent-encoded in the shown URL but kept raw in the
        // upload key.
        compose.until { has("images/splash.png/gereja%20baru.png") }
        // uploads maps each stored path to its content type and bytes; getValue fails if nothing
        // was stored under that key.
        val (type, stored) = backend.state.uploads.getValue("images/splash.png/gereja baru.png")
        assertEquals("image/png", type)
        // The stored bytes must equal the picked ones exactly.
        assertArrayEquals(bytes, stored)
    }

    @Test fun bankAccountsAddedAndRemovedShowInPersembahan() {
        openSettings()
        // Appends an empty row; onLast targets its fields because the earlier rows carry the same
        // labels.
        compose.onNodeWithText("+ Tambah").performScrollTo().performClick()
        compose.onAllNodes(hasSetTextAction() and hasText("Bank")).onLast().performTextInput("BRI")
        compose.onAllNodes(hasSetTextAction() and hasText("No. Rekening")).onLast().performTextInput("5550001111")
        compose.onAllNodes(hasSetTextAction() and hasText("Atas Nama")).onLast().performTextInput("Yayasan Riverside")
        // Deletes the first account row. The assertions below expect the remaining seeded account
        // first and the new one after it, with the deleted account's number gone from Persembahan.
        compose.onAllNodesWithContentDescription("Hapus")[0].performScrollTo().performClick()
        compose.onNodeWithText("Simpan").performClick()
        compose.until { !has("Simpan") }
        assertEquals(listOf("Mandiri", "BRI"), backend.state.org["bank_accounts"]!!.jsonArray.map { it.jsonObject["bank"]?.jsonPrimitive?.content })

        // Back to Beranda and on to Persembahan, which must show the accounts as saved above.
        compose.onNodeWithContentDescription("Kembali").performClick()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Persembahan"))
        compose.onNodeWithText("Persembahan").performClick()
        listOf("BRI", "5550001111", "a.n. Yayasan Riverside", "Mandiri", "0987654321").forEach { compose.waitForText(it) }
        assertFalse(has("1234567890"))
        compose.onNodeWithContentDescription("QRIS").assertExists()
    }

    @Test fun prayerRequestIsRefusedEmptyThenSent() {
        open("Pokok Doa", "budi@gereja.test", "budi1234")
        compose.waitForText("Kesembuhan untuk Bpk. Santoso")
        // Not every seeded prayer item appears on this screen.
        assertFalse(has("Ucapan syukur atas perayaan Natal"))
        compose.onNodeWithText("Kirim Doa").performScrollTo().performClick()
        // An empty request is refused with a message rather than sent.
        compose.waitForText("Tuliskan pokok doa terlebih dahulu")

        field("Nama").performTextInput("Budi")
        field("Pokok doa").performTextInput("Kesehatan ibu saya")
        compose.onNodeWithText("Kirim Doa").performScrollTo().performClick()
        compose.until { has("Pokok doa terkirim") }
        // single() fails on zero or several rows, so the refused attempt must have stored nothing.
        val row = backend.state.tables.getValue("prayer_requests").single()
        assertEquals(listOf("org-ifgf", "Budi", "Kesehatan ibu saya"), listOf("org_id", "name", "text").map { row[it]?.jsonPrimitive?.content })
    }

    /**
     * runBlocking<Unit> makes the test method return Unit, as JUnit requires, even though the
     * block ends with assertThrows, which returns a value.
     */
    @Test fun tableServiceKeepsTextAndTellsMissingRowsAndRefusals() = runBlocking<Unit> {
        // Waiting for idle lets the launched activity bring up the app and its Koin graph before
        // it is queried.
        compose.waitForIdle()
        val supabase = GlobalContext.get().get<SupabaseService>()
        // Values that look like a number and a boolean must come back as the same strings, not
        // converted.
        val id = supabase.insert("prayer_requests", mapOf("name" to "0812", "text" to "true"))
        // The id column added by the service is left out of the comparison.
        assertEquals(mapOf("name" to "0812", "text" to "true"), supabase.getById("prayer_requests", id)!!.filterKeys { it != "id" })
        // An unknown id gives null rather than an exception.
        assertNull(supabase.getById("prayer_requests", "tidak-ada"))
        // The same HTTP client and config but a wrong anon key: the backend refuses, and both the
        // read and the update surface as IllegalStateException.
        val refused = KtorSupabaseService(GlobalContext.get().get(), GlobalContext.get().get<SupabaseConfig>().copy(anonKey = "salah"))
        assertThrows(IllegalStateException::class.java) { runBlocking { refused.getAll("prayer_requests") } }
        assertThrows(IllegalStateException::class.java) { runBlocking { refused.update("prayer_requests", id, mapOf("text" to "x")) } }
    }
}
