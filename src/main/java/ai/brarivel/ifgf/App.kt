package ai.brarivel.ifgf

import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.notifications.PushNotificationService
import ai.brarivel.ifgf.core.data.warta.WartaSyncRepository
import ai.brarivel.ifgf.di.appModule
import ai.brarivel.ifgf.presentation.WartaApp
import ai.brarivel.ifgf.presentation.onboarding.OnboardingScreen
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import org.koin.compose.KoinApplication
import org.koin.compose.koinInject
import org.koin.dsl.KoinAppDeclaration

/**
 * The app's root: starts Koin with the caller's declaration and the app's module, syncs the
 * bulletin once, starts push handling, and shows onboarding before the main navigation.
 */
@Composable
fun App(koinAppDeclaration: KoinAppDeclaration? = null) {
    // The caller's declaration runs before appModule is loaded, so whatever it registers is
    // already in place when appModule's definitions are resolved.
    KoinApplication(application = {
        koinAppDeclaration?.invoke(this)
        modules(appModule)
    }) {
        MaterialTheme {
            val syncRepository: WartaSyncRepository = koinInject()
            // LaunchedEffect(Unit) runs once when this composition starts and again only if it
            // leaves and re-enters, not on recomposition.
            LaunchedEffect(Unit) { syncRepository.sync() }
            // Push: incoming messages are shown as they arrive; after sign-in the device token is registered.
            val push: PushNotificationService = koinInject()
            val authRepository: AuthRepository = koinInject()
            // collect() with no action only drives the flow; per-message work inside it runs only
            // while this effect is active.
            LaunchedEffect(Unit) { push.getIncomingMessages().collect() }
            LaunchedEffect(Unit) {
                // Every non-null session emission re-registers the token; a null token skips
                // registration for that session.
                authRepository.session.filterNotNull().collect { session ->
                    push.getFcmToken()?.let { syncRepository.registerDeviceToken(it, push.getPlatform(), session.accessToken) }
                }
            }
            // rememberSaveable survives configuration changes and saved-state restoration, but not
            // a fresh launch, so onboarding shows again then.
            var onboardingDone by rememberSaveable { mutableStateOf(false) }
            if (onboardingDone) WartaApp() else OnboardingScreen(onComplete = { onboardingDone = true })
        }
    }
}
