/*
 * Renders the review record at a given index as a rounded white card with a one-dp divider-colored
 * border, called inside a lazy list item scope.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import ar.com.torbenix.jic360.data.ReviewRecord
import ar.com.torbenix.jic360.ui.theme.JicWhite

class EquipmentDetailReviewItem(private val items: List<ReviewRecord>) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index goes straight into the list, so it must be within items; an out-of-range index
        // throws.
        val record = items[index]
        Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = JicWhite), border = BorderStroke(1.dp, ModuleDivider)) {
            ReviewRecordDetails(record)
        }
    }
}
