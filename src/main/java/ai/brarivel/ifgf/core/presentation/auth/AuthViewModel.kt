package ai.brarivel.ifgf.core.presentation.auth

import ai.brarivel.ifgf.core.data.auth.AuthRepository
import androidx.lifecycle.ViewModel

class AuthViewModel(private val authRepository: AuthRepository) : ViewModel() {
    fun isLoggedIn(): Boolean = false

    fun logout() {}
}
