@file:JvmName("MainActivityKt")

package ai.brarivel.ifgf

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview calls App without the Koin androidContext setup that MainActivity provides.
 */
@Preview
@Composable
fun AppAndroidPreview() {
    App()
}
