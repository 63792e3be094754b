package ar.com.torbenix.jic360

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.ui.theme.jicWineLight

private val ModuleInk = Color(0xFF151515)
private val ModuleMutedInk = Color(0xFF626267)
private val ModuleSuccess = Color(0xFF16794D)

@Composable
private fun ModuleIconLine(icon: ImageVector, label: String, value: String) {
    // Top alignment keeps the icon level with the small label even when the value wraps onto
    // several lines.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Icon(icon, null, modifier = Modifier.size(18.dp), tint = jicWineLight)
        Spacer(Modifier.width(8.dp))
        Column {
            Text(label.uppercase(), color = ModuleMutedInk, fontSize = 8.sp, fontWeight = FontWeight.Black)
            Text(value, color = ModuleInk, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun ModuleStatusPill(status: String) {
    // Finished/operational states show green, in-progress states amber, everything else the theme wine colour.
    val color = when {
        // Checks run top to bottom, so a status matching both a green and an amber keyword shows
        // green. Matching is a case-insensitive substring test, so "cerrada" or a longer label
        // containing "Operativo" also qualifies.
        status.contains("Cerrada", true) || status.contains("Operativo", true) -> ModuleSuccess
        status.contains("En ejecución", true) || status.contains("En sitio", true) -> Color(0xFF9B5A00)
        else -> jicWineLight
    }
    // The background is the status colour at 14% opacity, so the pill tint always matches its text
    // colour; changing a colour above changes both.
    Surface(shape = RoundedCornerShape(20.dp), color = color.copy(alpha = 0.14f)) {
        // maxLines = 1 keeps the pill a single row; a long status is cut rather than wrapped.
        Text(status.uppercase(), modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp), color = color, fontSize = 8.sp, fontWeight = FontWeight.Black, maxLines = 1)
    }
}
