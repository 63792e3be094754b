/*
 * Renders the work order at an index as a card that reports clicks to onSelect.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ar.com.torbenix.jic360.data.WorkOrder

class WorkOrderItem(
    private val items: List<WorkOrder>,
    private val onSelect: (WorkOrder) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val order = items[index]
        // The click lambda is rebuilt only when onSelect or order changes, so it stays the same
        // across recompositions.
        val onClick = remember(onSelect, order) { { onSelect(order) } }
        WorkOrderCard(order, onClick)
    }
}
