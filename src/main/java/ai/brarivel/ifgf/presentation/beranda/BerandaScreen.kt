package ai.brarivel.ifgf.presentation.beranda


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun BerandaScreen(
    onNavigateToEdisi: (String, String) -> Unit,
    onNavigateToKebaktian: (Long) -> Unit,
    onNavigateToFitur: (String) -> Unit,
    onNavigateToLogin: () -> Unit,
    onNavigateToLoginGate: () -> Unit,
    onNavigateToUpload: () -> Unit,
) {
    Text("BerandaScreen") // skeleton
}
