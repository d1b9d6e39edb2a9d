package ai.brarivel.ifgf.presentation

import androidx.compose.ui.graphics.vector.ImageVector

/** One entry of WartaApp's bottom bar; route is the type-safe route it navigates to. */
data class BottomNavItem(val label: String, val icon: ImageVector, val route: Any)
