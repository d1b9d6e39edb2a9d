/*
 * Exposes the stored organisation config as a StateFlow that collects eagerly from creation and
 * holds null until the DAO emits.
 */
package ai.brarivel.ifgf.presentation.onboarding

import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.data.warta.OrgConfigEntity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class OnboardingViewModel(orgConfigDao: OrgConfigDao) : ViewModel() {
    val config: StateFlow<OrgConfigEntity?> =
        orgConfigDao.observe().stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
