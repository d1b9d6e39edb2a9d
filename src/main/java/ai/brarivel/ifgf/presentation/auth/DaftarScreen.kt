package ai.brarivel.ifgf.presentation.auth

import ai.brarivel.ifgf.core.presentation.auth.AuthViewModel
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun DaftarScreen(
    viewModel: AuthViewModel,
    onRegisterSuccess: () -> Unit,
    onNavigateToLogin: () -> Unit,
    onBack: () -> Unit,
) {
    Text("DaftarScreen") // skeleton
}
