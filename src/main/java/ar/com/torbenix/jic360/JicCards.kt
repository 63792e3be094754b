/*
 * Builds the small pieces that the screens place in their lists: cards for a service area, an info
 * line, a maintenance plan, an equipment entry and a saved review, a fixed block of promises, and
 * a notice card. Two small function classes write a SnapshotStateMap that maps each checklist
 * label to its checked state. A review screen can hand one instance per label to a clickable row
 * or to a checkbox. Because the map is snapshot state, each write recomposes whatever reads that
 * label. The service, info and plan cards share the white container and the one-dp ModuleDivider
 * border, while the notice card uses its own amber colours.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.data.Equipment
import ar.com.torbenix.jic360.data.MaintenancePlan
import ar.com.torbenix.jic360.data.ReviewRecord
import ar.com.torbenix.jic360.data.ServiceArea
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWineLight

/** Checklist labels of a technical review; each one is saved, checked or not. */
internal val ReviewChecklist = listOf(
    "Inspección visual general",
    "Elementos de seguridad",
    "Funcionamiento en operación",
    "Limpieza y ajustes",
    "Documentación del equipo",
)

/** Toggles one label of the review checklist. */
internal class ReviewItemToggle(
    private val checks: SnapshotStateMap<String, Boolean>,
    private val label: String,
) : Function0<Unit> {
    // A label that was never set reads as null, so the first toggle stores true; after that each
    // call flips the stored value: absent → true → false → true.
    override fun invoke() {
        checks[label] = checks[label] != true
    }
}

/** Sets one label of the review checklist to the value the checkbox reports. */
internal class ReviewCheckChange(
    private val checks: SnapshotStateMap<String, Boolean>,
    private val label: String,
) : Function1<Boolean, Unit> {
    /**
     * Unlike the toggle, this writes the reported value as it is, so repeating a call with the
     * same value leaves the map as it was.
     */
    override fun invoke(checked: Boolean) {
        checks[label] = checked
    }
}

/**
 * Reading intValue during composition subscribes the caller to this state, so a later write
 * through writeTrainingRefresh recomposes it.
 */
internal fun readTrainingRefresh(refresh: MutableIntState): Int = refresh.intValue

/**
 * Writing a new value recomposes every composition that read the state, which lets a caller make
 * them refresh.
 */
internal fun writeTrainingRefresh(refresh: MutableIntState, value: Int) {
    refresh.intValue = value
}

/**
 * The whole card is the click target through Card's onClick, and the caller's modifier decides its
 * size.
 */
@Composable
internal fun ServiceCard(area: ServiceArea, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(13.dp),
        colors = CardDefaults.cardColors(containerColor = JicWhite),
        border = BorderStroke(1.dp, ModuleDivider),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(area.name, color = ModuleInk, fontSize = 15.sp, fontWeight = FontWeight.Black)
            Text(area.summary, color = ModuleMutedInk, fontSize = 11.sp, lineHeight = 15.sp, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

/**
 * Full-width card inset 16 dp on each side; the icon has a null content description, so screen
 * readers skip it and read only the title and subtitle.
 */
@Composable
internal fun ModernInfoCard(title: String, subtitle: String, icon: ImageVector) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = JicWhite),
        border = BorderStroke(1.dp, ModuleDivider),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = JicWineLight)
            Spacer(Modifier.width(10.dp))
            Column {
                Text(title, color = ModuleInk, fontSize = 14.sp, fontWeight = FontWeight.Black)
                Text(subtitle, color = ModuleMutedInk, fontSize = 11.sp)
            }
        }
    }
}

/**
 * Lays out one plan as its name, its tagline, one check row per feature in list order, the note,
 * and a button that calls onQuote; a plan with no features shows no rows.
 */
@Composable
internal fun DetailedPlanCard(plan: MaintenancePlan, onQuote: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(13.dp),
        colors = CardDefaults.cardColors(containerColor = JicWhite),
        border = BorderStroke(1.dp, ModuleDivider),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(plan.name, color = JicWineLight, fontSize = 17.sp, fontWeight = FontWeight.Black)
            Text(plan.tagline, color = ModuleInk, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            plan.features.forEach { feature ->
                Row(Modifier.padding(top = 6.dp)) {
                    Icon(Icons.Default.Check, null, Modifier.size(16.dp), tint = JicWineLight)
                    Spacer(Modifier.width(6.dp))
                    Text(feature, color = ModuleInk, fontSize = 12.sp)
                }
            }
            Text(plan.note, color = ModuleMutedInk, fontSize = 11.sp, modifier = Modifier.padding(top = 8.dp))
            TextButton(onClick = onQuote, content = RedesignedAppSingletons.RequestPlanButtonContent)
        }
    }
}

/** The promises that stand under the services on HOME. */
@Composable
internal fun TrustBenefits() {
    // The three promises are fixed here, and each is drawn with the same check icon as the plan
    // features.
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        listOf("Trazabilidad de cada intervención", "Cumplimiento normativo", "Gestión documental centralizada").forEach {
            Row(Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Check, null, Modifier.size(16.dp), tint = JicWineLight)
                Spacer(Modifier.width(6.dp))
                Text(it, color = ModuleInk, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** Card body of one equipment: code and type, description, status and next control. */
internal fun EquipmentCardContent(equipment: Equipment): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Returned as a ColumnScope lambda so it can be passed straight in as a Card's content;
        // the code and the type share the top line, joined by " · ".
        Text("${equipment.code} · ${equipment.type}", color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
        Text(equipment.description, color = ModuleInk, fontSize = 16.sp, fontWeight = FontWeight.Black)
        Text("Estado: ${equipment.status}", color = ModuleMutedInk, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
        // The status and the next due date are printed as stored, with no formatting or date
        // checks.
        Text("Próximo control: ${equipment.nextDue}", color = ModuleMutedInk, fontSize = 12.sp)
    }
}

/**
 * Sums up a saved review: passed and total give a line such as "4 de 5 controles aprobados", and
 * the sync status is printed as stored.
 */
@Composable
internal fun ReviewRecordDetails(record: ReviewRecord) {
    Column(Modifier.padding(14.dp)) {
        Text("${record.code} · ${record.date}", color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
        Text("${record.passed} de ${record.total} controles aprobados", color = ModuleInk, fontSize = 14.sp, fontWeight = FontWeight.Black)
        // Notes that are empty or only whitespace leave no empty line.
        if (record.notes.isNotBlank()) Text(record.notes, color = ModuleMutedInk, fontSize = 12.sp)
        Text(record.syncStatus, color = ModuleMutedInk, fontSize = 10.sp)
    }
}

/** Notice that the data stays on this phone until the remote API is connected. */
@Composable
internal fun DisclaimerCard() {
    // Unlike the other cards, this one has an amber fill and border and no width modifier, so it
    // sizes to its content.
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF4E5)),
        border = BorderStroke(1.dp, Color(0xFFE2A443)),
        content = ServiceManagementSingletons.LocalOperationCardContent,
    )
}
