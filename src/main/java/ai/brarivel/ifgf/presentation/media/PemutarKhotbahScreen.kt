package ai.brarivel.ifgf.presentation.media


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun PemutarKhotbahScreen(
    mediaId: Long,
    onBack: () -> Unit,
) {
    Text("PemutarKhotbahScreen") // skeleton
}
