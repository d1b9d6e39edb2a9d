package ai.brarivel.ifgf.presentation.beranda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label for the close button of the kegiatan reminder dialog.
 */
internal val kegiatanReminderCloseButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Tutup")
}
