package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.data.WorkOrder
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWineLight

/**
 * Public so other module screens can share the same ink colour; the muted and divider colours stay
 * private to this file.
 */
val ModuleInk = Color(0xFF151515)
private val ModuleMutedInk = Color(0xFF626267)
private val ModuleDivider = Color(0xFFE0E0E0)

@Composable
fun WorkOrderCard(order: WorkOrder, onClick: () -> Unit) {
    // The whole card is the click target; the chevron is only a visual cue.
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(13.dp),
        colors = CardDefaults.cardColors(containerColor = JicWhite),
        border = BorderStroke(1.dp, ModuleDivider),
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(44.dp).clip(CircleShape).background(Color(0xFFF8E7EA)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is decorative; the card's text carries the meaning, so it has no
                    // content description.
                    Icon(Icons.AutoMirrored.Filled.Assignment, contentDescription = null, tint = JicWineLight)
                }
                Spacer(Modifier.width(11.dp))
                // The weight lets this column take all width left after the icon and chevron, so a
                // long title wraps or ellipsizes instead of pushing the chevron off the card.
                Column(Modifier.weight(1f)) {
                    Text(order.code, color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
                    Text(
                        order.title,
                        color = ModuleInk,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Black,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Icon(Icons.Filled.ChevronRight, null, tint = ModuleMutedInk)
            }
            HorizontalDivider(Modifier.padding(vertical = 12.dp), color = ModuleDivider)
            Row(verticalAlignment = Alignment.CenterVertically) {
                ModuleStatusPill(order.status)
                // The weighted spacer pushes the scheduled text to the right edge whatever the
                // pill's width.
                Spacer(Modifier.weight(1f))
                Text(order.scheduled, color = ModuleMutedInk, fontSize = 11.sp)
            }
            Spacer(Modifier.height(8.dp))
            // A blank equipment code shows "Sin vincular" rather than an empty value, so
            // whitespace-only codes read as unlinked too.
            ModuleInfoLine("Equipo", order.equipmentCode.ifBlank { "Sin vincular" })
            ModuleInfoLine("Técnico", order.technician)
            // Shown as completed over total, e.g. 3 of 8 controls gives "3/8"; the counts are
            // printed as they are, with no check that completed stays within total.
            ModuleInfoLine("Controles", "${order.checklistCompleted}/${order.checklistTotal}")
            ModuleInfoLine("Evidencias", order.evidenceCount.toString())
        }
    }
}
