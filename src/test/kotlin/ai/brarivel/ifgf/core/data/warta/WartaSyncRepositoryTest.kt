/*
 * Tests WartaSyncRepository on its own, without UI, against an in-memory Room database and an
 * OkHttp-backed Ktor client aimed at the local backend. sync() looks up the org by package and
 * compares the backend's data version with the stored one. Only when they differ does it fetch
 * editions and write the org config, editions and child tables. It returns null in the failure
 * cases tested here. The tests read results back through the DAOs and count calls in the backend's
 * request log.
 */
package ai.brarivel.ifgf.core.data.warta

import ai.brarivel.ifgf.AppEnvironment
import ai.brarivel.ifgf.backend
import ai.brarivel.ifgf.core.config.BuildProperties
import ai.brarivel.ifgf.core.data.local.AppDatabase
import ai.brarivel.ifgf.core.data.local.AppDatabase_Impl
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WartaSyncRepositoryTest {
    /**
     * Only AppEnvironment and no compose rule: the backend is reset to its seed before each test
     * and Koin is stopped after, but no activity runs.
     */
    @get:Rule val env = AppEnvironment()

    private val db: AppDatabase = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext()) { AppDatabase_Impl() }
        .setQueryCoroutineContext(Dispatchers.IO).build()
    private val repo = WartaSyncRepository(HttpClient(OkHttp), db, BuildProperties(mapOf("api.baseUrl" to "http://127.0.0.1:8787")))

    @After fun close() = db.close()

    /**
     * Counts log entries that end with the path, so the method prefix is ignored; the entries have
     * the form method, space, path, as the unknown-package test shows.
     */
    private fun requests(path: String) = backend.requestLog.count { it.endsWith(path) }

    @Test fun syncFillsEveryTable() = runBlocking {
        // !! turns a null result, which marks a failed sync, into an immediate test failure.
        repo.sync()!!
        val org = db.orgConfigDao().observe().first()!!
        assertEquals("org-ifgf", org.orgId)
        assertEquals("IFGF Riverside", org.churchName)
        assertEquals("UCstubchannel", org.youtubeChannelId)
        assertEquals("1", org.dataVersion)
        assertTrue(org.bankAccounts!!.contains("\"acct\":\"1234567890\""))

        // observeAll lists the newest edition first, and the current edition is that newest one.
        assertEquals(listOf("ed-2027-01-03", "ed-2026-12-27"), db.editionMetaDao().observeAll().first().map { it.id })
        assertEquals("ed-2027-01-03", db.editionMetaDao().observeCurrent().first()!!.id)

        val detail = repo.observeEditionDetail("ed-2027-01-03").first()
        assertEquals(listOf("Ibadah Raya 1", "Ibadah Pemuda"), detail.ibadah.map { it.nama })
        val raya = detail.ibadah[0]
        // The readings are stored as one string with a newline between passages, and the musicians
        // as one comma-separated string.
        assertEquals("Yesaya 43:18-19\n2 Korintus 5:17", raya.bacaanAlkitab)
        assertEquals("Sdr. Timotius, Sdr. Samuel", raya.pemusik)
        assertEquals("Sdri. Maria", raya.pelantunMazmurNama)
        assertEquals(listOf("Bapa Engkau Sungguh Baik", "Kasih-Mu Tak Berkesudahan"),
            db.laguDao().observeByIbadah(raya.id).first().map { it.judul })
        assertEquals(2, detail.kegiatan.size)
        assertEquals(2, detail.warta.size)
        assertEquals(2, detail.doa.size)
        assertEquals("Segala Sesuatu Baru", db.renunganDao().observeByEdition("ed-2027-01-03").first()!!.judul)
        assertEquals(1, db.videoDao().observeByEdition("ed-2027-01-03").first().size)
        // single() fails on zero or on several, so the older edition must have exactly one audio.
        val audio = db.audioDao().observeByEdition("ed-2026-12-27").first().single()
        assertEquals("Pujian Natal", db.audioDao().observeById(audio.id).first()!!.judul)
        // No DAO read is used for galeri here, so the row count is checked with raw SQL through
        // the open helper.
        db.openHelper.readableDatabase.query("SELECT url FROM galeri WHERE edition_id = ?", arrayOf("ed-2027-01-03")).use {
            assertEquals(1, it.count)
        }
    }

    @Test fun unchangedDataVersionSkipsTheEditionRequest() = runBlocking {
        repo.sync()!!
        // The second call finds the same version, so its result has no editions. The counts show
        // the version endpoint called twice, the edition sync once and the org lookup once.
        val second = repo.sync()!!
        assertTrue(second.editions.isEmpty())
        assertEquals(2, requests("/api/v1/warta/version"))
        assertEquals(1, requests("/api/v1/warta/sync"))
        assertEquals(1, requests("/api/v1/orgs/by-package/ai.brarivel.ifgf"))
    }

    @Test fun editionsThatFailToDecodeKeepTheOldDataVersion() = runBlocking {
        repo.sync()!!
        // An edition without an id, which makes the sync response fail to decode.
        backend.state.editions += buildJsonObject { put("org_id", "org-ifgf"); put("title", "Tanpa id") }
        // The edition list alone is not enough: changed() is what makes the backend report a new
        // data version, and without it the second sync would stop at the version check.
        backend.state.changed()
        assertNull(repo.sync())
        // The stored version stays at 1, so the next sync will fetch the editions again.
        assertEquals("1", db.orgConfigDao().observe().first()!!.dataVersion)
    }

    @Test fun unknownPackageLeavesOrgIdBlankAndMakesNoEditionRequest() = runBlocking {
        // The org now names another package, so the lookup by this app's package finds nothing.
        backend.state.org = JsonObject(backend.state.org + ("package" to JsonPrimitive("other.app")))
        assertNull(repo.sync())
        // Exactly one request, the org lookup, and neither the org config nor any edition is
        // written.
        assertEquals(listOf("GET /api/v1/orgs/by-package/ai.brarivel.ifgf"), backend.requestLog)
        assertNull(db.orgConfigDao().observe().first())
        assertTrue(db.editionMetaDao().observeAll().first().isEmpty())
    }

    @Test fun resyncKeepsNaturalKeyIdsAndDropsTheRest() = runBlocking {
        repo.sync()!!
        val before = repo.observeEditionDetail("ed-2027-01-03").first()
        val raya = before.ibadah.first { it.nama == "Ibadah Raya 1" }
        val puasa = before.kegiatan.first { it.nama == "Doa Puasa Awal Tahun" }

        val edition = backend.state.editions[0]
        val content = edition["content"]!!.jsonObject
        // Keeps every other field of the first ibadah, so its natural key is unchanged, while the
        // theme and the song list are replaced.
        val ibadah = JsonObject(content["ibadah"]!!.jsonArray[0].jsonObject + mapOf(
            "tema" to JsonPrimitive("Tema Baru"),
            "lagu" to JsonArray(listOf(buildJsonObject { put("judul", "Lagu Baru") })),
        ))
        val kegiatan = JsonObject(content["kegiatan"]!!.jsonArray[0].jsonObject + ("lokasi" to JsonPrimitive("Aula")))
        // Each list is cut down to its edited first item, so the other ibadah and kegiatan of this
        // edition must be dropped on resync.
        backend.state.editions[0] = JsonObject(edition + ("content" to JsonObject(content + mapOf(
            "ibadah" to JsonArray(listOf(ibadah)),
            "kegiatan" to JsonArray(listOf(kegiatan)),
        ))))
        backend.state.changed()

        repo.sync()!!
        val after = repo.observeEditionDetail("ed-2027-01-03").first()
        // The same row id as before with the new theme, and only one ibadah left in the edition.
        assertEquals(listOf(raya.id to "Tema Baru"), after.ibadah.map { it.id to it.tema })
        // The songs of the kept ibadah are replaced, not merged with the old ones.
        assertEquals(listOf("Lagu Baru"), db.laguDao().observeByIbadah(raya.id).first().map { it.judul })
        assertEquals(listOf(puasa.id to "Aula"), after.kegiatan.map { it.id to it.lokasi })
        // The second edition is not touched and still has its one ibadah.
        assertEquals(1, repo.observeEditionDetail("ed-2026-12-27").first().ibadah.size)
    }

    @Test fun deviceTokenIsRegisteredOncePerTokenWithTheUserJwt() = runBlocking {
        repo.sync()!!
        // The same token is sent first without and then with a user JWT. The backend must end with
        // one entry carrying the JWT and the org id, and that org id comes from the sync above.
        repo.registerDeviceToken("fcm-1")
        repo.registerDeviceToken("fcm-1", userJwt = "jwt-1")
        val entry = backend.state.deviceTokens.single()
        assertEquals("org-ifgf", (entry["org_id"] as JsonPrimitive).content)
        assertEquals("jwt-1", (entry["user_token"] as JsonPrimitive).content)
    }
}
