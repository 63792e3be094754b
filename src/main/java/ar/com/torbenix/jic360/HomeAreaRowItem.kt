/*
 * Renders one row of a service-area grid. The list position picks a row of areas, and each area is
 * shown as an equal-width card whose click reports that area through onArea.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ar.com.torbenix.jic360.data.ServiceArea

internal class HomeAreaRowItem(
  private val items: List<List<ServiceArea>>,
  private val onArea: (ServiceArea) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie inside items, or this lookup throws.
    val row = items[index]
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // Weight 1 on every card splits the width evenly, so two cards each get half of it, less the
      // 12 dp gap.
      row.forEach { area ->
        ServiceCard(
          area = area,
          onClick = HomeAreaClickHandler(onArea, area),
          modifier = Modifier.weight(1f),
        )
      }
      // A lone card keeps half the width, like the cards in full rows
      if (row.size == 1) {
        Spacer(Modifier.weight(1f))
      }
    }
  }
}
