package ai.brarivel.ifgf.ui.atoms

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

data class ChecklistStep(val label: String, val done: Boolean, val active: Boolean = false)

@Composable
fun Checklist(title: String, steps: List<ChecklistStep>, modifier: Modifier = Modifier) { Text(title) } // skeleton

@Composable
fun SectionLabel(text: String) { Text(text) } // skeleton

@Composable
fun SettingsRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) { Text(title) } // skeleton

@Composable
fun AppAvatar(text: String, size: Dp, containerColor: Color, contentColor: Color) { Text(text) } // skeleton
