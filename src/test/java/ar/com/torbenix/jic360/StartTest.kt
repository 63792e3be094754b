/*
 * Launches MainActivity and checks the home screen. It prints every text in the unmerged semantics
 * tree, one per line, then asserts the header and scrolls to each service area from
 * DemoRepository. It builds its own compose rule rather than extending AppTest.
 */
package ar.com.torbenix.jic360

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performScrollToNode
import ar.com.torbenix.jic360.data.DemoRepository
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity starts on HOME. Also the README's start command: it prints the screen's texts. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun homeShowsHeaderAndTheSixAreas() {
        // Collects a node's own Text values and then its children's, depth first, so the printed
        // order follows the tree.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        println(texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString("\n"))
        rule.onNodeWithText("COMPLIANCE +\nSEGURIDAD 360°").assertExists()
        DemoRepository.services.forEach { area ->
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(area.name))
            rule.onNodeWithText(area.name).assertExists()
        }
    }
}
