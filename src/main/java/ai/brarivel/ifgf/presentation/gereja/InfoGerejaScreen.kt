/*
 * Shows the church's contact details from the local org config and, for admins, a button into the
 * settings editor. Each contact line goes through InfoRow, which hides blank values and is
 * tappable only when given a handler. Taps pass the stored value to the caller's lambdas for maps,
 * phone, email and YouTube.
 */
package ai.brarivel.ifgf.presentation.gereja

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.title_edit_org
import ai.brarivel.ifgf.title_info_gereja
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoGerejaScreen(
    onBack: () -> Unit,
    onEditSettings: () -> Unit,
    onOpenMapLink: (String) -> Unit,
    onOpenPhone: (String) -> Unit,
    onOpenEmail: (String) -> Unit,
    onOpenYouTube: (String) -> Unit,
) {
    val orgConfigDao: OrgConfigDao = koinInject()
    val authRepository: AuthRepository = koinInject()
    // Until the config emits, org is null, so only the top bar and, for admins, the edit button
    // appear.
    val org by remember { orgConfigDao.observe() }.collectAsState(null)
    val session by authRepository.session.collectAsState()

    Scaffold(topBar = {
        TopAppBar(
            title = { Text(stringResource(Res.string.title_info_gereja)) },
            navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } },
        )
    }) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            org?.let { o ->
                Column(Modifier.padding(16.dp)) {
                    Text(o.churchName, style = MaterialTheme.typography.headlineSmall)
                    o.denomination?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
                    o.tagline?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                }
                // The stored value is passed unchanged, so turning it into a map, dial or mail
                // target happens in the caller's lambda.
                InfoRow("Alamat", o.address) { onOpenMapLink(it) }
                InfoRow("Telepon", o.phone) { onOpenPhone(it) }
                InfoRow("Email", o.email) { onOpenEmail(it) }
                // Website and WhatsApp get a null handler, so they are shown but cannot be tapped.
                InfoRow("Website", o.website, null)
                InfoRow("WhatsApp", o.whatsapp, null)
                InfoRow("YouTube", o.youtubeChannelId) { onOpenYouTube("https://www.youtube.com/channel/$it") }
            }
            // The edit button depends on the session's isAdmin flag, not on the org config, so it
            // can show before the config has loaded.
            if (session?.isAdmin == true) {
                Button(onEditSettings, Modifier.padding(16.dp)) { Text(stringResource(Res.string.title_edit_org)) }
            }
        }
    }
}

/** One contact line, left out when the value is blank; tappable when [onClick] is given. */
@Composable
private fun InfoRow(label: String, value: String?, onClick: ((String) -> Unit)?) {
    // Returning early adds nothing for a blank value, and after the check value is known to be
    // non-null for the Text and the click.
    if (value.isNullOrBlank()) return
    ListItem(
        headlineContent = { Text(value) },
        overlineContent = { Text(label) },
        modifier = if (onClick != null) Modifier.clickable { onClick(value) } else Modifier,
    )
}
