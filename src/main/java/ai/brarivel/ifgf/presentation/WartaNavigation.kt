/*
 * Builds the app's single navigation host and bottom tab bar, and wires every screen's callbacks
 * to type-safe routes. WartaApp copies the current destination's route string into state. That
 * string decides whether the bottom bar shows and which tab is selected, and through TAB_INDEX it
 * sets which way tab transitions slide. Pending deep links from DeepLinkHandler are acted on once
 * the graph has a destination, then consumed. Many callbacks check AuthViewModel.isLoggedIn and
 * send guests to the login gate instead; login, registration, logout and import each clear the
 * whole back stack before showing Beranda.
 */
package ai.brarivel.ifgf.presentation

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.label_edisi
import ai.brarivel.ifgf.core.data.deeplink.DeepLinkHandler
import ai.brarivel.ifgf.core.config.BuildProperties
import ai.brarivel.ifgf.core.data.warta.KegiatanEntity
import ai.brarivel.ifgf.core.data.warta.KegiatanReminderDao
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.notification.NotificationScheduler
import ai.brarivel.ifgf.core.presentation.auth.AuthViewModel
import ai.brarivel.ifgf.presentation.admin.ReviewParseScreen
import ai.brarivel.ifgf.presentation.admin.UploadDokumenScreen
import ai.brarivel.ifgf.presentation.arsip.ArsipEdisiScreen
import ai.brarivel.ifgf.presentation.auth.DaftarScreen
import ai.brarivel.ifgf.presentation.auth.LoginScreen
import ai.brarivel.ifgf.presentation.beranda.BerandaScreen
import ai.brarivel.ifgf.presentation.beranda.KegiatanReminderDialog
import ai.brarivel.ifgf.presentation.doa.PokokDoaScreen
import ai.brarivel.ifgf.presentation.edisi.EdisiDetailScreen
import ai.brarivel.ifgf.presentation.gereja.EditOrgSettingsScreen
import ai.brarivel.ifgf.presentation.gereja.InfoGerejaScreen
import ai.brarivel.ifgf.presentation.guest.LoginGateScreen
import ai.brarivel.ifgf.presentation.kebaktian.KebaktianDetailScreen
import ai.brarivel.ifgf.presentation.media.MediaScreen
import ai.brarivel.ifgf.presentation.media.PemutarKhotbahScreen
import ai.brarivel.ifgf.presentation.navigation.AppRoutes
import ai.brarivel.ifgf.presentation.persembahan.PersembahanScreen
import ai.brarivel.ifgf.presentation.profil.ProfilSayaScreen
import ai.brarivel.ifgf.presentation.renungan.RenunganScreen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

import kotlinx.coroutines.flow.first

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Qualified class names of the four tab routes. A destination counts as a tab when its route
 * string contains one of them, and that decides whether the bottom bar is shown.
 */
private val BOTTOM_NAV_ROUTES = setOf(
    AppRoutes.BerandaRoute::class.qualifiedName,
    AppRoutes.ArsipEdisiRoute::class.qualifiedName,
    AppRoutes.MediaRoute::class.qualifiedName,
    AppRoutes.ProfilSayaRoute::class.qualifiedName,
)

/**
 * Position of each tab, matching the order in getBottomNavItems and the indices passed to tabEnter
 * and tabExit; comparing two positions gives the slide direction.
 */
private val TAB_INDEX = mapOf(
    AppRoutes.BerandaRoute::class.qualifiedName to 0,
    AppRoutes.ArsipEdisiRoute::class.qualifiedName to 1,
    AppRoutes.MediaRoute::class.qualifiedName to 2,
    AppRoutes.ProfilSayaRoute::class.qualifiedName to 3,
)

/**
 * Composable because the edition label is read with stringResource; the other labels are fixed
 * strings. The list order is the tab order shown in the bar.
 */
@Composable
fun getBottomNavItems(): List<BottomNavItem> = listOf(
    BottomNavItem("Beranda", Icons.Default.Home, AppRoutes.BerandaRoute),
    BottomNavItem(stringResource(Res.string.label_edisi), Icons.AutoMirrored.Filled.Article, AppRoutes.ArsipEdisiRoute),
    BottomNavItem("Media", Icons.Default.PlayCircle, AppRoutes.MediaRoute),
    BottomNavItem("Profil", Icons.Default.Person, AppRoutes.ProfilSayaRoute),
)

/**
 * Enter animation for the tab at myIndex. When the previous destination was also a tab, the screen
 * slides in from the side of the move: going from Beranda (0) to Media (2) gives direction 1, so
 * it starts one full width to the right. Coming from a non-tab screen, such as a detail page, it
 * only fades in.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.tabEnter(myIndex: Int): EnterTransition {
    val fromRoute = initialState.destination.route
    val fromIndex = TAB_INDEX.entries.firstOrNull { fromRoute?.contains(it.key ?: "") == true }?.value
    return if (fromIndex != null) {
        // A higher target index means the user moved right along the bar; equal indices fall to
        // -1.
        val direction = if (myIndex > fromIndex) 1 else -1
        slideInHorizontally(tween(300)) { it * direction } + fadeIn(tween(300))
    } else {
        fadeIn(tween(300))
    }
}

/**
 * Counterpart of tabEnter for the leaving tab. Moving from Beranda (0) to Media (2) gives toIndex
 * 2 > 0 and direction -1, so Beranda slides out to the left. When the target is not a tab, it
 * fades out in 200 ms instead of sliding.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.tabExit(myIndex: Int): ExitTransition {
    val toRoute = targetState.destination.route
    val toIndex = TAB_INDEX.entries.firstOrNull { toRoute?.contains(it.key ?: "") == true }?.value
    return if (toIndex != null) {
        val direction = if (toIndex > myIndex) -1 else 1
        slideOutHorizontally(tween(300)) { it * direction } + fadeOut(tween(300))
    } else {
        fadeOut(tween(200))
    }
}

@Composable
fun WartaApp() {
    val navController = rememberNavController()
    val authViewModel: AuthViewModel = koinViewModel()
    val deepLinkHandler: DeepLinkHandler = koinInject()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Route string of the current destination, null until the NavHost has one; the bottom bar
    // reads it for visibility and selection.
    val currentRoute = remember { mutableStateOf<String?>(null) }

    // Keyed on the destination, so the copy is refreshed only when the destination changes, which
    // is enough because the route string belongs to the destination.
    LaunchedEffect(navBackStackEntry?.destination) {
        currentRoute.value = navBackStackEntry?.destination?.route
    }

    // Deep link handling
    val pendingDeepLink = deepLinkHandler.pendingDeepLink.collectAsState()
    // Keyed on the pending link, so each new link restarts this effect.
    LaunchedEffect(pendingDeepLink.value) {
        // A null value means nothing is pending, and it is also what consumeDeepLink leaves
        // behind, so the effect does nothing on that re-run.
        val uri = pendingDeepLink.value ?: return@LaunchedEffect
        // Wait for NavGraph to be ready
        snapshotFlow { navController.currentDestination }.first { it != null }

        when {
            uri.startsWith("mismaiti://kebaktian/") -> {
                val id = uri.removePrefix("mismaiti://kebaktian/").toLongOrNull()
                if (id != null) navController.navigate(AppRoutes.KebaktianDetailRoute(id)) { launchSingleTop = true }
            }
            // Both link forms behave alike. A signed-in user lands on Beranda with popUpTo(0)
            // clearing the stack; a guest gets the login screen pushed on top of whatever is
            // showing.
            uri.startsWith("mismaiti://login") || uri.startsWith("mismaiti://home") -> {
                if (authViewModel.isLoggedIn()) {
                    navController.navigate(AppRoutes.BerandaRoute) { launchSingleTop = true; popUpTo(0) }
                } else {
                    navController.navigate(AppRoutes.LoginRoute) { launchSingleTop = true }
                }
            }
        }
        // Reached for every non-null link, including ones that match no branch, so each link is
        // acted on once and then cleared from the handler.
        deepLinkHandler.consumeDeepLink()
    }

    // True only on the four tab destinations; detail, login and admin screens hide the bar.
    val showBottomNav = currentRoute.value != null && BOTTOM_NAV_ROUTES.any { currentRoute.value?.contains(it ?: "") == true }

    Scaffold(
        bottomBar = {
            if (showBottomNav) {
                NavigationBar {
                    getBottomNavItems().forEach { item ->
                        NavigationBarItem(
                            selected = currentRoute.value?.contains(item.route::class.qualifiedName ?: "") == true,
                            onClick = {
                                if (!authViewModel.isLoggedIn() && item.route != AppRoutes.BerandaRoute) {
                                    // Guests may open only Beranda from the bar. Any other tab
                                    // pushes the login gate on top and leaves the rest of the
                                    // stack as it is.
                                    navController.navigate(AppRoutes.LoginGateRoute)
                                } else {
                                    // Tab switch: the stack above the start destination is popped
                                    // with its state saved, and the chosen tab's saved state is
                                    // restored. launchSingleTop prevents a second copy when the
                                    // current tab is tapped again.
                                    navController.navigate(item.route) {
                                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                }
                            },
                            icon = { Icon(item.icon, item.label) },
                            label = { Text(item.label, style = MaterialTheme.typography.labelSmall) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        val uriHandler = LocalUriHandler.current
        // Default transitions for pushed screens: the new screen enters from a full width to the
        // right while the old one shifts a quarter width left, and popping plays the reverse. The
        // four tab destinations override these with tabEnter and tabExit.
        NavHost(
            navController = navController,
            startDestination = AppRoutes.BerandaRoute,
            modifier = Modifier.padding(padding),
            enterTransition = { slideInHorizontally(tween(300)) { it } + fadeIn(tween(300)) },
            exitTransition = { slideOutHorizontally(tween(300)) { -it / 4 } + fadeOut(tween(300)) },
            popEnterTransition = { slideInHorizontally(tween(300)) { -it / 4 } + fadeIn(tween(300)) },
            popExitTransition = { slideOutHorizontally(tween(300)) { it } + fadeOut(tween(300)) },
        ) {
            // LOGIN
            composable<AppRoutes.LoginRoute> {
                // Base URL of the web portal, combined below with the organisation id to build the
                // password reset link.
                val portalUrl = koinInject<BuildProperties>().get("portal.url")
                // Starts as null, so until the config row is emitted the reset link carries an
                // empty org_id.
                val orgConfig by koinInject<OrgConfigDao>().observe().collectAsState(null)
                // Login success clears the whole stack with popUpTo(0) inclusive, so back does not
                // return to the login screen. Any exception from openUri is swallowed, so a link
                // that cannot be opened does nothing.
                LoginScreen(
                    viewModel = authViewModel,
                    onLoginSuccess = { navController.navigate(AppRoutes.BerandaRoute) { popUpTo(0) { inclusive = true } } },
                    onNavigateToDaftar = { navController.navigate(AppRoutes.DaftarRoute) },
                    onForgotPassword = { try { uriHandler.openUri("$portalUrl/reset-password?org_id=${orgConfig?.orgId.orEmpty()}") } catch (_: Exception) {} },
                )
            }

            // REGISTER
            composable<AppRoutes.DaftarRoute> {
                // Going to login and going back both pop this screen, returning to whichever
                // screen pushed it.
                DaftarScreen(
                    viewModel = authViewModel,
                    onRegisterSuccess = { navController.navigate(AppRoutes.BerandaRoute) { popUpTo(0) { inclusive = true } } },
                    onNavigateToLogin = { navController.popBackStack() },
                    onBack = { navController.popBackStack() },
                )
            }

            // BERANDA (hybrid public/member)
            composable<AppRoutes.BerandaRoute>(
                enterTransition = { tabEnter(0) },
                exitTransition = { tabExit(0) },
                popEnterTransition = { tabEnter(0) },
                popExitTransition = { tabExit(0) },
            ) {
                // Guests who tap an edition, a service or a feature get the login gate instead.
                // The "media" feature reuses the tab-switch options so it lands on the saved Media
                // tab rather than pushing a new copy; other names go through navigateByName.
                BerandaScreen(
                    onNavigateToEdisi = { id, tab -> if (!authViewModel.isLoggedIn()) navController.navigate(AppRoutes.LoginGateRoute) else navController.navigate(AppRoutes.EdisiDetailRoute(id, tab)) },
                    onNavigateToKebaktian = { ibadahId -> if (!authViewModel.isLoggedIn()) navController.navigate(AppRoutes.LoginGateRoute) else navController.navigate(AppRoutes.KebaktianDetailRoute(ibadahId)) },
                    onNavigateToFitur = { route ->
                        if (!authViewModel.isLoggedIn()) navController.navigate(AppRoutes.LoginGateRoute)
                        else if (route == "media") navController.navigate(AppRoutes.MediaRoute) { popUpTo(navController.graph.findStartDestination().id) { saveState = true }; launchSingleTop = true; restoreState = true }
                        else navigateByName(navController, route)
                    },
                    onNavigateToLogin = { navController.navigate(AppRoutes.LoginRoute) },
                    onNavigateToLoginGate = { navController.navigate(AppRoutes.LoginGateRoute) },
                    onNavigateToUpload = { navController.navigate(AppRoutes.UploadDokumenRoute) },
                )
            }

            // EDISI & ARSIP
            composable<AppRoutes.ArsipEdisiRoute>(
                enterTransition = { tabEnter(1) },
                exitTransition = { tabExit(1) },
                popEnterTransition = { tabEnter(1) },
                popExitTransition = { tabExit(1) },
            ) {
                // No login check here, since the bar keeps guests from opening this tab. The
                // detail route is built from the edition id alone, leaving initialTab at the
                // route's default value.
                ArsipEdisiScreen(
                    onNavigateToDetail = { id -> navController.navigate(AppRoutes.EdisiDetailRoute(id)) },
                    onNavigateToUpload = { navController.navigate(AppRoutes.UploadDokumenRoute) },
                )
            }
            composable<AppRoutes.MediaRoute>(
                enterTransition = { tabEnter(2) },
                exitTransition = { tabExit(2) },
                popEnterTransition = { tabEnter(2) },
                popExitTransition = { tabExit(2) },
            ) {
                // The second argument of onOpenYouTube is ignored; only the URL is opened.
                MediaScreen(
                    onPlayKhotbah = { id -> navController.navigate(AppRoutes.PemutarKhotbahRoute(id)) },
                    onOpenYouTube = { url, _ -> try { uriHandler.openUri(url) } catch (_: Exception) {} },
                )
            }
            composable<AppRoutes.ProfilSayaRoute>(
                enterTransition = { tabEnter(3) },
                exitTransition = { tabExit(3) },
                popEnterTransition = { tabEnter(3) },
                popExitTransition = { tabExit(3) },
            ) {
                // Names from the profile go through navigateByName, which pushes even "media" as a
                // plain screen rather than switching tabs. Logout signs out first, then clears the
                // stack and shows Beranda.
                ProfilSayaScreen(
                    onNavigate = { route -> navigateByName(navController, route) },
                    onLogout = { authViewModel.logout(); navController.navigate(AppRoutes.BerandaRoute) { popUpTo(0) { inclusive = true } } },
                )
            }
            // The route arguments are rebuilt from the back stack entry with toRoute.
            composable<AppRoutes.EdisiDetailRoute> { backStackEntry ->
                val route = backStackEntry.toRoute<AppRoutes.EdisiDetailRoute>()
                // Reminder dialog state, set by the detail screen's add-reminder action
                val reminderKegiatan = remember { mutableStateOf<KegiatanEntity?>(null) }
                // The dialog is composed only while a kegiatan is selected, so its DAO and
                // scheduler are injected only then. Dismissing sets the state back to null and
                // removes the dialog.
                reminderKegiatan.value?.let { k ->
                    val reminderDao: KegiatanReminderDao = koinInject()
                    val scheduler: NotificationScheduler = koinInject()
                    KegiatanReminderDialog(k, reminderDao, scheduler) { reminderKegiatan.value = null }
                }
                EdisiDetailScreen(
                    editionId = route.editionId, initialTab = route.initialTab,
                    onBack = { navController.popBackStack() },
                    onNavigateToKebaktian = { ibadahId -> navController.navigate(AppRoutes.KebaktianDetailRoute(ibadahId)) },
                    onAddReminder = { kegiatan -> reminderKegiatan.value = kegiatan },
                )
            }
            composable<AppRoutes.RenunganRoute> { RenunganScreen(onBack = { navController.popBackStack() }) }
            composable<AppRoutes.KebaktianDetailRoute> { backStackEntry ->
                val route = backStackEntry.toRoute<AppRoutes.KebaktianDetailRoute>()
                // Links from the service detail open outside the app; failures are ignored.
                KebaktianDetailScreen(
                    ibadahId = route.ibadahId, onBack = { navController.popBackStack() },
                    onOpenUrl = { url -> try { uriHandler.openUri(url) } catch (_: Exception) {} },
                )
            }

            // MEDIA
            composable<AppRoutes.PemutarKhotbahRoute> { backStackEntry ->
                val route = backStackEntry.toRoute<AppRoutes.PemutarKhotbahRoute>()
                PemutarKhotbahScreen(mediaId = route.mediaId, onBack = { navController.popBackStack() })
            }

            // INFO GEREJA
            composable<AppRoutes.InfoGerejaRoute> {
                // A map link is passed as the search text of a geo: URI with 0,0 coordinates, and
                // phone and email become tel: and mailto: URIs; any failure to open them is
                // ignored.
                InfoGerejaScreen(
                    onBack = { navController.popBackStack() },
                    onEditSettings = { navController.navigate(AppRoutes.EditOrgSettingsRoute) },
                    onOpenMapLink = { url -> try { uriHandler.openUri("geo:0,0?q=${url}") } catch (_: Exception) {} },
                    onOpenPhone = { phone -> try { uriHandler.openUri("tel:$phone") } catch (_: Exception) {} },
                    onOpenEmail = { email -> try { uriHandler.openUri("mailto:$email") } catch (_: Exception) {} },
                    onOpenYouTube = { url -> try { uriHandler.openUri(url) } catch (_: Exception) {} },
                )
            }
            composable<AppRoutes.EditOrgSettingsRoute> {
                EditOrgSettingsScreen(onBack = { navController.popBackStack() })
            }
            composable<AppRoutes.PersembahanRoute> {
                PersembahanScreen(onBack = { navController.popBackStack() })
            }
            composable<AppRoutes.PokokDoaRoute> {
                PokokDoaScreen(onBack = { navController.popBackStack() })
            }

            // ADMIN
            composable<AppRoutes.UploadDokumenRoute> {
                // After a parse is queued, its review opens with the upload screen popped off the
                // stack, so the upload screen cannot be returned to.
                UploadDokumenScreen(onBack = { navController.popBackStack() }, onParseQueued = { id -> navController.navigate(AppRoutes.ReviewParseRoute(id)) { popUpTo(AppRoutes.UploadDokumenRoute) { inclusive = true } } })
            }
            composable<AppRoutes.ReviewParseRoute> { backStackEntry ->
                val route = backStackEntry.toRoute<AppRoutes.ReviewParseRoute>()
                // After import the whole stack is cleared and Beranda shown, so back cannot return
                // to the review.
                ReviewParseScreen(documentId = route.documentId, onBack = { navController.popBackStack() }, onImported = { navController.navigate(AppRoutes.BerandaRoute) { popUpTo(0) { inclusive = true } } })
            }

            // LOGIN GATE
            composable<AppRoutes.LoginGateRoute> {
                // Login is pushed above the gate; a successful login then clears both with
                // popUpTo(0).
                LoginGateScreen(onLoginClick = { navController.navigate(AppRoutes.LoginRoute) }, onBackClick = { navController.popBackStack() })
            }
        }
    }
}

/**
 * Maps the plain names used by Beranda features and the profile screen to routes and pushes them
 * with default options. A name that matches no branch does nothing.
 */
private fun navigateByName(navController: NavHostController, routeName: String) {
    when (routeName) {
        "media" -> navController.navigate(AppRoutes.MediaRoute)
        "renungan" -> navController.navigate(AppRoutes.RenunganRoute)
        "persembahan" -> navController.navigate(AppRoutes.PersembahanRoute)
        "pokok_doa" -> navController.navigate(AppRoutes.PokokDoaRoute)
        "info_gereja" -> navController.navigate(AppRoutes.InfoGerejaRoute)
        "upload_dokumen" -> navController.navigate(AppRoutes.UploadDokumenRoute)
    }
}
