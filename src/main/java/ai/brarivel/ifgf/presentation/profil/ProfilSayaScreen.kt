/*
 * Renders the user's profile page as one scrolling column: a gradient header with avatar, name,
 * email and a role and church pill, then settings rows and a logout action. Everything shown is
 * read from ProfilSayaViewModel's uiState, which is collected as Compose state, so each new
 * emission recomposes the page. The screen does not navigate or log out itself. It hands both to
 * the caller through onNavigate and onLogout, whose empty defaults let the screen render with no
 * actions wired.
 */
package ai.brarivel.ifgf.presentation.profil

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.label_gereja
import ai.brarivel.ifgf.ui.atoms.AppAvatar
import ai.brarivel.ifgf.ui.atoms.SectionLabel
import ai.brarivel.ifgf.ui.atoms.SettingsRow
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Church
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model defaults to one resolved by Koin, so callers and previews can pass their own
 * instead. onNavigate receives a route string.
 */
@Composable
fun ProfilSayaScreen(
    viewModel: ProfilSayaViewModel = koinViewModel(),
    onNavigate: (String) -> Unit = {},
    onLogout: () -> Unit = {},
) {
    // The delegated read takes the current value on every recomposition, so the header and rows
    // follow the latest state the view model emits.
    val state by viewModel.uiState.collectAsState()
    // The scroll position is remembered across recompositions, so a state change does not snap the
    // page back to the top.
    val scroll = rememberScrollState()

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Profile header
        Box(
            Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.primary,
                            MaterialTheme.colorScheme.primary.copy(0.9f)
                        )
                    )
                )
                .padding(horizontal = 18.dp, vertical = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            // Decorative
            Box(
                Modifier
                    .size(120.dp)
                    .offset(x = 80.dp, y = (-30).dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(0.05f))
                    .align(Alignment.TopEnd)
            )

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The initials are the first two characters of the name. take(2) does not throw on
                // short input: it gives "A" for "A" and an empty string for an empty name.
                AppAvatar(
                    state.userName.take(2),
                    64.dp,
                    containerColor = Color.White.copy(0.2f),
                    contentColor = Color.White
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    state.userName,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // A blank email is replaced by a not-logged-in notice, so the header never shows
                // an empty line there.
                Text(
                    state.userEmail.ifEmpty { "Belum login" },
                    color = Color.White.copy(0.6f),
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(8.dp))
                Surface(
                    shape = RoundedCornerShape(100.dp),
                    color = Color.White.copy(0.15f)
                ) {
                    // Role and church are joined with a middle dot; for example, role "Jemaat" and
                    // church "X" give "Jemaat · X". If either value is empty, the separator is
                    // still shown.
                    Text(
                        "${state.role} · ${state.churchName}",
                        Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                        color = Color.White.copy(0.8f),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }

        // Settings
        SectionLabel("${stringResource(Res.string.label_gereja)} Saya")
        // This row passes the route "info_gereja" to the caller's onNavigate, so the caller's
        // navigation decides where it goes.
        SettingsRow(
            Icons.Default.Church,
            state.churchName,
            "Bergabung sejak 2025",
            onClick = { onNavigate("info_gereja") }
        )
        SettingsRow(Icons.Default.VpnKey, "Peran Saya", state.role, onClick = {})

        SectionLabel("Tentang")
        SettingsRow(Icons.Default.Info, "Tentang Aplikasi", "Versi 1.0.0", onClick = {})

        Spacer(Modifier.height(16.dp))
        // clickable is applied before padding, so the whole padded, full-width strip responds to
        // taps, not only the text. A tap calls onLogout directly, with no confirmation step in
        // this screen.
        Text(
            "Keluar dari Akun",
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onLogout)
                .padding(vertical = 16.dp),
            color = Color(0xFFE53935),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        // The trailing spacer keeps the logout strip from sitting flush against the end of the
        // scrolled content.
        Spacer(Modifier.height(16.dp))
    }
}
