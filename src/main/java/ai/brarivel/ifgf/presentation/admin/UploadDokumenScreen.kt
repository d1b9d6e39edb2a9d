package ai.brarivel.ifgf.presentation.admin


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun UploadDokumenScreen(
    onBack: () -> Unit,
    onParseQueued: () -> Unit,
) {
    Text("UploadDokumenScreen") // skeleton
}
