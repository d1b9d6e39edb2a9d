package ai.brarivel.ifgf.presentation.media


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun MediaScreen(
    onPlayKhotbah: (Long) -> Unit,
    onOpenYouTube: (String, String) -> Unit,
) {
    Text("MediaScreen") // skeleton
}
