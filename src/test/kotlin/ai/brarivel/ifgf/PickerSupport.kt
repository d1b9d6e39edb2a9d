package ai.brarivel.ifgf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.ByteArrayInputStream
import org.robolectric.Shadows.shadowOf

/**
 * Answers the system picker the app just started with a content Uri named [name] holding [bytes];
 * returns the picker's intent.
 */
fun Activity.answerPicker(name: String, bytes: ByteArray): Intent {
    val uri = Uri.parse("content://picker.test/$name")
    // The stream is registered before the result is sent, so the app can read the bytes as soon as
    // it gets the Uri.
    shadowOf(contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
    // The app must have started an activity for result just before this call. With none pending,
    // reading the intent fails.
    val started = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    return started.intent
}
