package ai.brarivel.ifgf.core.data.warta

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Church-level configuration stored in Room.
 */
@Entity(tableName = "org_config")
data class OrgConfigEntity(
    @PrimaryKey val id: String = "current",
    val orgId: String = "",
    val churchName: String = "Riverside Community Church (RCC)",
    val greetingText: String? = null,
    val tagline: String? = "ALIGN IN PROMISE (SELARAS DENGAN  JANJINYA)",
    val denomination: String? = "RCC",
    val splashImageUrl: String? = null,
    val onboarding1Url: String? = null,
    val onboarding2Url: String? = null,
    val onboarding3Url: String? = null,
    val logoUrl: String? = null,
    val brandColor: String? = "#1B2A4A",
    // Church contact / info
    val address: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val website: String? = null,
    val whatsapp: String? = null,
    // Giving
    val bankAccounts: String? = null,
    val qrisUrl: String? = null,
    // Hero card background image
    val heroImageUrl: String? = null,
    // YouTube channel
    val youtubeChannelId: String? = null,
    // Versioning
    val schemaVersion: Int = 1,
    val dataVersion: String? = null,
    val syncedAt: Long = 0L,
)
