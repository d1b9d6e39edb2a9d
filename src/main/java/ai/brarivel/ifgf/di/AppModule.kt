package ai.brarivel.ifgf.di

import ai.brarivel.ifgf.core.config.BuildProperties
import ai.brarivel.ifgf.core.config.loadBuildProperties
import ai.brarivel.ifgf.core.data.auth.AdminRoleLookup
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.auth.BackendAdminRoleLookup
import ai.brarivel.ifgf.core.data.auth.SocialAuthBackendHandler
import ai.brarivel.ifgf.core.data.auth.SupabaseAuthHandler
import ai.brarivel.ifgf.core.data.deeplink.DeepLinkHandler
import ai.brarivel.ifgf.core.data.local.AppDatabase
import ai.brarivel.ifgf.core.data.local.AppDatabase_Impl
import ai.brarivel.ifgf.core.data.notifications.AndroidPushNotificationService
import ai.brarivel.ifgf.core.data.notifications.PushNotificationService
import ai.brarivel.ifgf.core.data.supabase.KtorSupabaseService
import ai.brarivel.ifgf.core.data.supabase.SupabaseConfig
import ai.brarivel.ifgf.core.data.supabase.SupabaseService
import ai.brarivel.ifgf.core.data.warta.WartaSyncRepository
import ai.brarivel.ifgf.core.data.warta.YouTubeRepository
import ai.brarivel.ifgf.core.notification.NotificationScheduler
import ai.brarivel.ifgf.core.presentation.auth.AuthViewModel
import ai.brarivel.ifgf.presentation.gereja.EditOrgSettingsViewModel
import ai.brarivel.ifgf.presentation.media.MediaViewModel
import ai.brarivel.ifgf.presentation.onboarding.OnboardingViewModel
import ai.brarivel.ifgf.presentation.profil.ProfilSayaViewModel
import ai.brarivel.ifgf.stub.social.SocialSignIn
import androidx.room.Room
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

/** Every class the program creates, for Koin. */
val appModule = module {
    single { HttpClient(OkHttp) }
    single<BuildProperties> { loadBuildProperties() }
    single<AppDatabase> {
        Room.databaseBuilder(androidContext(), "warta.db") { AppDatabase_Impl() }
            .setQueryCoroutineContext(Dispatchers.IO)
            .build()
    }
    single { get<AppDatabase>().orgConfigDao() }
    single { get<AppDatabase>().editionMetaDao() }
    single { get<AppDatabase>().ibadahDao() }
    single { get<AppDatabase>().laguDao() }
    single { get<AppDatabase>().wartaDao() }
    single { get<AppDatabase>().renunganDao() }
    single { get<AppDatabase>().doaDao() }
    single { get<AppDatabase>().videoDao() }
    single { get<AppDatabase>().audioDao() }
    single { get<AppDatabase>().kegiatanDao() }
    single { get<AppDatabase>().ibadahReminderDao() }
    single { get<AppDatabase>().kegiatanReminderDao() }
    singleOf(::WartaSyncRepository)
    singleOf(::SupabaseAuthHandler) bind SocialAuthBackendHandler::class
    singleOf(::BackendAdminRoleLookup) bind AdminRoleLookup::class
    single { SupabaseConfig(get<BuildProperties>().get("supabase.url"), get<BuildProperties>().get("supabase.anonKey")) }
    single<SupabaseService> { KtorSupabaseService(get(), get()) }
    singleOf(::SocialSignIn)
    singleOf(::AuthRepository)
    singleOf(::DeepLinkHandler)
    single { NotificationScheduler(androidContext()) }
    singleOf(::YouTubeRepository)
    single<PushNotificationService> { AndroidPushNotificationService(androidContext()) }
    viewModelOf(::AuthViewModel)
    viewModelOf(::OnboardingViewModel)
    viewModelOf(::ProfilSayaViewModel)
    viewModelOf(::MediaViewModel)
    viewModelOf(::EditOrgSettingsViewModel)
}
