package ai.brarivel.ifgf.presentation.profil

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class ProfilSayaUiState(
    val userName: String = "",
    val userEmail: String = "",
    val role: String = "",
    val churchName: String = "",
)

class ProfilSayaViewModel : ViewModel() {
    val uiState: StateFlow<ProfilSayaUiState> = MutableStateFlow(ProfilSayaUiState()) // skeleton
}
