package ai.brarivel.ifgf.presentation.auth

import ai.brarivel.ifgf.core.presentation.auth.AuthViewModel
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LoginScreen(
    viewModel: AuthViewModel,
    onLoginSuccess: () -> Unit,
    onNavigateToDaftar: () -> Unit,
    onForgotPassword: () -> Unit,
) {
    Text("LoginScreen") // skeleton
}
