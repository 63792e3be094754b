/*
 * Renders one entry of a lazy equipment list as a bordered, rounded white card. The list position
 * selects the equipment, and clicking the card passes that equipment to the open callback.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ar.com.torbenix.jic360.data.Equipment
import ar.com.torbenix.jic360.ui.theme.JicWhite

/** Item of the equipment list: a clickable card that opens the equipment. */
internal class EquipmentCardItem(
  private val items: List<Equipment>,
  private val onOpen: (Equipment) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie inside items, or this lookup throws.
    val equipment = items[index]
    Card(
      onClick = { onOpen(equipment) },
      shape = RoundedCornerShape(13.dp),
      colors = CardDefaults.cardColors(containerColor = JicWhite),
      border = BorderStroke(1.dp, ModuleDivider),
      content = EquipmentCardContent(equipment),
    )
  }
}
