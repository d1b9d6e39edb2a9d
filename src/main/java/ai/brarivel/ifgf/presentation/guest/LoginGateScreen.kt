/*
 * Shows a full-screen gate that stands in for a feature until the user signs in. A back button
 * sits at the top left, and below it, centred, come a lock icon, a title, an explanation and one
 * sign-in button. It keeps no state of its own: both buttons call the caller's callbacks directly,
 * so the caller decides where back and sign-in lead.
 */
package ai.brarivel.ifgf.presentation.guest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun LoginGateScreen(
    onLoginClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        IconButton(onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") }
        // This inner column fills the rest of the screen below the back button. It centres its
        // children vertically as one group, keeping them 12 dp apart.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Default.Lock, null)
            Text("Perlu Masuk", style = MaterialTheme.typography.titleLarge)
            Text(
                "Fitur ini khusus untuk jemaat yang sudah masuk. Masuk atau daftar untuk membuka warta, media dan profil Anda.",
                textAlign = TextAlign.Center,
            )
            Button(onLoginClick) { Text("Masuk atau Daftar") }
        }
    }
}
