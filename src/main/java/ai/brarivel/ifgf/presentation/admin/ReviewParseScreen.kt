package ai.brarivel.ifgf.presentation.admin


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ReviewParseScreen(
    documentId: String,
    onBack: () -> Unit,
    onImported: () -> Unit,
) {
    Text("ReviewParseScreen") // skeleton
}
