package ai.brarivel.ifgf.presentation.arsip


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ArsipEdisiScreen(
    onNavigateToDetail: (String) -> Unit,
    onNavigateToUpload: () -> Unit,
) {
    Text("ArsipEdisiScreen") // skeleton
}
