package ai.brarivel.ifgf.presentation.beranda

import ai.brarivel.ifgf.Res
import ai.brarivel.ifgf.label_gereja
import ai.brarivel.ifgf.label_jemaat
import ai.brarivel.ifgf.tab_warta
import ai.brarivel.ifgf.title_ibadah
import ai.brarivel.ifgf.ui.atoms.Checklist
import ai.brarivel.ifgf.ui.atoms.ChecklistStep
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

internal val loginButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(
        "Masuk",
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Builds the onboarding checklist; the first two steps are shown done, and the third is the active
 * step.
 */
internal val onboardingChecklistContent: @Composable ColumnScope.() -> Unit = @Composable {
    // Resource labels are lowercased so they read as ordinary words in the middle of a step
    // sentence.
    val gereja = stringResource(Res.string.label_gereja).lowercase()
    val ibadah = stringResource(Res.string.title_ibadah).lowercase()
    val warta = stringResource(Res.string.tab_warta).lowercase()
    val jemaat = stringResource(Res.string.label_jemaat).lowercase()
    // The step order is the order shown, and only the upload step has active set.
    Checklist(
        title = "Langkah Awal",
        steps = listOf(
            ChecklistStep("Buat aplikasi $gereja", done = true),
            ChecklistStep("Atur jadwal $ibadah", done = true),
            ChecklistStep("Upload $warta pertama", done = false, active = true),
            ChecklistStep("Terbitkan edisi #1", done = false),
            ChecklistStep("Bagikan ke $jemaat", done = false),
        ),
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Uses the tab_warta label as written, not lowercased, unlike the checklist steps.
 */
internal val uploadFirstWartaButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Upload ${stringResource(Res.string.tab_warta)} Pertama")
}
