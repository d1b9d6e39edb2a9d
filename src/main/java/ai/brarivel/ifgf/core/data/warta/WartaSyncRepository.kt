/*
 * Keeps a local Room copy of one organization's config and its editions in step with a Ktor
 * backend, and exposes Room-backed flows for reading them. sync() first makes sure a config row
 * with an orgId exists, fetching it by the app package if needed. It then compares the stored
 * dataVersion with the server's version endpoint and, when they differ, downloads up to 10
 * editions. It writes edition metadata, flattens each edition's content into per-table rows via
 * flattenEdition, and upserts the refreshed config last. The syncing flag keeps calls from
 * overlapping, and registerDeviceToken returns early until an orgId has been stored.
 */
package ai.brarivel.ifgf.core.data.warta

import ai.brarivel.ifgf.core.config.BuildProperties
import ai.brarivel.ifgf.core.data.local.AppDatabase
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Orchestrates sync between the Ktor API and Room database.
 *
 * Fetch -> Flatten -> Write to Room.
 *
 * The sync flow is:
 * 1. Fetch org config (logo, denomination, etc.) -- stored in OrgConfigEntity
 * 2. Check the data version and skip the sync if it is unchanged
 * 3. GET /api/v1/warta/sync?org_id=X -- returns editions as JSON
 * 4. Flatten each edition into normalized Room entities
 * 5. Return SyncResultData for convenience
 */
class WartaSyncRepository(
    private val httpClient: HttpClient,
    private val db: AppDatabase,
    private val buildProperties: BuildProperties,
) {
    /**
     * Result of sync(): orgConfig is the config as read or as just written, and editions is empty
     * when the version check matched or when the server sent no editions.
     */
    data class SyncResultData(
        val orgConfig: OrgConfigEntity?,
        val editions: List<WartaEdition>,
    )

    /**
     * One parser is shared by every response and by the device-token body. Unknown keys are
     * skipped, so new server fields do not break decoding. Nulls or bad values for non-nullable
     * fields that have defaults fall back to those defaults, and non-strict JSON is tolerated.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
    }

    // ── API base URL ─────────────────────────────────────────────────────────
    private val apiBaseUrl: String
        get() = buildProperties.get("api.baseUrl")

    /**
     * True while sync() is running; a call that sees it set returns null at once instead of
     * starting a second run.
     */
    private val _syncing = MutableStateFlow(false)
    /**
     * Read-only view of the flag for observers such as a UI spinner.
     */
    val syncing: StateFlow<Boolean> = _syncing.asStateFlow()

    // -- Room DAO accessors ----------------------------------------------------

    val editionMetaDao: EditionMetaDao get() = db.editionMetaDao()
    /**
     * Each public getter asks db for the DAO on every access; observeEditionDetail reads through
     * them, while sync and flattenEdition call db directly.
     */
    val ibadahDao: IbadahDao get() = db.ibadahDao()
    val wartaDao: WartaDao get() = db.wartaDao()
    val renunganDao: RenunganDao get() = db.renunganDao()
    val laguDao: LaguDao get() = db.laguDao()
    val doaDao: DoaDao get() = db.doaDao()
    val videoDao: VideoDao get() = db.videoDao()
    val audioDao: AudioDao get() = db.audioDao()
    val kegiatanDao: KegiatanDao get() = db.kegiatanDao()
    val galeriDao: GaleriDao get() = db.galeriDao()
    val orgConfigDao: OrgConfigDao get() = db.orgConfigDao()

    /**
     * Observe full edition detail from Room. Returns a Flow that emits
     * the aggregated detail whenever any underlying table changes.
     */
    fun observeEditionDetail(editionId: String): Flow<EditionDetail> {
        // combine emits only after all five sources have emitted at least once, then again
        // whenever any of them changes. meta is looked up by scanning every edition row and is
        // null when editionId is not among them.
        return combine(
            editionMetaDao.observeAll().map { metas -> metas.firstOrNull { it.id == editionId } },
            ibadahDao.observeByEdition(editionId),
            kegiatanDao.observeByEdition(editionId),
            wartaDao.observeByEdition(editionId),
            doaDao.observeByEdition(editionId),
        ) { meta, ibadah, kegiatan, warta, doa ->
            EditionDetail(meta, ibadah, kegiatan, warta, doa)
        }
    }

    /**
     * Full sync from API -> Room.
     *
     * 1. Fetches org config (if not yet loaded)
     * 2. Skips the sync when the server data version is unchanged
     * 3. GET /api/v1/warta/sync?org_id=X  (returns up to 10 editions)
     * 4. Flattens each edition into normalized Room entities
     *
     * Returns SyncResultData for callers that need the raw API data.
     */
    suspend fun sync(): SyncResultData? {
        // A busy call returns null, the same value a failed sync returns.
        if (_syncing.value) return null
        _syncing.value = true

        // Step 1: Ensure org config is loaded
        val existingConfig = db.orgConfigDao().observe().firstOrNull()
        // The backend is asked for config only when there is no row yet or its orgId is blank;
        // otherwise the stored row is used as is.
        val orgConfig = if (existingConfig == null || existingConfig.orgId.isBlank()) {
            // A failed fetch is logged and swallowed so the re-read below decides whether sync can
            // continue.
            try {
                fetchOrgConfigFromBackend()
            } catch (e: Exception) {
                Logger.w("WartaSync") { "Org config fetch failed: ${e.message}" }
            }
            // Re-reads Room so a config upserted by the fetch is picked up; if the fetch wrote
            // nothing this is still null or the old row.
            db.orgConfigDao().observe().firstOrNull()
        } else {
            existingConfig
        }

        // A missing row and a blank orgId both become "", so one blank check stops the sync in
        // either case.
        val orgId = orgConfig?.orgId ?: ""
        if (orgId.isBlank()) {
            Logger.w("WartaSync") { "No org_id -- skipping sync" }
            // This return sits outside the try, so the finally block does not run and the flag has
            // to be cleared by hand here.
            _syncing.value = false
            return null
        }

        // From here on every return passes through the finally block, which clears the syncing
        // flag.
        try {
            // Step 2: Check data version first (lightweight check)
            val lastDataVersion = orgConfig?.dataVersion
            // A lightweight version probe is sent before the full editions download.
            val versionResponse = httpClient.get("$apiBaseUrl/api/v1/warta/version") {
                parameter("org_id", orgId)
            }
            // A non-OK status here is not treated as an error; the code simply falls through to
            // the full sync.
            if (versionResponse.status == HttpStatusCode.OK) {
                val versionJson = json.parseToJsonElement(versionResponse.bodyAsText())
                // serverVersion is null when the key is absent, and that never equals a stored
                // version, so a full sync follows.
                val serverVersion = versionJson.jsonObject["data_version"]?.jsonPrimitive?.content
                // The skip needs a non-blank stored version; on the first sync dataVersion is
                // still empty, so a full sync always runs. Example: stored "7" and server "7"
                // skip, while stored "7" and server "8" go on to download.
                if (!lastDataVersion.isNullOrBlank() && lastDataVersion == serverVersion) {
                    Logger.d("WartaSync") { "Data unchanged (version=$lastDataVersion) -- skipping" }
                    // Nothing is written to Room on this path, so syncedAt keeps its previous
                    // value.
                    return SyncResultData(orgConfig, emptyList())
                }
            }

            // Step 3: Fetch all editions
            val response = httpClient.get("$apiBaseUrl/api/v1/warta/sync") {
                // The sync endpoint is scoped by the same orgId used for the version check.
                parameter("org_id", orgId)
                // The limit is sent as a query string, so at most 10 editions come back per sync.
                parameter("limit", "10")
            }
            // The body is read before the status check and is only used when the status is OK.
            val responseText = response.bodyAsText()

            // Returning here leaves the stored config, and so its dataVersion, untouched, so the
            // next call repeats the download.
            if (response.status != HttpStatusCode.OK) {
                Logger.w("WartaSync") { "Sync API error: ${response.status}" }
                return null
            }

            // Parse schema version + data version + editions from response
            val responseJson = json.parseToJsonElement(responseText).jsonObject
            // Stored in the config below; it becomes the value the next version probe is compared
            // with.
            val dataVersion = responseJson["data_version"]?.jsonPrimitive?.content
            // A missing or non-numeric schema_version falls back to 1; for example "3" gives 3 and
            // "abc" gives 1.
            val schemaVersion = responseJson["schema_version"]?.jsonPrimitive?.content?.toIntOrNull() ?: 1

            Logger.d("WartaSync") { "Full sync: dataVersion=$dataVersion, schemaVersion=$schemaVersion" }

            // Step 3.5: Update OrgConfig with schema + data versions
            val existing = orgConfig ?: OrgConfigEntity()
            // org_config is optional; when it is absent every field below keeps the existing
            // value.
            val orgJson = responseJson["org_config"]?.jsonObject
            // id is pinned to "current", so the upsert always targets the same single config row.
            // Each field takes the server value only when it is a non-null primitive, so a server
            // null cannot clear a stored value. A nested object or array under a primitive key
            // makes jsonPrimitive throw, which ends in the catch and returns null. tagline falls
            // back to description before the stored value. bankAccounts is kept as the raw JSON
            // text of whatever element the server sent, unless it is JSON null.
            val updatedConfig = existing.copy(
                id = "current",
                orgId = orgId,
                schemaVersion = schemaVersion,
                dataVersion = dataVersion,
                churchName = orgJson?.get("org_name")?.jsonPrimitive?.contentOrNull ?: existing.churchName,
                greetingText = orgJson?.get("greeting_text")?.jsonPrimitive?.contentOrNull ?: existing.greetingText,
                tagline = orgJson?.get("tagline")?.jsonPrimitive?.contentOrNull
                    ?: orgJson?.get("description")?.jsonPrimitive?.contentOrNull
                    ?: existing.tagline,
                denomination = orgJson?.get("denomination")?.jsonPrimitive?.contentOrNull ?: existing.denomination,
                logoUrl = orgJson?.get("logo_url")?.jsonPrimitive?.contentOrNull ?: existing.logoUrl,
                brandColor = orgJson?.get("brand_color")?.jsonPrimitive?.contentOrNull ?: existing.brandColor,
                splashImageUrl = orgJson?.get("splash_image_url")?.jsonPrimitive?.contentOrNull ?: existing.splashImageUrl,
                onboarding1Url = orgJson?.get("onboarding_1_url")?.jsonPrimitive?.contentOrNull ?: existing.onboarding1Url,
                onboarding2Url = orgJson?.get("onboarding_2_url")?.jsonPrimitive?.contentOrNull ?: existing.onboarding2Url,
                onboarding3Url = orgJson?.get("onboarding_3_url")?.jsonPrimitive?.contentOrNull ?: existing.onboarding3Url,
                address = orgJson?.get("address")?.jsonPrimitive?.contentOrNull ?: existing.address,
                phone = orgJson?.get("phone")?.jsonPrimitive?.contentOrNull ?: existing.phone,
                email = orgJson?.get("email")?.jsonPrimitive?.contentOrNull ?: existing.email,
                website = orgJson?.get("website")?.jsonPrimitive?.contentOrNull ?: existing.website,
                whatsapp = orgJson?.get("whatsapp")?.jsonPrimitive?.contentOrNull ?: existing.whatsapp,
                bankAccounts = orgJson?.get("bank_accounts")?.takeIf { it !is JsonNull }?.toString() ?: existing.bankAccounts,
                qrisUrl = orgJson?.get("qris_url")?.jsonPrimitive?.contentOrNull ?: existing.qrisUrl,
                heroImageUrl = orgJson?.get("hero_image_url")?.jsonPrimitive?.contentOrNull ?: existing.heroImageUrl,
                youtubeChannelId = orgJson?.get("youtube_channel_id")?.jsonPrimitive?.contentOrNull ?: existing.youtubeChannelId,
                syncedAt = Clock.System.now().toEpochMilliseconds(),
            )

            // Step 4: Parse editions from JSON
            val editionsJsonStr = responseJson["editions"]?.jsonArray?.toString() ?: "[]"
            // The array is turned back into text and decoded with the typed serializer; a missing
            // editions key decodes as an empty list. A decode error throws into the catch, so the
            // config is not written.
            val editions = json.decodeFromString(
                ListSerializer(WartaEdition.serializer()),
                editionsJsonStr,
            )

            // The count logged here is the number of editions decoded from the response.
            Logger.d("WartaSync") { "Fetched ${editions.size} editions from backend" }
            // The config, and with it the new dataVersion, is written only once the editions are
            // decoded and in Room, so a failed sync keeps the old version and the next one fetches
            // again. An empty editions list leaves all existing edition rows in Room as they were.
            if (editions.isEmpty()) return SyncResultData(updatedConfig.also { db.orgConfigDao().upsert(it) }, editions)

            // Step 5: Write edition metadata to Room
            val now = Clock.System.now().toEpochMilliseconds()
            // Every edition in this batch gets the same lastSyncedAt timestamp. isCurrent is
            // written as false for all of them and then fixed by the two calls that follow.
            db.editionMetaDao().upsertAll(
                editions.map { edition ->
                    EditionMetaEntity(
                        id = edition.id,
                        orgId = edition.orgId,
                        date = edition.editionDate,
                        title = edition.title,
                        isPublished = edition.isPublished,
                        isCurrent = false, // managed below
                        lastSyncedAt = now,
                    )
                },
            )
            // Mark newest edition as current
            db.editionMetaDao().clearCurrent()
            // The code takes the server's first edition as the current one, so it relies on the
            // response order. The empty-list return above keeps first() from throwing.
            db.editionMetaDao().setCurrent(editions.first().id)

            // Step 6: Flatten all editions into Room entities
            for (edition in editions) {
                // Editions are flattened one after another; an exception stops the loop, and rows
                // already written for earlier editions stay in Room.
                flattenEdition(edition)
            }
            // The config is written only after every edition has been flattened.
            db.orgConfigDao().upsert(updatedConfig)
            Logger.d("WartaSync") { "OrgConfig updated (schema=$schemaVersion, data=$dataVersion)" }

            Logger.d("WartaSync") { "Sync complete -- ${editions.size} editions written to Room" }
            // On success the result carries the updated config and all decoded editions.
            return SyncResultData(updatedConfig, editions)
        } catch (e: Exception) {
            // Network, parse and database errors all end here, and sync returns null.
            Logger.e("WartaSync") { "Sync failed: ${e.message}" }
            return null
        } finally {
            // This runs for every return and exception inside the try.
            _syncing.value = false
        }
    }

    /**
     * Flatten a single edition into normalized Room entities.
     * Ibadah and kegiatan rows are matched by natural key and updated or inserted;
     * the other child rows of this edition are deleted and inserted fresh.
     */
    private suspend fun flattenEdition(edition: WartaEdition) {
        // eid ties every child row written below to this edition.
        val eid = edition.id
        val content = edition.content

        // Ibadah + dependents (lagu)
        val syncedIbadahIds = mutableListOf<Long>()
        // idx, the position in the payload, becomes sortOrder. The natural-key lookup runs only
        // when tanggal is present, so an item without tanggal is always inserted as a new row.
        content.ibadah?.forEachIndexed { idx, item ->
            val existing = item.tanggal?.let { tanggal ->
                db.ibadahDao().findByNaturalKey(item.nama, tanggal, item.jam)
            }

            // A match is updated in place, keeping its id, nama, tanggal and jam. editionId is set
            // to eid, so the matched row belongs to this edition whichever edition held it before.
            if (existing != null) {
                db.ibadahDao().update(
                    existing.copy(
                        editionId = eid,
                        lokasi = item.lokasi,
                        tema = item.tema,
                        pelayanFirman = item.pelayanFirman,
                        koordinator = item.koordinator,
                        liturgi = item.liturgi,
                        pelantunMazmurLabel = item.pelantunMazmur?.label,
                        pelantunMazmurNama = item.pelantunMazmur?.nama,
                        bacaanAlkitab = item.bacaanAlkitab.joinNonBlank("\n"),
                        majelisBertugas = item.majelisBertugas.joinNonBlank("\n"),
                        prokantor = item.prokantor.joinNonBlank(", "),
                        pemusik = item.pemusik.joinNonBlank(", "),
                        multimedia = item.multimedia.joinNonBlank(", "),
                        youtubeUrl = item.youtubeUrl,
                        kategori = item.kategori,
                        sortOrder = idx,
                    ),
                )
                // Recording the id protects this row from deleteByEditionExcept below.
                syncedIbadahIds += existing.id
                // Lagu for a matched ibadah are replaced, never merged; laguIndex becomes their
                // sortOrder.
                db.laguDao().deleteByIbadah(existing.id)
                item.lagu?.forEachIndexed { laguIndex, lagu ->
                    db.laguDao().insert(
                        LaguEntity(
                            editionId = eid,
                            ibadahId = existing.id,
                            nomor = lagu.nomor,
                            judul = lagu.judul,
                            buku = lagu.buku,
                            ayat = lagu.ayat,
                            nadaDasar = lagu.nadaDasar,
                            sortOrder = laguIndex,
                        ),
                    )
                }
            } else {
                // The Long returned by insert is the new row id, which is used as ibadahId for its
                // lagu and for the keep-list.
                val ibadahId = db.ibadahDao().insert(
                    IbadahEntity(
                        editionId = eid,
                        nama = item.nama,
                        jam = item.jam,
                        tanggal = item.tanggal,
                        lokasi = item.lokasi,
                        tema = item.tema,
                        pelayanFirman = item.pelayanFirman,
                        koordinator = item.koordinator,
                        liturgi = item.liturgi,
                        pelantunMazmurLabel = item.pelantunMazmur?.label,
                        pelantunMazmurNama = item.pelantunMazmur?.nama,
                        bacaanAlkitab = item.bacaanAlkitab.joinNonBlank("\n"),
                        majelisBertugas = item.majelisBertugas.joinNonBlank("\n"),
                        prokantor = item.prokantor.joinNonBlank(", "),
                        pemusik = item.pemusik.joinNonBlank(", "),
                        multimedia = item.multimedia.joinNonBlank(", "),
                        youtubeUrl = item.youtubeUrl,
                        kategori = item.kategori,
                        sortOrder = idx,
                    ),
                )
                syncedIbadahIds += ibadahId
                db.laguDao().deleteByIbadah(ibadahId)

                // Insert lagu for this ibadah
                item.lagu?.forEachIndexed { laguIdx, lagu ->
                    db.laguDao().insert(
                        LaguEntity(
                            editionId = eid,
                            ibadahId = ibadahId,
                            nomor = lagu.nomor,
                            judul = lagu.judul,
                            buku = lagu.buku,
                            ayat = lagu.ayat,
                            nadaDasar = lagu.nadaDasar,
                            sortOrder = laguIdx,
                        ),
                    )
                }
            }
        }
        // With no ibadah in the payload, every ibadah row of this edition is removed.
        db.ibadahDao().deleteByEditionExcept(eid, syncedIbadahIds)
        // Lagu rows are scoped to exact ibadah IDs and are cleared before each ibadah's lagu are written.

        // Warta
        db.wartaDao().deleteByEdition(eid)
        // The delete above runs even when warta is null, so a payload without warta leaves this
        // edition with no warta rows.
        content.warta?.let { items ->
            db.wartaDao().insertAll(items.mapIndexed { idx, item ->
                WartaEntity(
                    editionId = eid,
                    judul = item.judul,
                    isi = item.isi,
                    kategori = item.kategori,
                    tanggal = item.tanggal,
                    jam = item.jam,
                    lokasi = item.lokasi,
                    sortOrder = idx,
                )
            })
        }

        // Renungan
        db.renunganDao().deleteByEdition(eid)
        // Renungan is a single object, so this edition holds at most one renungan row after the
        // delete above.
        content.renungan?.let { r ->
            db.renunganDao().insert(
                RenunganEntity(
                    editionId = eid,
                    judul = r.judul,
                    ayatRef = r.ayatRef,
                    ayatTeks = r.ayatTeks,
                    isi = r.isi,
                    penulis = r.penulis,
                ),
            )
        }

        // Doa
        db.doaDao().deleteByEdition(eid)
        // Doa rows are replaced wholesale, and their order comes from the list index.
        content.doa?.let { items ->
            db.doaDao().insertAll(items.mapIndexed { idx, item ->
                DoaEntity(editionId = eid, nama = item.nama, isi = item.isi, status = item.status, sortOrder = idx)
            })
        }

        // Video
        db.videoDao().deleteByEdition(eid)
        // Video rows are replaced the same way, with the list index as sortOrder.
        content.video?.let { items ->
            db.videoDao().insertAll(items.mapIndexed { idx, item ->
                VideoEntity(editionId = eid, judul = item.judul, pembicara = item.pembicara, durasi = item.durasi, url = item.url, tanggal = item.tanggal, sortOrder = idx)
            })
        }

        // Audio
        db.audioDao().deleteByEdition(eid)
        // Audio stores its list position in urutan rather than sortOrder.
        content.audio?.let { items ->
            db.audioDao().insertAll(items.mapIndexed { idx, item ->
                AudioEntity(editionId = eid, judul = item.judul, pembicara = item.pembicara, durasi = item.durasi, url = item.url, tanggal = item.tanggal, urutan = idx)
            })
        }

        // Kegiatan
        val syncedKegiatanIds = mutableListOf<Long>()
        // Kegiatan is matched only when both tanggal and jam are present, which is stricter than
        // the ibadah lookup that needs only tanggal.
        content.kegiatan?.forEachIndexed { idx, item ->
            val existing = if (item.tanggal != null && item.jam != null) {
                // Both values were null-checked just above, so they are passed as non-null.
                db.kegiatanDao().findByNaturalKey(item.nama, item.tanggal, item.jam)
            } else {
                null
            }

            // A match is updated in place, keeping nama, tanggal and jam and moving editionId to
            // this edition.
            if (existing != null) {
                db.kegiatanDao().update(
                    existing.copy(
                        editionId = eid,
                        lokasi = item.lokasi,
                        keterangan = item.keterangan,
                        sortOrder = idx,
                    ),
                )
                syncedKegiatanIds += existing.id
            } else {
                // The generated id of a new row also joins the keep-list.
                syncedKegiatanIds += db.kegiatanDao().insert(
                    KegiatanEntity(
                        editionId = eid,
                        nama = item.nama,
                        tanggal = item.tanggal,
                        jam = item.jam,
                        lokasi = item.lokasi,
                        keterangan = item.keterangan,
                        sortOrder = idx,
                    ),
                )
            }
        }
        // This mirrors the ibadah cleanup: kegiatan rows of this edition not matched or inserted
        // in this pass are removed.
        db.kegiatanDao().deleteByEditionExcept(eid, syncedKegiatanIds)

        // Galeri
        db.galeriDao().deleteByEdition(eid)
        // Galeri rows are deleted and reinserted, with the list index as sortOrder.
        content.galeri?.let { items ->
            db.galeriDao().insertAll(items.mapIndexed { idx, item ->
                GaleriEntity(editionId = eid, judul = item.judul, url = item.url, tipe = item.tipe, sortOrder = idx)
            })
        }
    }

    /**
     * A null list gives null, and a list whose entries are all blank gives an empty string.
     * Example: ["a", " ", "b"] with ", " gives "a, b".
     */
    private fun List<String>?.joinNonBlank(separator: String): String? =
        this?.filter(String::isNotBlank)?.joinToString(separator)

    /**
     * Fetches organization config from backend by package name (single orgId per app install).
     * Stores org name, denomination, tagline, logoUrl, etc. in OrgConfigEntity.
     */
    private suspend fun fetchOrgConfigFromBackend() {
        // The org is looked up by the fixed APP_PACKAGE, not by a stored orgId.
        val response = httpClient.get("$apiBaseUrl/api/v1/orgs/by-package/$APP_PACKAGE")
        val responseText = response.bodyAsText()
        // On a non-OK status nothing is stored, so the re-read in sync finds no orgId and sync
        // stops.
        if (response.status != HttpStatusCode.OK) {
            Logger.w("WartaSync") { "Org config fetch: ${response.status}" }
            return
        }

        // Malformed JSON throws out of this method into the try around its call in sync.
        val orgJson = json.parseToJsonElement(responseText).jsonObject

        // Reading the row again here lets absent or null fields keep whatever was stored before.
        val existing = db.orgConfigDao().observe().firstOrNull() ?: OrgConfigEntity()
        // Only these eight fields are filled here; the rest come from the org_config block during
        // a full sync.
        val updated = existing.copy(
            orgId = orgJson["org_id"]?.jsonPrimitive?.contentOrNull ?: existing.orgId,
            churchName = orgJson["org_name"]?.jsonPrimitive?.contentOrNull ?: existing.churchName,
            denomination = orgJson["denomination"]?.jsonPrimitive?.contentOrNull ?: existing.denomination,
            tagline = orgJson["tagline"]?.jsonPrimitive?.contentOrNull ?: existing.tagline,
            logoUrl = orgJson["logo_url"]?.jsonPrimitive?.contentOrNull ?: existing.logoUrl,
            address = orgJson["address"]?.jsonPrimitive?.contentOrNull ?: existing.address,
            phone = orgJson["phone"]?.jsonPrimitive?.contentOrNull ?: existing.phone,
            email = orgJson["email"]?.jsonPrimitive?.contentOrNull ?: existing.email,
        )
        // After this upsert, the re-read in sync can find the orgId.
        db.orgConfigDao().upsert(updated)
        Logger.i("WartaSync") { "Org config stored: ${updated.churchName} (${updated.orgId})" }
    }

    /**
     * Register FCM device token with backend.
     * Posts to POST /api/v1/warta/device-token.
     *
     * @param fcmToken Firebase Cloud Messaging registration token
     * @param platform platform name, "android" by default
     * @param userJwt JWT for the Authorization header; the header is omitted when null or blank
     */
    suspend fun registerDeviceToken(fcmToken: String, platform: String = "android", userJwt: String? = null) {
        // The orgId comes from the stored config, so this method only posts once a sync or config
        // fetch has stored one.
        val orgConfig = db.orgConfigDao().observe().firstOrNull()
        val orgId = orgConfig?.orgId ?: ""
        // Only the token length is logged, not the token itself.
        if (orgId.isBlank() || fcmToken.isBlank()) {
            Logger.d("WartaSync") { "Skipping token registration: orgId='$orgId', fcmTokenLength=${fcmToken.length}" }
            return
        }

        // Errors are logged and not rethrown, so callers cannot tell whether registration
        // succeeded.
        try {
            val response = httpClient.post("$apiBaseUrl/api/v1/warta/device-token") {
                contentType(ContentType.Application.Json)
                // A null or blank JWT sends the request with no Authorization header.
                if (!userJwt.isNullOrBlank()) {
                    header(HttpHeaders.Authorization, "Bearer $userJwt")
                }
                // The body is encoded to a JSON string by hand, to match the content type set
                // above.
                setBody(json.encodeToString(JsonObject.serializer(), buildJsonObject {
                    put("org_id", JsonPrimitive(orgId))
                    put("fcm_token", JsonPrimitive(fcmToken))
                    put("platform", JsonPrimitive(platform))
                }))
            }
            // Any status, including an error status, is only logged here; there is no retry or
            // exception.
            Logger.d("WartaSync") { "FCM device token registered. Status: ${response.status}" }
        } catch (e: Exception) {
            Logger.e("WartaSync") { "Failed to register device token: ${e.message}" }
        }
    }

    /**
     * APP_PACKAGE is a constant, so every install of this build looks up the same org.
     */
    companion object {
        private const val APP_PACKAGE = "ai.brarivel.ifgf"
    }
}
