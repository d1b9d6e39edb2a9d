package ai.brarivel.ifgf.presentation.edisi

import ai.brarivel.ifgf.core.data.warta.KegiatanEntity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun EdisiDetailScreen(
    editionId: String,
    initialTab: String,
    onBack: () -> Unit,
    onNavigateToKebaktian: (Long) -> Unit,
    onAddReminder: (KegiatanEntity) -> Unit,
) {
    Text("EdisiDetailScreen") // skeleton
}
