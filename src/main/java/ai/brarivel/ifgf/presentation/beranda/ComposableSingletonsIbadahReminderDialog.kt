package ai.brarivel.ifgf.presentation.beranda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label for the close button of the ibadah reminder dialog.
 */
internal val ibadahReminderCloseButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Tutup")
}
