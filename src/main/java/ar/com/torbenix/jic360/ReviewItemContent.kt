/*
 * Renders one entry of a lazy review list as a clickable card that holds a checkbox and the
 * entry's text. The checked state is read from and written to a snapshot map that is shared with
 * the caller and keyed by the entry's text. The card click and the checkbox change each use a
 * handler object built from that same map and label. The card fill and border colors follow the
 * checked state.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWineLight

/** Item de revisión con su casilla de chequeo. */
internal class ReviewItemContent(
    private val items: List<*>,
    private val checks: SnapshotStateMap<String, Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a String, or the cast throws. Because the text doubles as the map
        // key, two entries with the same text share one checked state.
        val label = items[index] as String
        // A missing key reads as null, and comparing with true turns that into unchecked.
        val checked = checks[label] == true
        // remember(label) keeps one handler per label across recompositions and builds a new one
        // only when the label at this index changes.
        Card(
            onClick = remember(label) { ReviewItemToggle(checks, label) },
            colors = CardDefaults.cardColors(containerColor = if (checked) Color(0xFFF5E8EB) else JicWhite),
            border = BorderStroke(1.dp, if (checked) JicWineLight else ModuleDivider),
        ) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This is remembered by label in the same way as the card's click handler, so both
                // handlers stay tied to the current entry.
                Checkbox(
                    checked = checked,
                    onCheckedChange = remember(label) { ReviewCheckChange(checks, label) },
                    colors = CheckboxDefaults.colors(checkedColor = JicWineLight),
                )
                Text(label, color = ModuleInk, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}
