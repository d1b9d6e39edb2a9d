/*
 * Launches MainActivity under Robolectric from a launcher intent, skips onboarding, waits until
 * the current edition has loaded, and dumps each screen two ways: as the texts of its semantics
 * tree on stdout, and as a PNG drawn from the window's decor view. The rule chain puts
 * AppEnvironment outside the compose rule. The backend reset and the resource provider are
 * therefore in place before the activity starts, and Koin stops only after the compose rule is
 * done.
 */
package ai.brarivel.ifgf

import ai.brarivel.ifgf.core.data.warta.EditionMetaDao
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command, not a test (its name keeps it out of the suite): MainActivity launched
 * under Robolectric as Android's launcher starts it, with the backend stand-in running. Prints the
 * texts on screen and saves a PNG of each screen to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Empty because start() launches the activity itself with a launcher intent; the rule only
     * attaches to whatever activity is running.
     */
    private val compose = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(AppEnvironment()).around(compose)

    @Test fun start() {
        // ACTION_MAIN plus CATEGORY_LAUNCHER with an explicit class name is the same intent shape
        // a launcher sends.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext(), MainActivity::class.java.name)
        // use closes the scenario, and with it the activity, when the block ends or throws.
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            val show = { name: String -> show(scenario, name) }
            show("onboarding")
            // No wait is needed before this click, because show() has already waited for idle.
            compose.onNodeWithText("Lewati").performClick()
            // Beranda's Room queries run off the main thread: wait until it shows the current edition.
            val editions = GlobalContext.get().get<EditionMetaDao>()
            // Polls the DAO until a current edition with a title exists; until idles the main
            // looper between polls, so coroutines resuming there can progress.
            compose.until { runBlocking { editions.observeCurrent().first() }?.title != null }
            // The title is read again rather than kept from the poll, and the !! holds because the
            // previous wait returns only once the title is non-null. This second wait ends when
            // that text is in the semantics tree, meaning the row has reached the UI.
            compose.waitForText(runBlocking { editions.observeCurrent().first() }?.title!!)
            show("beranda")
        }
    }

    /**
     * Waits for idle first, so both the text dump and the picture show the settled screen. The
     * dump uses the unmerged tree, so texts nested inside merged nodes are listed separately.
     */
    private fun show(scenario: ActivityScenario<MainActivity>, name: String) {
        compose.waitForIdle()
        val root = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()
        println("---- screen: $name ----")
        texts(root).forEach { println(it) }
        // A relative path, resolved against the working directory, with one file per screen name;
        // a second run writes to the same file.
        val png = File("target/screen-$name.png")
        // Drawing runs on the main thread via onActivity. The NATIVE graphics mode set on the
        // class is what gives draw() real pixels.
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality value 100 has no effect.
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("---- saved ${png.path} ----")
    }

    /**
     * Pre-order walk: a node's own texts come before its children's. The Text entries of one node
     * are joined with spaces, editable text is added separately, and blank strings are dropped, so
     * a node without text contributes only its children.
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.EditableText)?.text,
        ).filter { it.isNotBlank() } + node.children.flatMap { texts(it) }
}
