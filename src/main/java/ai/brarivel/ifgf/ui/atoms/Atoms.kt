/*
 * Small shared Material 3 composables: a read-only checklist, a section heading in the primary
 * colour, a clickable settings row and a round avatar with centred text. Each one draws only what
 * its parameters give it and keeps no state.
 */
package ai.brarivel.ifgf.ui.atoms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * active only changes the label's weight and done only sets the check, so a step can be both at
 * once.
 */
data class ChecklistStep(val label: String, val done: Boolean, val active: Boolean = false)

/** A titled list of steps, each with a read-only check box; the active step is bold. */
@Composable
fun Checklist(title: String, steps: List<ChecklistStep>, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        steps.forEach { step ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null onCheckedChange makes the checkbox non-interactive, so the list only
                // shows progress.
                Checkbox(checked = step.done, onCheckedChange = null, modifier = Modifier.padding(8.dp))
                // A null fontWeight keeps the weight of the default text style.
                Text(step.label, fontWeight = if (step.active) FontWeight.Bold else null)
            }
        }
    }
}

@Composable
fun SectionLabel(text: String) {
    // Used as a heading between list rows, as KebaktianDetailScreen does before its songs and
    // serving roles.
    Text(
        text,
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge,
    )
}

@Composable
fun SettingsRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(title) },
        modifier = Modifier.clickable(onClick = onClick),
        supportingContent = { Text(subtitle) },
        leadingContent = { Icon(icon, null) },
    )
}

@Composable
fun AppAvatar(text: String, size: Dp, containerColor: Color, contentColor: Color) {
    // The Surface is a circle of the given size with the text centred in it. The text keeps its
    // default size whatever size is passed.
    Surface(Modifier.size(size), shape = CircleShape, color = containerColor, contentColor = contentColor) {
        Box(contentAlignment = Alignment.Center) { Text(text) }
    }
}
