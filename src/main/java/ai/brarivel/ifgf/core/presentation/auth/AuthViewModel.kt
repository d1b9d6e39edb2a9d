package ai.brarivel.ifgf.core.presentation.auth

import ai.brarivel.ifgf.core.data.auth.AuthProvider
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.auth.AuthSession
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthViewModel(private val authRepository: AuthRepository) : ViewModel() {
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** The message to show, e.g. the backend's error text; null when there is none. */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun isLoggedIn(): Boolean = authRepository.session.value != null

    fun signIn(email: String, password: String, onSuccess: () -> Unit) {
        if (email.isBlank() || password.isBlank()) {
            _error.value = "Email dan kata sandi wajib diisi"
            return
        }
        run(onSuccess) { authRepository.signIn(email.trim(), password) }
    }

    fun signUp(name: String, email: String, password: String, onSuccess: () -> Unit) {
        if (name.isBlank() || email.isBlank() || password.isBlank()) {
            _error.value = "Nama, email dan kata sandi wajib diisi"
            return
        }
        run(onSuccess) { authRepository.signUp(name.trim(), email.trim(), password) }
    }

    fun signInWithSocial(provider: AuthProvider, onSuccess: () -> Unit) {
        run(onSuccess) { authRepository.signInWithSocial(provider) }
    }

    fun clearError() {
        _error.value = null
    }

    fun logout() {
        authRepository.logout()
    }

    /** A null session (a cancelled social sign-in) ends quietly, with no error and no navigation. */
    private fun run(onSuccess: () -> Unit, block: suspend () -> AuthSession?) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                if (block() != null) onSuccess()
            } catch (e: Exception) {
                _error.value = e.message ?: "Gagal masuk"
            }
            _isLoading.value = false
        }
    }
}
