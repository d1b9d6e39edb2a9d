/*
 * Shows one ibadah, found by id in the local database, with its schedule, theme, Bible reading,
 * numbered songs and the people serving. The ibadah and its songs are both observed as flows, so
 * the screen redraws whenever the stored rows change. The reminder button opens
 * IbadahReminderDialog with the reminder DAO and the notification scheduler. Every serving role
 * goes through Field, so roles without a value leave no empty rows.
 */
package ai.brarivel.ifgf.presentation.kebaktian

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.data.warta.IbadahDao
import ai.brarivel.ifgf.core.data.warta.IbadahReminderDao
import ai.brarivel.ifgf.core.data.warta.LaguDao
import ai.brarivel.ifgf.core.notification.NotificationScheduler
import ai.brarivel.ifgf.label_ayat
import ai.brarivel.ifgf.label_bacaan_alkitab
import ai.brarivel.ifgf.label_koordinator
import ai.brarivel.ifgf.label_lagu
import ai.brarivel.ifgf.label_liturgi
import ai.brarivel.ifgf.label_majelis
import ai.brarivel.ifgf.label_multimedia
import ai.brarivel.ifgf.label_pelayan_firman
import ai.brarivel.ifgf.label_pemusik
import ai.brarivel.ifgf.label_prokantor
import ai.brarivel.ifgf.presentation.beranda.IbadahReminderDialog
import ai.brarivel.ifgf.presentation.edisi.jadwal
import ai.brarivel.ifgf.title_ibadah
import ai.brarivel.ifgf.title_lagu_ibadah
import ai.brarivel.ifgf.title_pelayanan
import ai.brarivel.ifgf.ui.atoms.SectionLabel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** One ibadah: its schedule, songs and the people serving, with YouTube and a reminder. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KebaktianDetailScreen(
    ibadahId: Long,
    onBack: () -> Unit,
    onOpenUrl: (String) -> Unit,
) {
    val ibadahDao: IbadahDao = koinInject()
    val laguDao: LaguDao = koinInject()
    val reminderDao: IbadahReminderDao = koinInject()
    val scheduler: NotificationScheduler = koinInject()
    // Each flow is remembered under ibadahId, so a new id starts a new query while recompositions
    // keep the running one. Until the first row arrives, ibadah is null and the scaffold body
    // stays empty under the top bar.
    val ibadah by remember(ibadahId) { ibadahDao.observeById(ibadahId) }.collectAsState(null)
    val lagu by remember(ibadahId) { laguDao.observeByIbadah(ibadahId) }.collectAsState(emptyList())
    var showReminder by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(Res.string.title_ibadah)) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } },
            )
        },
    ) { padding ->
        val item = ibadah ?: return@Scaffold
        // The dialog is drawn over the content while showReminder is true, and its dismiss
        // callback clears the flag.
        if (showReminder) IbadahReminderDialog(item, reminderDao, scheduler) { showReminder = false }
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            Column(Modifier.padding(horizontal = 16.dp)) {
                Text(item.nama, style = MaterialTheme.typography.titleLarge)
                // jadwal combines date, time and location, and the line is shown only when it
                // returns non-null.
                jadwal(item.tanggal, item.jam, item.lokasi)?.let { Text(it) }
                item.tema?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
                Row {
                    Button(onClick = { showReminder = true }) { Text("Pengingat") }
                    // A url that is empty or only whitespace hides the button, just as null does.
                    item.youtubeUrl?.takeIf { it.isNotBlank() }?.let { url ->
                        OutlinedButton(onClick = { onOpenUrl(url) }, Modifier.padding(start = 8.dp)) { Text("YouTube") }
                    }
                }
            }
            Field(Res.string.label_bacaan_alkitab, item.bacaanAlkitab)
            // The heading appears only when there are songs. Each song is numbered from 1 by its
            // position, so the numbering follows the order the DAO returns.
            if (lagu.isNotEmpty()) SectionLabel(stringResource(Res.string.title_lagu_ibadah))
            lagu.forEachIndexed { i, song ->
                ListItem(
                    headlineContent = { Text(listOfNotNull(song.buku, song.nomor, song.judul).joinToString(" ")) },
                    overlineContent = { Text("${stringResource(Res.string.label_lagu)} ${i + 1}") },
                    supportingContent = listOfNotNull(
                        song.ayat?.let { "${stringResource(Res.string.label_ayat)} $it" },
                        song.nadaDasar?.let { "Nada dasar $it" },
                    ).takeIf { it.isNotEmpty() }?.let { { Text(it.joinToString(" · ")) } },
                )
            }
            SectionLabel(stringResource(Res.string.title_pelayanan))
            Field(Res.string.label_pelayan_firman, item.pelayanFirman)
            Field(Res.string.label_koordinator, item.koordinator)
            Field(Res.string.label_liturgi, item.liturgi)
            // This role takes its label from the ibadah itself and falls back to a fixed text when
            // that label is null. The row is skipped when no name is set.
            item.pelantunMazmurNama?.let { Field(item.pelantunMazmurLabel ?: "Pelantun Mazmur", it) }
            Field(Res.string.label_majelis, item.majelisBertugas)
            Field(Res.string.label_prokantor, item.prokantor)
            Field(Res.string.label_pemusik, item.pemusik)
            Field(Res.string.label_multimedia, item.multimedia)
        }
    }
}

@Composable
private fun Field(label: StringResource, value: String?) = Field(stringResource(label), value)

/** A labelled value; nothing when the value is missing or blank. */
@Composable
private fun Field(label: String, value: String?) {
    // Because isNullOrBlank has a contract, value is smart-cast to a non-null String after this
    // check.
    if (value.isNullOrBlank()) return
    ListItem(headlineContent = { Text(value) }, overlineContent = { Text(label) })
}
