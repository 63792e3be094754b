/*
 * Renders the maintenance plan at an index as a detailed card, passing the quote callback through.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ar.com.torbenix.jic360.data.MaintenancePlan

class PlanItemContent(private val items: List<MaintenancePlan>, private val onQuote: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws.
        val plan = items[index]
        DetailedPlanCard(plan, onQuote)
    }
}
