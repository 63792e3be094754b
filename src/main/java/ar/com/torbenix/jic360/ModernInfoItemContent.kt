/*
 * Renders one string from items as a card, pairing it with a fixed description and a check-circle
 * icon.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable

class ModernInfoItemContent(private val items: List<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the list lookup throws.
        val benefit = items[index]
        ModernInfoCard(
            benefit,
            "Integrado al modelo COMPLIANCE + SEGURIDAD 360°.",
            Icons.Default.CheckCircle
        )
    }
}
