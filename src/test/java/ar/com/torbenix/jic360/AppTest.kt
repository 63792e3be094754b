/*
 * Gives the UI tests a shared base: a Robolectric compose rule that launches MainActivity, plus
 * helpers to find text by scrolling, tap, type, open the drawer and log in by role. Subclasses
 * inherit the rule, so each test starts on a fresh activity on the public home. Every action goes
 * through show first. tap and menu wait for idle so that the next lookup sees the recomposed
 * screen. repo reads the app's local storage directly, so tests can check what the UI saved.
 */
package ar.com.torbenix.jic360

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import ar.com.torbenix.jic360.data.LocalRepository
import java.util.Calendar
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Drives MainActivity as a user would: scroll to a text, tap it, type into a field. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The current year, used to build expected codes such as ST-<year>-0049 that the app
     * generates.
     */
    val year = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * A getter, so each use builds a new LocalRepository over the current activity, including the
     * new one after a recreate.
     */
    val repo get() = LocalRepository(rule.activity)

    /** Brings the first node with this text on screen, in a lazy list or a scrolling column. */
    fun show(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        val scrollables = rule.onAllNodes(hasScrollAction()).fetchSemanticsNodes()
        // Scrolls only when the screen has a scrollable and the text is not yet in the tree; the
        // scroll runs on the first scrollable found.
        if (scrollables.isNotEmpty() && rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty()) {
            rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text, substring))
        }
        // runCatching keeps show from failing when the node has no scrollable parent, because
        // performScrollTo throws in that case.
        return rule.onAllNodesWithText(text, substring).onFirst().apply { runCatching { performScrollTo() } }
    }

    /** No node with this text is on the screen. */
    fun gone(text: String) {
        rule.onAllNodesWithText(text).assertCountEquals(0)
    }

    fun tap(text: String, substring: Boolean = false) {
        show(text, substring).performClick()
        rule.waitForIdle()
    }

    fun type(field: String, text: String) {
        show(field).performTextInput(text)
    }

    fun menu(item: String) {
        rule.onNodeWithContentDescription("Abrir menú").performClick()
        rule.onNodeWithText(item).performClick()
        rule.waitForIdle()
    }

    fun login(staff: Boolean) {
        menu("Ingresar")
        tap(if (staff) "Personal técnico" else "Cliente")
        tap("CONTINUAR")
    }
}
