/*
 * Shows where offerings can be sent: each bank account stored in the organisation config, then a
 * QRIS image when its url is set. The config is observed from the DAO, so the screen follows
 * changes to the stored row. The accounts arrive as JSON text, which is decoded again on each
 * recomposition.
 */
package ai.brarivel.ifgf.presentation.persembahan

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.tab_persembahan
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * The decoder is forgiving: unknown keys are skipped and lenient parsing accepts non-strict JSON.
 * coerceInputValues turns a null for a field with a default into that default, and every
 * BankAccount field defaults to an empty string.
 */
private val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

/** The stored accounts JSON; anything that does not decode counts as no accounts. */
private fun decodeAccounts(text: String?): List<BankAccount> =
    text?.let { runCatching { json.decodeFromString<List<BankAccount>>(it) }.getOrNull() }.orEmpty()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PersembahanScreen(
    onBack: () -> Unit,
) {
    val orgConfigDao: OrgConfigDao = koinInject()
    val org by remember { orgConfigDao.observe() }.collectAsState(null)

    Scaffold(topBar = {
        TopAppBar(
            title = { Text(stringResource(Res.string.tab_persembahan)) },
            navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } },
        )
    }) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            // When org is null, or bankAccounts is null or fails to decode, the list is empty and
            // no rows appear.
            decodeAccounts(org?.bankAccounts).forEach { account ->
                ListItem(
                    overlineContent = { Text(account.bank) },
                    headlineContent = { Text(account.acct) },
                    supportingContent = { Text("a.n. ${account.name}") },
                )
            }
            // A blank url counts as absent, so no image slot is drawn.
            org?.qrisUrl?.takeIf { it.isNotBlank() }?.let { url ->
                AsyncImage(url, "QRIS", Modifier.fillMaxWidth().padding(16.dp))
            }
        }
    }
}
