/*
 * Collects a name, email and password and hands them, with onRegisterSuccess, to the shared
 * AuthViewModel's signUp, so the view model decides when registration has succeeded and calls
 * back. Loading and error state come from the view model's state flows, while the three field
 * values belong to this composition alone. The back icon and the bottom TextButton only call the
 * caller's navigation lambdas.
 */
package ai.brarivel.ifgf.presentation.auth

import ai.brarivel.ifgf.core.presentation.auth.AuthViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun DaftarScreen(
    viewModel: AuthViewModel,
    onRegisterSuccess: () -> Unit,
    onNavigateToLogin: () -> Unit,
    onBack: () -> Unit,
) {
    // While isLoading is true the Daftar button is disabled, so a second tap cannot start another
    // signUp until the view model clears the flag.
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    // The fields use remember, not rememberSaveable, so their text lasts only as long as this
    // composition and is lost if the screen is recreated.
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // The view model is shared with LoginScreen, so an error from there is not carried over.
    LaunchedEffect(Unit) { viewModel.clearError() }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") }
        Text("Daftar Akun", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Nama") }, singleLine = true)
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Kata Sandi") },
            singleLine = true, visualTransformation = PasswordVisualTransformation(),
        )
        // The error text is shown exactly as the view model supplies it; a null error removes the
        // line.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Nothing is trimmed or checked on this screen, so name, email and password reach signUp
        // exactly as typed.
        Button({ viewModel.signUp(name, email, password, onRegisterSuccess) }, Modifier.fillMaxWidth(), enabled = !isLoading) {
            Text("Daftar")
        }
        TextButton(onNavigateToLogin) { Text("Sudah punya akun? Masuk") }
    }
}
