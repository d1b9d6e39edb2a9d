package ai.brarivel.ifgf.presentation.guest


import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LoginGateScreen(
    onLoginClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Text("LoginGateScreen") // skeleton
}
