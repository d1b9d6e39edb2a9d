/*
 * Builds the home list from several local DAOs and the auth session, all obtained through Koin.
 * The current edition's metadata drives a flatMapLatest that switches to that edition's four DAO
 * flows and combines them into one EditionBundle, so every section shows the same edition. The
 * session decides what guests, members and admins see, and every tap is passed up through the
 * navigation lambdas. Button and checklist contents are top-level composable values plugged into
 * Button and Column.
 */
package ai.brarivel.ifgf.presentation.beranda

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.warta.EditionMetaDao
import ai.brarivel.ifgf.core.data.warta.IbadahDao
import ai.brarivel.ifgf.core.data.warta.KegiatanDao
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.data.warta.RenunganDao
import ai.brarivel.ifgf.core.data.warta.WartaDao
import ai.brarivel.ifgf.empty_edition_admin_msg
import ai.brarivel.ifgf.label_gereja
import ai.brarivel.ifgf.label_jemaat
import ai.brarivel.ifgf.presentation.edisi.jadwal
import ai.brarivel.ifgf.tab_ibadah
import ai.brarivel.ifgf.tab_kegiatan
import ai.brarivel.ifgf.tab_persembahan
import ai.brarivel.ifgf.tab_renungan
import ai.brarivel.ifgf.tab_warta
import ai.brarivel.ifgf.title_ibadah
import ai.brarivel.ifgf.title_info_gereja
import ai.brarivel.ifgf.title_pokok_doa
import ai.brarivel.ifgf.title_warta
import ai.brarivel.ifgf.ui.atoms.Checklist
import ai.brarivel.ifgf.ui.atoms.ChecklistStep
import ai.brarivel.ifgf.ui.atoms.SectionLabel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * Home: the church header, the current edition's ibadah, kegiatan, warta and renungan, and the
 * feature entries. Guests see titles only and are offered sign-in; an admin whose church has no
 * edition yet is led to the first upload.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun BerandaScreen(
    onNavigateToEdisi: (String, String) -> Unit,
    onNavigateToKebaktian: (Long) -> Unit,
    onNavigateToFitur: (String) -> Unit,
    onNavigateToLogin: () -> Unit,
    onNavigateToLoginGate: () -> Unit,
    onNavigateToUpload: () -> Unit,
) {
    val orgConfigDao: OrgConfigDao = koinInject()
    val editionMetaDao: EditionMetaDao = koinInject()
    val ibadahDao: IbadahDao = koinInject()
    val kegiatanDao: KegiatanDao = koinInject()
    val wartaDao: WartaDao = koinInject()
    val renunganDao: RenunganDao = koinInject()
    val authRepository: AuthRepository = koinInject()

    // config starts as null, so the optional header texts are absent and the church name falls
    // back to an empty string until the DAO emits.
    val config by orgConfigDao.observe().collectAsState(null)
    val session by authRepository.session.collectAsState()
    // remember keeps a single flow across recompositions; without it a new flatMapLatest chain
    // would be built each time and collectAsState would restart collecting it.
    val bundleFlow = remember {
        // A new current edition makes flatMapLatest cancel the previous combine, so rows of two
        // editions never mix. combine emits only after each of the four DAO flows has emitted at
        // least once, and no edition gives an empty bundle.
        editionMetaDao.observeCurrent().flatMapLatest { edition ->
            if (edition == null) flowOf(EditionBundle()) else combine(
                ibadahDao.observeByEdition(edition.id),
                kegiatanDao.observeByEdition(edition.id),
                wartaDao.observeByEdition(edition.id),
                renunganDao.observeByEdition(edition.id),
            ) { ibadah, kegiatan, warta, renungan -> EditionBundle(edition, ibadah, kegiatan, warta, renungan) }
        }
    }
    // The starting value is the same empty bundle used when there is no edition, so no edition
    // sections show before the first emission.
    val bundle by bundleFlow.collectAsState(EditionBundle())
    val edition = bundle.edition
    // Being a member means only that a session exists; the onboarding block below also needs
    // session.isAdmin.
    val isMember = session != null

    LazyColumn(Modifier.fillMaxWidth()) {
        item {
            Column(Modifier.padding(16.dp)) {
                config?.heroImageUrl?.let {
                    AsyncImage(it, null, Modifier.fillMaxWidth().height(160.dp), contentScale = ContentScale.Crop)
                }
                config?.greetingText?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                Text(config?.churchName ?: "", style = MaterialTheme.typography.titleLarge)
                config?.tagline?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                if (!isMember) Button(onClick = onNavigateToLogin, content = loginButtonContent)
            }
        }
        // The onboarding block needs both an admin session and no current edition; a non-admin
        // member in that case sees only the header and the feature links.
        if (session?.isAdmin == true && edition == null) {
            item {
                Column(Modifier.padding(16.dp)) {
                    Text(stringResource(Res.string.empty_edition_admin_msg))
                    Column(content = onboardingChecklistContent)
                    Button(onClick = onNavigateToUpload, content = uploadFirstWartaButtonContent)
                }
            }
        }
        if (edition != null) {
            edition.title?.let { item { Text(it, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium) } }
            item { SectionHeader(stringResource(Res.string.tab_ibadah)) { onNavigateToEdisi(edition.id, "ibadah") } }
            // Each kind gets its own key prefix because all rows share one LazyColumn, whose keys
            // must be unique: an ibadah and a kegiatan that both have id 5 become "i5" and "k5".
            items(bundle.ibadah, key = { "i${it.id}" }) { ibadah ->
                EntryRow(ibadah.nama, jadwal(ibadah.tanggal, ibadah.jam, ibadah.lokasi)) {
                    onNavigateToKebaktian(ibadah.id)
                }
            }
            item { SectionHeader(stringResource(Res.string.tab_kegiatan)) { onNavigateToEdisi(edition.id, "kegiatan") } }
            items(bundle.kegiatan, key = { "k${it.id}" }) { kegiatan ->
                EntryRow(kegiatan.nama, jadwal(kegiatan.tanggal, kegiatan.jam, kegiatan.lokasi)) {
                    // A kegiatan tap opens the edition's kegiatan tab, the same target as its
                    // section header, not a single item.
                    onNavigateToEdisi(edition.id, "kegiatan")
                }
            }
            item { SectionHeader(stringResource(Res.string.title_warta)) { onNavigateToEdisi(edition.id, "warta") } }
            // The text of a warta and of the renungan is for members; guests see the titles and
            // are sent to the login gate.
            items(bundle.warta, key = { "w${it.id}" }) { warta ->
                EntryRow(warta.judul, if (isMember) warta.isi else null) {
                    if (isMember) onNavigateToEdisi(edition.id, "warta") else onNavigateToLoginGate()
                }
            }
            // Renungan is one optional entry; when it is null neither its label nor its row is
            // added.
            bundle.renungan?.let { renungan ->
                item { SectionLabel(stringResource(Res.string.tab_renungan)) }
                item {
                    // Members get the verse reference and the text joined by a line break, with
                    // null parts dropped; guests get only the reference. EntryRow then cuts the
                    // detail to three lines.
                    EntryRow(renungan.judul, if (isMember) listOfNotNull(renungan.ayatRef, renungan.isi).joinToString("\n") else renungan.ayatRef) {
                        if (isMember) onNavigateToFitur("renungan") else onNavigateToLoginGate()
                    }
                }
            }
        }
        // The keys passed to onNavigateToFitur are fixed strings; "renungan" is the same key the
        // renungan row sends members to.
        item {
            FlowRow(Modifier.padding(8.dp)) {
                listOf(
                    "media" to "Media",
                    "renungan" to stringResource(Res.string.tab_renungan),
                    "persembahan" to stringResource(Res.string.tab_persembahan),
                    "pokok_doa" to stringResource(Res.string.title_pokok_doa),
                    "info_gereja" to stringResource(Res.string.title_info_gereja),
                ).forEach { (key, label) -> TextButton(onClick = { onNavigateToFitur(key) }) { Text(label) } }
            }
        }
    }
}

/**
 * The weighted Spacer takes the free width, so the label stays at the start and the Lihat semua
 * button at the end.
 */
@Composable
private fun SectionHeader(title: String, onMore: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        SectionLabel(title)
        Spacer(Modifier.weight(1f))
        TextButton(onClick = onMore) { Text("Lihat semua") }
    }
}

/**
 * The whole padded row is the click target; a null or blank detail leaves only the title, and a
 * long detail is cut to three lines.
 */
@Composable
private fun EntryRow(title: String, detail: String?, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title, style = MaterialTheme.typography.bodyLarge)
        if (!detail.isNullOrBlank()) Text(detail, style = MaterialTheme.typography.bodySmall, maxLines = 3)
    }
}

internal val loginButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(
        "Masuk",
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The first two steps are fixed as done and the upload step as active, matching its use here for
 * an admin whose church has no edition yet; the resource words are lowercased to sit inside each
 * sentence.
 */
internal val onboardingChecklistContent: @Composable ColumnScope.() -> Unit = @Composable {
    val gereja = stringResource(Res.string.label_gereja).lowercase()
    val ibadah = stringResource(Res.string.title_ibadah).lowercase()
    val warta = stringResource(Res.string.tab_warta).lowercase()
    val jemaat = stringResource(Res.string.label_jemaat).lowercase()
    Checklist(
        title = "Langkah Awal",
        steps = listOf(
            ChecklistStep("Buat aplikasi $gereja", done = true),
            ChecklistStep("Atur jadwal $ibadah", done = true),
            ChecklistStep("Upload $warta pertama", done = false, active = true),
            ChecklistStep("Terbitkan edisi #1", done = false),
            ChecklistStep("Bagikan ke $jemaat", done = false),
        ),
        modifier = Modifier.padding(16.dp),
    )
}

internal val uploadFirstWartaButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Upload ${stringResource(Res.string.tab_warta)} Pertama")
}
