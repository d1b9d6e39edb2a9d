package ai.brarivel.ifgf.presentation.doa


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun PokokDoaScreen(
    onBack: () -> Unit,
) {
    Text("PokokDoaScreen") // skeleton
}
