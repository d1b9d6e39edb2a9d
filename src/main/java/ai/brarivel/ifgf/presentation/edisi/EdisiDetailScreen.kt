/*
 * Shows one edition, observed through WartaSyncRepository.observeEditionDetail, across four tabs
 * chosen by index. The index maps through TABS to the key TabContent switches on, so the labels
 * list must stay in the same order as TABS. Until the detail flow emits a non-null value only the
 * top bar and tab row appear. Ibadah taps and kegiatan reminders hand their item to the caller's
 * lambdas.
 */
package ai.brarivel.ifgf.presentation.edisi

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.data.warta.EditionDetail
import ai.brarivel.ifgf.core.data.warta.KegiatanEntity
import ai.brarivel.ifgf.core.data.warta.WartaSyncRepository
import ai.brarivel.ifgf.tab_doa
import ai.brarivel.ifgf.tab_ibadah
import ai.brarivel.ifgf.tab_kegiatan
import ai.brarivel.ifgf.tab_warta
import ai.brarivel.ifgf.title_edisi_detail
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** The keys callers pass as initialTab, in tab order. */
private val TABS = listOf("warta", "ibadah", "kegiatan", "doa")

/** One edition in four tabs; an unknown or empty initialTab opens the first. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EdisiDetailScreen(
    editionId: String,
    initialTab: String,
    onBack: () -> Unit,
    onNavigateToKebaktian: (Long) -> Unit,
    onAddReminder: (KegiatanEntity) -> Unit,
) {
    val syncRepository: WartaSyncRepository = koinInject()
    // remember keyed on editionId builds a new flow when the id changes, and collectAsState then
    // starts again from null.
    val detail by remember(editionId) { syncRepository.observeEditionDetail(editionId) }.collectAsState(null)
    // rememberSaveable keeps the chosen tab across recreation, and initialTab is read only for the
    // first value. For example "kegiatan" gives 2, while "" gives -1, raised to 0 for warta.
    var tab by rememberSaveable { mutableIntStateOf(TABS.indexOf(initialTab).coerceAtLeast(0)) }
    // Index i of these resources labels TABS[i].
    val labels = listOf(Res.string.tab_warta, Res.string.tab_ibadah, Res.string.tab_kegiatan, Res.string.tab_doa)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(detail?.meta?.title ?: stringResource(Res.string.title_edisi_detail)) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            PrimaryScrollableTabRow(selectedTabIndex = tab) {
                labels.forEachIndexed { i, label ->
                    Tab(selected = tab == i, onClick = { tab = i }, text = { Text(stringResource(label)) })
                }
            }
            // tab always lies in 0..3, since it comes from a coerced TABS.indexOf or from a tab
            // click, so TABS[tab] cannot go out of range.
            detail?.let { TabContent(TABS[tab], it, onNavigateToKebaktian, onAddReminder) }
        }
    }
}

@Composable
private fun TabContent(
    tab: String,
    detail: EditionDetail,
    onNavigateToKebaktian: (Long) -> Unit,
    onAddReminder: (KegiatanEntity) -> Unit,
) {
    LazyColumn {
        // Every key other than the first three, which here can only be "doa", shows the prayer
        // list. Null parts of each entry are dropped, and only ibadah entries are clickable.
        when (tab) {
            "warta" -> items(detail.warta, key = { it.id }) { warta ->
                Entry(warta.judul, listOfNotNull(warta.kategori, jadwal(warta.tanggal, warta.jam, warta.lokasi), warta.isi))
            }
            "ibadah" -> items(detail.ibadah, key = { it.id }) { ibadah ->
                Entry(ibadah.nama, listOfNotNull(jadwal(ibadah.tanggal, ibadah.jam, ibadah.lokasi), ibadah.tema), Modifier.clickable { onNavigateToKebaktian(ibadah.id) })
            }
            "kegiatan" -> items(detail.kegiatan, key = { it.id }) { kegiatan ->
                Entry(kegiatan.nama, listOfNotNull(jadwal(kegiatan.tanggal, kegiatan.jam, kegiatan.lokasi), kegiatan.keterangan)) {
                    // The reminder action passes the whole KegiatanEntity to the caller.
                    TextButton(onClick = { onAddReminder(kegiatan) }) { Text("Pengingat") }
                }
            }
            else -> items(detail.doa, key = { it.id }) { doa ->
                Entry(doa.isi, listOfNotNull(doa.nama, doa.status))
            }
        }
    }
}

/**
 * The lines become one supporting text joined by line breaks, and an empty list leaves the
 * supporting slot out; modifier and action pass straight to ListItem.
 */
@Composable
private fun Entry(title: String, lines: List<String>, modifier: Modifier = Modifier, action: (@Composable () -> Unit)? = null) {
    ListItem(
        headlineContent = { Text(title) },
        modifier = modifier,
        supportingContent = lines.takeIf { it.isNotEmpty() }?.let { { Text(it.joinToString("\n")) } },
        trailingContent = action,
    )
}
