package ai.brarivel.ifgf.presentation.kebaktian


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun KebaktianDetailScreen(
    ibadahId: Long,
    onBack: () -> Unit,
    onOpenUrl: (String) -> Unit,
) {
    Text("KebaktianDetailScreen") // skeleton
}
