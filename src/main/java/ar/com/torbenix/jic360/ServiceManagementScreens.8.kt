package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWineLight

// This file holds one part of the service management screens: small shared
// cards, notices, field colors and the status text helpers used by the work order screens.

private val ModuleMutedInk = Color(0xFF626267)
private val ModuleDivider = Color(0xFFE0E0E0)

/**
 * Neutral bordered card used where a list or section has nothing to show.
 */
@Composable
private fun ModuleEmptyCard(text: String) {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = JicWhite),
        border = BorderStroke(1.dp, ModuleDivider)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(15.dp),
            color = ModuleMutedInk,
            fontSize = 12.sp,
            lineHeight = 17.sp
        )
    }
}

/**
 * Notice shown after an operation is kept on the phone only; the warm fill and amber border set it
 * apart from the neutral cards.
 */
@Composable
private fun LocalOperationNotice() {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF4E5)),
        border = BorderStroke(1.dp, Color(0xFFE2A443))
    ) {
        Text(
            text = "JIC360 guarda esta operación en el teléfono y desbloquea el trabajo inmediatamente. La sincronización con el backend queda preparada para conectar la API cuando el contrato remoto esté activo.",
            modifier = Modifier.padding(14.dp),
            color = InkBlack,
            fontSize = 12.sp,
            lineHeight = 17.sp
        )
    }
}

@Composable
private fun moduleFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = JicWineLight,
    focusedLabelColor = JicWineLight,
    cursorColor = JicWineLight,
    focusedLeadingIconColor = JicWineLight
)

/**
 * Work order status chain, in order: Programada → En camino → En sitio → En ejecución → Finalizada
 * pendiente de conformidad. Returns null for the last step or any other text, so callers must
 * handle null as "no further transition". Matching is exact and case sensitive.
 */
private fun nextStatus(current: String): String? = when (current) {
    "Programada" -> "En camino"
    "En camino" -> "En sitio"
    "En sitio" -> "En ejecución"
    "En ejecución" -> "Finalizada pendiente de conformidad"
    else -> null
}

/**
 * Button label is keyed by the target status, not the current one, so pass the value returned by
 * nextStatus. Unknown values fall back to a generic label.
 */
private fun statusAction(status: String): String = when (status) {
    "En camino" -> "INICIAR DESPLAZAMIENTO"
    "En sitio" -> "REGISTRAR ARRIBO"
    "En ejecución" -> "INICIAR TRABAJO"
    "Finalizada pendiente de conformidad" -> "FINALIZAR TRABAJO"
    else -> "ACTUALIZAR ESTADO"
}

/**
 * Like statusAction, this takes the status being entered and describes that transition, with a
 * generic sentence for anything unlisted.
 */
private fun statusDetail(status: String): String = when (status) {
    "En camino" -> "El técnico inició el desplazamiento hacia el establecimiento."
    "En sitio" -> "El técnico registró su arribo al lugar de la intervención."
    "En ejecución" -> "La tarea técnica se encuentra en ejecución."
    "Finalizada pendiente de conformidad" -> "La intervención técnica fue finalizada y espera la conformidad del cliente."
    else -> "Se actualizó el avance de la orden de servicio."
}
