/*
 * Holds the state of an organisation settings form: loading, saving, success and message flags
 * alongside the editable contact texts, image URLs, bank accounts and QRIS URL. isLoading starts
 * true, and every text value defaults to an empty string rather than null.
 */
package ai.brarivel.ifgf.presentation.gereja

import ai.brarivel.ifgf.presentation.persembahan.BankAccount

data class EditOrgSettingsUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val isSuccess: Boolean = false,
    val message: String? = null,
    val uploadingField: String? = null,
    val churchName: String = "",
    val greetingText: String = "",
    val tagline: String = "",
    val youtubeChannelId: String = "",
    val address: String = "",
    val phone: String = "",
    val email: String = "",
    val website: String = "",
    val whatsapp: String = "",
    val heroImageUrl: String = "",
    val logoUrl: String = "",
    val splashImageUrl: String = "",
    val onboarding1Url: String = "",
    val onboarding2Url: String = "",
    val onboarding3Url: String = "",
    val bankAccounts: List<BankAccount> = emptyList(),
    val qrisUrl: String = "",
)
