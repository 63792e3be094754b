package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Engineering
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.ui.theme.jicWhite
import ar.com.torbenix.jic360.ui.theme.jicWine
import ar.com.torbenix.jic360.ui.theme.jicWineLight

private val ModuleInk = Color(0xFF151515)
private val ModuleMutedInk = Color(0xFF626267)
private val ModuleDivider = Color(0xFFE0E0E0)
private val ModuleSuccess = Color(0xFF16794D)

// Opens a work order and shows its technical progress, evidence, messages, approval controls and history.
@Composable
fun JicWorkOrderDetailScreen(
    repo: LocalRepository,
    role: UserRole,
    orderCode: String,
    refreshKey: Int,
    onBack: () -> Unit,
    onChanged: () -> Unit
) {
    var reloadKey by remember { mutableIntStateOf(0) }
    val version = reloadKey + refreshKey
    // The order is re-read whenever the code changes or either counter moves; reloadKey is bumped
    // after every local write and refreshKey is passed in by the parent, so their sum changes
    // whenever either one does.
    val order = remember(orderCode, version) {
        repo.getOrder(orderCode)
    }
    // A missing order returns early, before any other remember call, so the number of remembered
    // slots differs between the two branches; this only works because the branch is re-evaluated
    // as a whole on each recomposition.
    if (order == null) {
        Column(Modifier.fillMaxSize().padding(18.dp)) {
            TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp)) { Text("Volver") }
            ModuleEmptyCard("No se encontró la orden $orderCode.")
        }
        return
    }
    // Keyed only on orderCode, not on version, so unsaved checkbox edits survive the reload that
    // follows sending a message or adding evidence; the flip side is that a checklist saved
    // elsewhere is not picked up until the order code changes.
    var checklist by remember(orderCode) { mutableStateOf(repo.getChecklist(order)) }
    var evidenceCategory by remember { mutableStateOf("Foto / registro") }
    var evidenceDescription by remember { mutableStateOf("") }
    var draft by remember { mutableStateOf("") }
    val events = remember(orderCode, version) { repo.getEvents(orderCode) }
    val evidence = remember(orderCode, version) { repo.getEvidence(orderCode) }
    val messages = remember(orderCode, version) { repo.getMessages(orderCode) }
    val nextStatus = nextStatus(order.status)
    // An empty checklist never counts as complete, so an order with no controls can never pass the
    // finish gate below.
    val checklistComplete = checklist.isNotEmpty() && checklist.all { it.completed }
    // Either the stored counter or the loaded evidence list is enough, so evidence counted on the
    // order but not returned by getEvidence still allows finishing.
    val evidenceAvailable = order.evidenceCount > 0 || evidence.isNotEmpty()
    // The checklist and evidence requirement applies only when the next step is the
    // pending-approval status; every other transition is always allowed.
    val canFinish = nextStatus != "Finalizada pendiente de conformidad" || (checklistComplete && evidenceAvailable)
    // This label is stored as the actor of status changes, checklist saves, evidence and messages;
    // it is distinct from the short "Técnico"/"Cliente" role sent with messages.
    val senderRole = if (role == UserRole.EMPLOYEE) "Técnico JIC" else "Cliente JIC"

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(18.dp)
    ) {
        TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp)) { Text("Volver a órdenes") }
        ModulePageTitle(
            "ORDEN DE SERVICIO",
            order.title,
            "${order.code} · Registro técnico y comunicación"
        )
        Spacer(Modifier.height(12.dp))
        Card(
            shape = RoundedCornerShape(13.dp),
            colors = CardDefaults.cardColors(containerColor = jicWhite),
            border = BorderStroke(1.dp, ModuleDivider)
        ) {
            Column(Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ModuleStatusPill(order.status)
                    Spacer(Modifier.weight(1f))
                    Text(
                        "Prioridad ${order.priority}",
                        color = jicWineLight,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Text(
                    order.description,
                    color = ModuleInk,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    modifier = Modifier.padding(vertical = 12.dp)
                )
                ModuleIconLine(Icons.Filled.Build, "Equipo", order.equipmentCode.ifBlank { "Sin vincular" })
                ModuleIconLine(Icons.Filled.CalendarMonth, "Programación", order.scheduled)
                ModuleIconLine(Icons.Filled.Engineering, "Responsable", order.technician)
                ModuleIconLine(
                    Icons.Filled.LocationOn,
                    "Ubicación",
                    order.location.ifBlank { "A confirmar" }
                )
                ModuleIconLine(Icons.Filled.Apartment, "Cliente", order.client)
            }
        }
        // Only employees advance the status, and only while nextStatus still yields a following
        // step; a null next status hides the whole section.
        if (role == UserRole.EMPLOYEE && nextStatus != null) {
            Spacer(Modifier.height(14.dp))
            ModuleSectionTitle(
                "OPERACIÓN TÉCNICA",
                "Avance de la intervención"
            )
            // Order inside onClick matters: the write goes first, then reloadKey moves so this
            // screen re-reads the order, then the parent is told so its own lists refresh.
            Button(
                onClick = {
                    repo.updateOrderStatus(order, nextStatus, "Cambio registrado desde el celular.", senderRole)
                    reloadKey++
                    onChanged()
                },
                enabled = canFinish,
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(7.dp),
                colors = ButtonDefaults.buttonColors(containerColor = jicWineLight)
            ) {
                Icon(Icons.Filled.Schedule, null); Spacer(Modifier.width(8.dp))
                Text(statusAction(nextStatus), fontWeight = FontWeight.Black)
            }
            // The hint is shown exactly when the button above is disabled, so both must keep using
            // the same canFinish value.
            if (!canFinish) {
                Text(
                    "Para finalizar se requieren todos los controles y al menos una evidencia registrada.",
                    color = jicWineLight,
                    fontSize = 11.sp,
                    lineHeight = 16.sp,
                    modifier = Modifier.padding(top = 6.dp)
                )
            }
        }
        // Approval is offered to clients only in this one status; employees never see this button.
        if (role == UserRole.CLIENT && order.status == "Finalizada pendiente de conformidad") {
            Spacer(Modifier.height(14.dp))
            Button(
                onClick = {
                    repo.recordApproval(order, "Orden conformada por el cliente.", senderRole)
                    reloadKey++
                    onChanged()
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(7.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ModuleSuccess)
            ) { Icon(Icons.Filled.CheckCircle, null); Spacer(Modifier.width(8.dp)); Text("Conformar servicio") }
        }

        if (role == UserRole.EMPLOYEE) {
            Spacer(Modifier.height(18.dp))
            ModuleSectionTitle(
                "LISTA DE CONTROL",
                "Registro de tareas obligatorias"
            )
            // coerceAtLeast(1) keeps an empty checklist from dividing by zero; with 0 items the
            // bar shows 0 instead of NaN. With 3 of 4 done the bar is at 0.75.
            LinearProgressIndicator(
                progress = { checklist.count { it.completed }.toFloat() / checklist.size.coerceAtLeast(1) },
                modifier = Modifier.fillMaxWidth().height(7.dp).clip(CircleShape),
                color = jicWineLight,
                trackColor = Color(0xFFE2E2E2)
            )
            val completed = checklist.count { it.completed }
            Text(
                "$completed de ${checklist.size} controles",
                color = ModuleMutedInk,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp)
            )
            // Edits replace the whole list with a modified copy so the state object changes and
            // Compose recomposes; mutating an item in place would not be noticed. Toggles stay
            // local until the save button writes them.
            checklist.forEachIndexed { index, item ->
                Card(
                    onClick = {
                        checklist = checklist.toMutableList().also {
                            // The index is captured when the row was drawn; it stays valid because
                            // this list is never reordered or resized here.
                            it[index] = item.copy(completed = !item.completed)
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (item.completed) Color(0xFFF5E8EB) else jicWhite
                    ),
                    border = BorderStroke(1.dp, if (item.completed) jicWineLight else ModuleDivider)
                ) {
                    Row(Modifier.padding(horizontal = 9.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = item.completed,
                            onCheckedChange = { checked ->
                                checklist = checklist.toMutableList().also {
                                    // Uses the checkbox's reported value rather than toggling, so
                                    // tapping the box and tapping the card cannot cancel each
                                    // other out.
                                    it[index] = item.copy(completed = checked)
                                }
                            },
                            colors = CheckboxDefaults.colors(checkedColor = jicWineLight)
                        )
                        Text(
                            item.label,
                            color = ModuleInk,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            // Saving also bumps reloadKey, but the checklist state does not depend on version, so
            // the local list stays as edited rather than being reloaded.
            OutlinedButton(
                onClick = {
                    repo.saveChecklist(order, checklist, senderRole)
                    reloadKey++
                    onChanged()
                },
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                border = BorderStroke(1.dp, jicWineLight),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = jicWineLight)
            ) { Text("Guardar lista de control") }
            Spacer(Modifier.height(18.dp))
            ModuleSectionTitle(
                "EVIDENCIAS",
                "Fotos, mediciones y observaciones"
            )
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // These labels are both the chip text and the category stored with the evidence,
                // and the first must match the initial evidenceCategory value so one chip starts
                // selected.
                listOf("Foto / registro", "Medición", "Material").forEach { category ->
                    FilterChip(
                        selected = evidenceCategory == category,
                        onClick = { evidenceCategory = category },
                        label = { Text(category, fontSize = 10.sp, maxLines = 1) },
                        modifier = Modifier.weight(1f),
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = Color(0xFFF4DDE2),
                            selectedLabelColor = jicWine
                        )
                    )
                }
            }
            OutlinedTextField(
                value = evidenceDescription,
                onValueChange = { evidenceDescription = it },
                label = { Text("Descripción obligatoria") },
                placeholder = { Text("Qué se observó, qué se cambió y cuál es el resultado") },
                modifier = Modifier.fillMaxWidth().heightIn(min = 100.dp),
                colors = moduleFieldColors()
            )
            // The two boolean arguments are passed fixed as true and false for every evidence
            // entry created here.
            Button(
                onClick = {
                    repo.addEvidence(
                        order, true, false, evidenceCategory,
                        evidenceDescription, senderRole
                    )
                    evidenceDescription = ""
                    reloadKey++
                    onChanged()
                },
                enabled = evidenceDescription.isNotBlank(),
                modifier = Modifier.fillMaxWidth().padding(top = 7.dp),
                colors = ButtonDefaults.buttonColors(containerColor = jicWineLight)
            ) { Text("Registrar evidencia") }
        }
        Spacer(Modifier.height(18.dp))
        ModuleSectionTitle(
            "COMUNICACIÓN",
            "Mensajes vinculados a la orden"
        )
        if (messages.isEmpty()) ModuleEmptyCard("Todavía no hay mensajes en esta orden.")
        // Messages are reversed before display, so the list is shown in the opposite order from
        // the one getMessages returns.
        messages.reversed().forEach { message ->
            Card(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (message.senderRole == "Técnico") Color(0xFFF5E8EB) else jicWhite
                ),
                border = BorderStroke(1.dp, ModuleDivider)
            ) {
                Column(Modifier.padding(13.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Filled.Person,
                            null,
                            tint = jicWineLight,
                            modifier = Modifier.size(17.dp)
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            message.sender,
                            color = ModuleInk,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Black,
                            modifier = Modifier.weight(1f)
                        )
                        Text(message.dateTime, color = ModuleMutedInk, fontSize = 9.sp)
                    }
                    Text(
                        message.body,
                        color = ModuleInk,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                        modifier = Modifier.padding(top = 5.dp)
                    )
                }
            }
        }
        OutlinedTextField(
            draft,
            { draft = it },
            Modifier.fillMaxWidth().padding(top = 5.dp),
            label = { Text("Mensaje") },
            leadingIcon = { Icon(Icons.Filled.Edit, null) },
            colors = moduleFieldColors()
        )
        // Disabled for blank drafts, so whitespace-only messages are never sent; the draft itself
        // is sent as typed, without trimming.
        Button(
            onClick = {
                repo.sendMessage(order, draft, senderRole, if (role == UserRole.EMPLOYEE) "Técnico" else "Cliente")
                draft = ""
                reloadKey++
                onChanged()
            },
            enabled = draft.isNotBlank(),
            modifier = Modifier.fillMaxWidth().padding(top = 7.dp),
            colors = ButtonDefaults.buttonColors(containerColor = jicWineLight)
        ) { Text("Enviar mensaje") }
        Text("Los mensajes quedan vinculados a la orden en este teléfono. El intercambio entre dispositivos se activará con el servidor seguro JIC.", color = ModuleMutedInk, fontSize = 10.sp, lineHeight = 14.sp, modifier = Modifier.padding(top = 6.dp))
        Spacer(Modifier.height(18.dp))
        ModuleSectionTitle("HISTORIAL", "Trazabilidad de la intervención")
        // Events are shown in the order getEvents returns them, with no reversal, unlike the
        // message list.
        events.forEach { event ->
            Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.Top) {
                Box(
                    Modifier.size(34.dp).clip(CircleShape).background(Color(0xFFF8E7EA)),
                    contentAlignment = Alignment.Center
                ) { Icon(Icons.Filled.History, null, tint = jicWineLight, modifier = Modifier.size(18.dp)) }
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(event.title, color = ModuleInk, fontWeight = FontWeight.Black, fontSize = 13.sp)
                    Text(event.detail, color = ModuleMutedInk, fontSize = 11.sp, lineHeight = 15.sp)
                    Text(
                        "${event.actor} · ${event.dateTime}",
                        color = jicWineLight,
                        fontSize = 9.sp,
                        modifier = Modifier.padding(top = 3.dp)
                    )
                }
            }
        }
        Spacer(Modifier.height(18.dp))
    }
}
