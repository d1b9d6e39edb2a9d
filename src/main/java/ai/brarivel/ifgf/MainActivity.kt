/*
 * Android entry activity. It draws the shared App composable inside a full-screen box padded away
 * from system bars and passes the activity to Koin as the Android context. Incoming links are sent
 * to DeepLinkHandler from two paths: the launch intent once composition starts, and any later
 * intent via onNewIntent.
 */
package ai.brarivel.ifgf

import ai.brarivel.ifgf.core.data.deeplink.DeepLinkHandler

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext

class MainActivity : ComponentActivity() {
    /**
     * `by inject()` resolves lazily, so the handler is fetched from Koin on its first use in
     * handleDeepLink, after App has set Koin up.
     */
    private val deepLinkHandler: DeepLinkHandler by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window draws behind the system bars;
        // safeDrawingPadding below keeps content clear of them.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .safeDrawingPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                App {
                    androidContext(this@MainActivity)
                }
                // A cold start delivers the link on the launch intent; it is handled once App has
                // started Koin, which holds the DeepLinkHandler.
                LaunchedEffect(Unit) { handleDeepLink(intent) }
            }
        }
    }

    /**
     * An activity that is already running gets later links here instead of through onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    private fun handleDeepLink(intent: Intent?) {
        // The intent's data URI wins over the "deep_link_uri" extra. With a null intent or neither
        // value, nothing is handled.
        val uri = intent?.data?.toString() ?: intent?.getStringExtra("deep_link_uri") ?: return
        deepLinkHandler.handleIncomingUri(uri)
    }
}

@Preview
@Composable
fun AppAndroidPreview() {
    App()
}
