package ai.brarivel.ifgf.core.config

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Lazily resolves the Android [Context] from Koin so [loadBuildProperties] can read assets. */
internal object AndroidPropertiesLoader : KoinComponent {
    /**
     * Resolved on first access, so Koin must already hold a Context before loadBuildProperties
     * runs.
     */
    val context: Context by inject()
}
