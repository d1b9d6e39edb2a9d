package ai.brarivel.ifgf.presentation.gereja


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun InfoGerejaScreen(
    onBack: () -> Unit,
    onEditSettings: () -> Unit,
    onOpenMapLink: (String) -> Unit,
    onOpenPhone: (String) -> Unit,
    onOpenEmail: (String) -> Unit,
    onOpenYouTube: (String) -> Unit,
) {
    Text("InfoGerejaScreen") // skeleton
}
