package ai.brarivel.ifgf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import java.io.ByteArrayInputStream
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Waits for [condition] while running the main looper, where view models' coroutines resume after
 * a network answer.
 */
fun ComposeTestRule.until(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    waitUntil(timeoutMs) { ShadowLooper.idleMainLooper(); condition() }
}

/**
 * Answers the system picker the app just started with a content Uri named [name] holding [bytes];
 * returns the picker's intent.
 */
fun Activity.answerPicker(name: String, bytes: ByteArray): Intent {
    val uri = Uri.parse("content://picker.test/$name")
    shadowOf(contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
    val started = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    return started.intent
}
