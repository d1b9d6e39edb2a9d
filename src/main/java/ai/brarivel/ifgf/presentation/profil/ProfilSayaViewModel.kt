/*
 * Builds the profile screen's state from the auth session and the stored organisation config, and
 * rebuilds it whenever either flow emits.
 */
package ai.brarivel.ifgf.presentation.profil

import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

data class ProfilSayaUiState(
    val userName: String = "",
    val userEmail: String = "",
    val role: String = "",
    val churchName: String = "",
)

/** The signed-in user and the church; role is the text shown, as Res.string.label_admin_gereja / label_jemaat read. */
class ProfilSayaViewModel(authRepository: AuthRepository, orgConfigDao: OrgConfigDao) : ViewModel() {
    /**
     * A missing session or config gives empty strings, and role is "Jemaat" unless isAdmin is
     * exactly true. WhileSubscribed(5000) keeps the upstream running for 5 seconds after the last
     * collector leaves.
     */
    val uiState: StateFlow<ProfilSayaUiState> =
        combine(authRepository.session, orgConfigDao.observe()) { session, org ->
            ProfilSayaUiState(
                userName = session?.name.orEmpty(),
                userEmail = session?.email.orEmpty(),
                role = if (session?.isAdmin == true) "Admin Gereja" else "Jemaat",
                churchName = org?.churchName.orEmpty(),
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ProfilSayaUiState())
}
