/*
 * Renders the field-service screens: a work order list, an equipment detail, a role-driven
 * management hub and a work order detail where technicians advance status, fill checklists, add
 * evidence and exchange messages. The list and detail screens read straight from LocalRepository
 * inside remember blocks keyed on refreshKey, so a read happens only when a key changes. The work
 * order detail also keeps its own reload counter, and every write helper at the bottom follows the
 * same order: write to the repository, bump that counter, then call the parent's callback so both
 * this screen and the caller reload. ServiceManagementScreen works from an already loaded
 * ServiceManagementData instead, filters it by the session role and hands the result to private
 * LazyListScope builders chosen by the selected section. A small status chain (nextStatus,
 * statusAction, statusDetail) drives the technician's advance button.
 */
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.AssignmentTurnedIn
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.Engineering
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.data.Equipment
import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.data.ReviewRecord
import ar.com.torbenix.jic360.data.WorkOrder
import ar.com.torbenix.jic360.data.WorkOrderChecklistItem
import ar.com.torbenix.jic360.ui.theme.JicCharcoal
import ar.com.torbenix.jic360.ui.theme.JicGrey
import ar.com.torbenix.jic360.ui.theme.JicInk
import ar.com.torbenix.jic360.ui.theme.JicMuted
import ar.com.torbenix.jic360.ui.theme.JicOutline
import ar.com.torbenix.jic360.ui.theme.JicSilver
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWine
import ar.com.torbenix.jic360.ui.theme.JicWineLight
import java.util.Locale

/**
 * Top-level, non-private palette entries, so code elsewhere in the package can reuse the same ink
 * and divider tones; the two below stay private to this file.
 */
val ModuleInk = Color(0xFF151515)
val ModuleMutedInk = Color(0xFF626267)
val ModuleDivider = Color(0xFFE0E0E0)
/**
 * ModuleSuccess colours closed or operational status pills and the client's conformity button;
 * ModuleDarkPanel backs the technical card on the equipment detail.
 */
private val ModuleSuccess = Color(0xFF16794D)
private val ModuleDarkPanel = Color(0xFF101316)

// Lists the service orders; they are reloaded whenever refreshKey changes.
@Composable
fun JicWorkOrdersScreen(repo: LocalRepository, role: UserRole, refreshKey: Int, onSelect: (WorkOrder) -> Unit) {
    // remember with a key keeps this list across recompositions, so the repository is queried once
    // per refreshKey value and not on every frame; writes made elsewhere stay invisible until the
    // key changes.
    val orders = remember(refreshKey) { repo.getOrders() }
    // The list always has a header item first and the disclaimer last, with one item per order in
    // between.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Only EMPLOYEE gets the technician wording in both the title and the message; every other
        // role, CLIENT included, gets the follow-up wording.
        item {
            ModulePageTitle(
                "ÓRDENES DE SERVICIO",
                if (role == UserRole.EMPLOYEE) "Trabajo técnico y trazabilidad" else "Seguimiento de servicios",
                if (role == UserRole.EMPLOYEE) "Agenda, controles, evidencias y comunicación dentro de cada intervención." else "Consultá el avance, las evidencias habilitadas y las novedades de cada intervención."
            )
        }
        // Index-based items overload: count, key, content type and content. The lambda handed to
        // WorkOrderKey reads each order's code, and lazy list keys must be unique, so two orders
        // with the same code would make Compose reject the list.
        items(orders.size, WorkOrderKey({ it.code }, orders), WorkOrderContentType(NoWorkOrderContentType, orders)) {
            // A fresh WorkOrderItem is built over the same list and selection callback for each
            // item, and its invoke is called with the item index.
            with(WorkOrderItem(orders, onSelect)) { invoke(it) }
        }
        // The disclaimer is added even when there are no orders, and this screen shows no
        // empty-state card of its own.
        item { DisclaimerCard() }
    }
}

/**
 * Summary card for one order; the whole card is the click target, and the dashboard passes an
 * empty lambda so tapping there does nothing.
 */
@Composable
fun WorkOrderCard(order: WorkOrder, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(13.dp),
        colors = CardDefaults.cardColors(containerColor = JicWhite),
        border = BorderStroke(1.dp, ModuleDivider),
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Decorative 44 dp circular badge; the null contentDescription keeps screen
                // readers from announcing the icon.
                Box(
                    Modifier.size(44.dp).clip(CircleShape).background(Color(0xFFF8E7EA)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.AutoMirrored.Filled.Assignment, contentDescription = null, tint = JicWineLight)
                }
                Spacer(Modifier.width(11.dp))
                // The weighted column takes the width left between the badge and the chevron, so a
                // long title wraps to two lines and ends with an ellipsis instead of pushing the
                // chevron off the card.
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
                // The weighted spacer pushes the scheduled text against the right edge, whatever
                // the pill width.
                Spacer(Modifier.weight(1f))
                Text(order.scheduled, color = ModuleMutedInk, fontSize = 11.sp)
            }
            Spacer(Modifier.height(8.dp))
            // ifBlank treats both an empty code and a whitespace-only code as unlinked, so "   "
            // also shows "Sin vincular".
            ModuleInfoLine("Equipo", order.equipmentCode.ifBlank { "Sin vincular" })
            ModuleInfoLine("Técnico", order.technician)
            // Shown as completed over total, for example 3 completed of 5 controls renders "3/5";
            // both numbers come straight from the order, not from the checklist list.
            ModuleInfoLine("Controles", "${order.checklistCompleted}/${order.checklistTotal}")
            ModuleInfoLine("Evidencias", order.evidenceCount.toString())
        }
    }
}

// Detail of one piece of equipment: its work orders and reviews in a scrolling list.
// The filtered lists are recomputed when the equipment code or refreshKey changes.
@Composable
fun JicEquipmentDetailScreen(repo: LocalRepository, role: UserRole, equipment: Equipment, refreshKey: Int, onBack: () -> Unit, onReview: () -> Unit, onOrder: (WorkOrder) -> Unit) {
    // The lists are read inside remember, so they do not follow repository changes on their own;
    // callers bump refreshKey after saving to force a new filter.
    val orders = remember(refreshKey, equipment.code) { repo.getOrders().filter { it.equipmentCode == equipment.code } }
    // Keyed on the same two values as the orders list, so both lists are filtered again together;
    // the key order does not matter for invalidation.
    val reviews = remember(equipment.code, refreshKey) { repo.getReviews().filter { it.equipmentCode == equipment.code } }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // onReview is passed in as the builder's employee action, which only the EMPLOYEE role
        // gets a button for.
        equipmentDetailContent(role, orders, reviews, onBack, equipment, onReview, onOrder)
    }
}

/**
 * Role hub fed by preloaded data instead of the repository: it filters that data per role, keeps
 * the selected section and a planning tab in local state, and lets the top bar trigger a preview
 * refresh while section changes clear feedback.
 */
@Composable
fun ServiceManagementScreen(
    data: ServiceManagementData,
    syncState: OperationalRepositoryState,
    session: UserSession,
    isPreviewSyncing: Boolean,
    onRefreshPreview: () -> Unit,
    onClearFeedback: () -> Unit
) {
    // The starting section depends on the role, and remember has no key, so a role change in the
    // same composition does not reset it. CLIENT starts on EQUIPMENT, SUPERADMIN and EMPLOYEE on
    // ACTIVE, and the remaining roles on CALENDAR.
    var section by remember {
        mutableStateOf(
            when (session.role) {
                UserRole.CLIENT -> ModuleSection.EQUIPMENT
                UserRole.SUPERADMIN, UserRole.EMPLOYEE -> ModuleSection.ACTIVE
                else -> ModuleSection.CALENDAR
            },
        )
    }
    // Held at screen level, so the chosen planning tab survives switching to another section and
    // back; only planningContent reads or changes it.
    var foremanTab by remember { mutableStateOf(ForemanTab.EXECUTION) }

    // FOREMAN reads from data.execution, not data.activeServices, and only keeps rows whose
    // foremanCode matches the session profile. CLIENT and other roles see an empty list, so
    // their dashboard shows "INACTIVO".
    val activeServices = when (session.role) {
        // SUPERADMIN sees every active service without filtering.
        UserRole.SUPERADMIN -> data.activeServices
        // EMPLOYEE keeps only services whose assignedEmployeeCode equals the session profileCode;
        // a profile with code "E7" sees only rows assigned to "E7", and a profile with no matches
        // sees an empty list and the "INACTIVO" headline.
        UserRole.EMPLOYEE -> data.activeServices.filter { it.assignedEmployeeCode == session.profileCode }
        UserRole.FOREMAN -> data.execution.filter { it.foremanCode == session.profileCode }
        else -> emptyList()
    }
    // Only SUPERADMIN and FOREMAN get pending planning; for every other role the dashboard counts
    // zero plans.
    val pendingPlanning = when (session.role) {
        UserRole.SUPERADMIN, UserRole.FOREMAN -> data.planning
        else -> emptyList()
    }
    // Recomputed only when the work order list, the role or the profile code changes. The when has
    // no else branch and its value is the filter result, so a new UserRole value fails to compile
    // until it is handled here.
    val visibleWorkOrders = remember(data.workOrders, session.role, session.profileCode) {
        data.workOrders.filter { workOrder ->
            when (session.role) {
                UserRole.SUPERADMIN -> true
                // CLIENT is matched on the order's client field and EMPLOYEE on its technician
                // field, both against the same profileCode.
                UserRole.CLIENT -> workOrder.client == session.profileCode
                UserRole.EMPLOYEE -> workOrder.technician == session.profileCode
                UserRole.FOREMAN -> true
                // These two roles never see work orders, so the dashboard shows its empty card for
                // them.
                UserRole.UNASSIGNED_EMPLOYEE, UserRole.GUEST -> false
            }
        }
    }
    // Each role lists only the sections its bar can reach. Selecting a section also clears
    // feedback, so a message from one section does not linger on the next. CLIENT and
    // UNASSIGNED_EMPLOYEE get an empty bar, so CLIENT stays on its initial EQUIPMENT section.
    val bottomBar: @Composable () -> Unit = when (session.role) {
        // SUPERADMIN gets four destinations and is the only role whose bar reaches PLANNING.
        UserRole.SUPERADMIN ->
            @Composable fun() {
                EmployeeBottomNavigation(
                    selected = section,
                    onSelect = { selected ->
                        section = selected
                        onClearFeedback()
                    },
                    items = listOf(
                        ModuleSection.CALENDAR to("INICIO" to Icons.Default.Home),
                        ModuleSection.ACTIVE to ("ACTIVOS" to Icons.Default.ElectricBolt),
                        ModuleSection.PLANNING to ("PLANIFICACIÓN" to Icons.Default.AssignmentTurnedIn),
                        ModuleSection.EQUIPMENT to ("EQUIPOS" to Icons.Default.QrCode2),
                    ),
                )
            }

        // EMPLOYEE has three destinations: no planning, finance or discovery.
        UserRole.EMPLOYEE ->
            @Composable fun() {
                EmployeeBottomNavigation(
                    selected = section,
                    onSelect = { selected ->
                        section = selected
                        onClearFeedback()
                    },
                    items = listOf(
                        ModuleSection.CALENDAR to ("INICIO" to Icons.Default.Home),
                        ModuleSection.ACTIVE to ("ACTIVOS" to Icons.Default.ElectricBolt),
                        ModuleSection.EQUIPMENT to ("EQUIPOS" to Icons.Default.QrCode2),
                    ),
                )
            }

        // FOREMAN's "PLANIFICACIÓN" entry points at CALENDAR, which the section switch below
        // renders as the dashboard; FINANCE and CUSTOMERS are reachable only from this role's bar
        // or its dashboard buttons.
        UserRole.FOREMAN ->
            @Composable fun() {
                EmployeeBottomNavigation(
                    selected = section,
                    onSelect = { selected ->
                        section = selected
                        onClearFeedback()
                    },
                    items = listOf(
                        ModuleSection.CALENDAR to ("PLANIFICACIÓN" to Icons.Default.CalendarToday),
                        ModuleSection.EQUIPMENT to ("EQUIPOS" to Icons.Default.QrCode2),
                        ModuleSection.FINANCE to ("FINANZAS" to Icons.Default.AccountBalance),
                        ModuleSection.CUSTOMERS to ("DISCOVERY" to Icons.Default.Map),
                    ),
                )
            }

        else -> @Composable fun() {}
    }
    // Every role other than SUPERADMIN, CLIENT included, gets the "Personal" label.
    val topBar: @Composable () -> Unit = {
        OperationalPreviewTopBar(
            roleLabel = if (session.role == UserRole.SUPERADMIN) "Superadmin" else "Personal",
            state = syncState,
            isRefreshing = isPreviewSyncing,
            onRefresh = onRefreshPreview,
        )
    }

    // background is applied before the Scaffold padding, so the ink colour also fills the area
    // that the padding reserves for the bars.
    Scaffold(containerColor = JicInk, topBar = topBar, bottomBar = bottomBar) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(JicInk)
                .padding(padding)
                .padding(horizontal = 24.dp),
            contentPadding = PaddingValues(top = 22.dp, bottom = 118.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Returning from the content lambda adds no items, so an unassigned employee sees the
            // bars over an empty body.
            if (session.role == UserRole.UNASSIGNED_EMPLOYEE) return@LazyColumn
            // CALENDAR and any section not listed fall into the dashboard branch. The dashboard's
            // own buttons set the section directly and, unlike the bottom bar, do not call
            // onClearFeedback.
            when (section) {
                ModuleSection.ACTIVE -> activeServicesContent(activeServices)
                // The tab and its setter are passed down so a tab tap updates foremanTab here and
                // recomposes the planning content.
                ModuleSection.PLANNING -> planningContent(pendingPlanning, foremanTab) { foremanTab = it }
                ModuleSection.EQUIPMENT -> equipmentsContent(data.equipment)
                // The role is passed on because finance changes its titles and adds cards for
                // FOREMAN.
                ModuleSection.FINANCE -> financeContent(data.quotes, data.invoices, session.role)
                ModuleSection.CUSTOMERS -> customerDiscoveryContent(data.customers)
                else -> dashboardContent(activeServices, pendingPlanning, visibleWorkOrders, role = session.role) {
                    section = it
                }
            }
        }
    }
}

/**
 * Dashboard list builder: a headline card about the first active service, an agenda of up to six
 * work orders, and a FOREMAN-only shortcut card to customer discovery.
 */
private fun LazyListScope.dashboardContent(
    active: List<ActiveService>,
    planning: List<PendingService>,
    workOrders: List<WorkOrder>,
    role: UserRole,
    onSelect: (ModuleSection) -> Unit
) {
    item { ModulePageTitle("INICIO EN VIVO", "Conectando con tu taller", "Estado operativo en tiempo real") }
    item {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            colors = CardDefaults.cardColors(containerColor = JicCharcoal),
            border = BorderStroke(1.dp, JicOutline),
        ) {
            Column(Modifier.padding(22.dp)) {
                Text(
                    if (role == UserRole.EMPLOYEE) "ASIGNACIONES PERSONALES" else "Estación Activa",
                    color = JicWineLight,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                )
                Spacer(Modifier.height(26.dp))
                // Only the first active service is featured; the rest appear only in the count
                // text below.
                if (active.isNotEmpty()) {
                    Text(active.first().system.uppercase(), color = JicWhite, fontSize = 22.sp, fontWeight = FontWeight.Black)
                    Spacer(Modifier.height(10.dp))
                    // progress is read as a percentage: a value of 75 becomes 0.75 of the bar and
                    // the label below shows "75%".
                    LinearProgressIndicator(
                        progress = { active.first().progress / 100f },
                        modifier = Modifier.fillMaxWidth().height(6.dp),
                        color = JicWine,
                        trackColor = JicOutline,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text("${active.first().progress}%", color = JicWhite, fontSize = 10.sp, fontWeight = FontWeight.Black)
                } else {
                    Text("INACTIVO", color = JicWhite, fontSize = 22.sp, fontWeight = FontWeight.Black)
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    when (role) {
                        // Each role reads a different pair of counts. In the last branch pending
                        // means any status other than exactly "Cerrada", compared
                        // case-sensitively: with three orders of which one is "Cerrada", the text
                        // says 2 pending.
                        UserRole.SUPERADMIN -> "${planning.size} planificaciones y ${active.size} servicios activos en todas las flotas."
                        UserRole.FOREMAN -> "${active.size} equipos en ejecución y ${planning.size} planes documentales."
                        else -> "${active.size} servicios y ${workOrders.count { it.status != "Cerrada" }} fichas pendientes."
                    },
                    color = Color(0xFFE0B5BF),
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(22.dp))
                // FOREMAN is sent to FINANCE and every other role to ACTIVE; for CLIENT that
                // section is empty, because activeServices is empty for that role.
                Button(
                    onClick = { onSelect(if (role == UserRole.FOREMAN) ModuleSection.FINANCE else ModuleSection.ACTIVE) },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
                ) { Text(if (role == UserRole.FOREMAN) "GESTIONAR FINANZAS" else "GESTIONAR OPERACIONES", color = JicWhite, fontWeight = FontWeight.Black) }
            }
        }
    }
    // Both headings live in one lazy item, so they scroll as a unit.
    item {
        Text(
            if (role == UserRole.FOREMAN) "Planificación semanal" else "Agenda de Turnos",
            modifier = Modifier.fillMaxWidth(),
            color = JicWhite,
            fontSize = 15.sp,
            fontWeight = FontWeight.Black,
        )
        Text(
            "TIEMPO REAL SINCRONIZADO",
            Modifier.fillMaxWidth().padding(bottom = 12.dp),
            color = JicWineLight,
            fontSize = 9.sp,
            fontWeight = FontWeight.Black,
        )
    }
    // At most the first six orders are listed; the emptiness test below uses the full list, which
    // gives the same answer.
    val userWorkOrders = workOrders.take(6)
    if (workOrders.isEmpty()) {
        item { ModuleEmptyCard("Todavía no hay órdenes conectadas para esta sesión.") }
    } else {
        // Rows are keyed by order code, so two visible orders sharing a code would make the lazy
        // list reject the key.
        items(userWorkOrders, key = { it.code }, contentType = { "portal_work_order" }) {
            WorkOrderCard(it) {}
        }
    }
    // Only FOREMAN gets the shortcut card that switches to CUSTOMERS.
    if (role == UserRole.FOREMAN) {
        item {
            Card(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                shape = RoundedCornerShape(4.dp),
                colors = CardDefaults.cardColors(containerColor = JicWhite),
                border = BorderStroke(1.dp, JicOutline),
            ) {
                Column(Modifier.padding(18.dp)) {
                    Text("Oportunidades con mayor riesgo", color = JicInk, fontSize = 12.sp, fontWeight = FontWeight.Black)
                    Spacer(Modifier.height(8.dp))
                    Text("Revisá el último contacto registrado y su peso promedio en la base viva.", color = JicMuted, fontSize = 11.sp)
                    Spacer(Modifier.height(12.dp))
                    Button(
                        onClick = { onSelect(ModuleSection.CUSTOMERS) },
                        modifier = Modifier.fillMaxWidth().height(46.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = JicInk),
                    ) { Text("VER CLIENTES", color = JicWhite, fontWeight = FontWeight.Black) }
                }
            }
        }
    }
}

/**
 * Active services list with a count in the header and a padded empty card when nothing is in
 * progress.
 */
private fun LazyListScope.activeServicesContent(services: List<ActiveService>) {
    item { ModulePageTitle("GESTIÓN DE SERVICIOS ACTIVOS", "${services.size} en dominio activo", "Control de Despacho") }
    if (services.isEmpty()) {
        item {
            ModuleEmptyCard("Ninguna orden de servicio se encuentra en curso.", Modifier.padding(top = 72.dp))
        }
    } else {
        // The key joins three fields as one string, for example work order "OT-12", asset "P3" and
        // system "Hidráulico" give "OT-12P3Hidráulico"; two rows with the same three values would
        // produce the same key.
        items(services, key = { it.workOrder + it.asset + it.system }, contentType = { "active_service" }) { service ->
            ActiveServiceTile(service)
        }
    }
}

/**
 * Planning list builder: a tab row, a folder heading and a single pending entry.
 */
private fun LazyListScope.planningContent(
    planning: List<PendingService>,
    tab: ForemanTab,
    onTabSelected: (ForemanTab) -> Unit
) {
    item { ModulePageTitle("PLANIFICACIÓN DE CAMPO", "${planning.size} pendientes de revisar", "Despacho en tiempo real sincronizado") }
    item {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // One equal-width button per ForemanTab entry; the selected one is filled with the
            // wine colour, and EXECUTION is labelled "EN EJECUCIÓN" while any other entry is
            // labelled "PLANIFICACIONES".
            ForemanTab.entries.forEach { item ->
                val selected = tab == item
                Button(
                    onClick = { onTabSelected(item) },
                    modifier = Modifier.weight(1f).height(38.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (selected) JicWineLight else JicCharcoal,
                        contentColor = JicWhite,
                    ),
                ) { Text(if (item == ForemanTab.EXECUTION) "EN EJECUCIÓN" else "PLANIFICACIONES", fontSize = 9.sp, fontWeight = FontWeight.Black) }
            }
        }
    }
    item {
        Text(
            "Carpeta #1",
            Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 16.dp),
            color = JicWhite,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
        )
    }
    // Only the first pending entry is rendered; the header counts the whole list, so with five
    // pending items it says 5 while one row is shown.
    val first = planning.firstOrNull()
    if (first == null) {
        item { ModuleEmptyCard("No hay pendientes documentales en este periodo.") }
    } else {
        item { PlanningRow(first) }
    }
}

/**
 * Equipment list builder; it adds no empty-state card, so an empty list shows only the header with
 * "0 Sistemas conectados".
 */
private fun LazyListScope.equipmentsContent(equipment: List<Equipment>) {
    item { ModulePageTitle("GESTIÓN DE EQUIPOS", "History ledger operativo", "${equipment.size} Sistemas conectados") }
    // Key and content type are passed as function references that the overload calls with the item
    // index; the item content is built once from the list.
    items(equipment.size, ::equipmentKey, ::equipmentContentType, equipmentItemContent(equipment))
}

// Content of the equipment detail list: header, technical card, optional employee action,
// then the equipment's work orders and review history.
private fun LazyListScope.equipmentDetailContent(
    role: UserRole,
    workOrders: List<WorkOrder>,
    reviews: List<ReviewRecord>,
    onBack: () -> Unit,
    equipment: Equipment,
    onEmployeeAction: () -> Unit,
    onOpenWorkOrder: (WorkOrder) -> Unit
) {
    // The back button and the page title share one lazy item and scroll together.
    item {
        TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp)) {
            Text("VOLVER", color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
        }
        ModulePageTitle("FICHA DEL EQUIPO", equipment.description, "Historial técnico y documental · ${equipment.code}")
    }
    item {
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = ModuleDarkPanel),
        ) {
            Column(Modifier.padding(17.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.QrCode2,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp),
                        tint = JicWineLight,
                    )
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        // Kotlin's uppercase is locale-invariant with or without Locale.ROOT, so
                        // this gives the same result as the no-argument calls used elsewhere in
                        // this file.
                        Text(equipment.type.uppercase(Locale.ROOT), color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
                        Text(equipment.description, color = JicWhite, fontSize = 18.sp, fontWeight = FontWeight.Black)
                    }
                    ModuleStatusPill(equipment.status)
                }
                HorizontalDivider(Modifier.padding(vertical = 12.dp), color = Color(0xFF34383C))
                // The grey label colour is passed explicitly because ModuleInfoLine's default
                // colours are meant for light cards and this card is dark.
                ModuleInfoLine("Código", equipment.code, JicWhite, Color(0xFFC8CBCE))
                ModuleInfoLine("Próxima revisión", equipment.nextDue, JicWineLight, Color(0xFFC8CBCE))
                Text(
                    "El QR técnico del equipo se habilitará al conectar la identidad segura y el historial compartido.",
                    Modifier.padding(top = 10.dp),
                    color = Color(0xFFBFC2C5),
                    fontSize = 11.sp,
                    lineHeight = 16.sp,
                )
            }
        }
    }
    // Only EMPLOYEE can start a review from here; the button calls the action that the screen
    // wires to onReview.
    if (role == UserRole.EMPLOYEE) {
        item {
            Button(
                onClick = onEmployeeAction,
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(7.dp),
                colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
            ) { Text("REGISTRAR REVISIÓN", color = JicWhite, fontWeight = FontWeight.Black) }
        }
    }
    item { SectionTitle("Órdenes de trabajo") }
    if (workOrders.isEmpty()) {
        item { ModuleEmptyCard("Este equipo todavía no tiene órdenes registradas.") }
    } else {
        // Keyed by order code; tapping a card passes that same order object to onOpenWorkOrder.
        items(workOrders, key = { it.code }) { order ->
            WorkOrderCard(order) { onOpenWorkOrder(order) }
        }
    }
    item { SectionTitle("Historial de revisiones") }
    if (reviews.isEmpty()) {
        item { ModuleEmptyCard("Este equipo todavía no tiene revisiones registradas.") }
    } else {
        // Keyed by review code; a new EquipmentDetailReviewItem over the reviews list is built per
        // item and invoked with the index.
        items(reviews.size, { reviews[it].code }) { with(EquipmentDetailReviewItem(reviews)) { invoke(it) } }
    }
    // Trailing spacer so the last history row does not sit against the list's bottom edge.
    item { Spacer(Modifier.height(24.dp)) }
}

/**
 * Finance list builder: FOREMAN gets a conversion-focused title, a quote access card and an
 * explanatory note, while other roles see the invoice count in the title.
 */
private fun LazyListScope.financeContent(
    quotes: List<FinancialDocument>,
    invoices: List<FinancialDocument>,
    role: UserRole
) {
    item {
        ModulePageTitle(
            "FINANZAS DE CAMPO",
            if (role == UserRole.FOREMAN) "Conversión presupuesto → factura." else "${invoices.size} cobros registrados",
            if (role == UserRole.FOREMAN) "Según foremanPrompt.md" else "Control vivo de documentos",
        )
    }
    if (role == UserRole.FOREMAN) {
        item { LiveQuoteAccessCard() }
    }
    item {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Both indicators are plain list sizes of the documents passed in.
            FinanceKpi("COTIZACIONES", "${quotes.size}", "EN RVISIÓN")
            FinanceKpi("FACTURAS", "${invoices.size}", "SINCRONIZADAS")
        }
    }
    if (role == UserRole.FOREMAN) {
        item {
            Text(
                "Cada presupuesto pasa a factura al aceptarse; la cobranza nace de un origen único.",
                color = JicGrey,
                fontSize = 10.sp,
            )
        }
    }
    item { Text("Cotizaciones", color = JicWhite, fontSize = 16.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(top = 8.dp)) }
    // Neither document list has an empty-state card; with no quotes the heading is followed
    // directly by the invoice heading.
    items(quotes.size, ::quoteKey, ::quoteContentType, quoteItemContent(quotes))
    item { Text("Facturas de cobro", color = JicWhite, fontSize = 16.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(top = 12.dp)) }
    items(invoices.size, ::invoiceKey, ::invoiceContentType, invoiceItemContent(invoices))
}

private fun LazyListScope.customerDiscoveryContent(customers: List<Customer>) {
    // Sorted on each build, highest priority first; Kotlin's sort is stable, so priorities 2, 5, 5
    // come out as 5, 5, 2 with the two fives in their original order.
    val ranked = customers.sortedByDescending(Customer::priority)
    item {
        ModulePageTitle(
            "DISCOVERY DE CLIENTES",
            "Auto-generado desde la base viva",
            "Priorización por semáforo y enfoque comercial",
        )
    }
    item {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            colors = CardDefaults.cardColors(containerColor = JicInk),
        ) {
            Column(Modifier.padding(16.dp)) {
                Text("CIRCUITO LLAVE EN MANO", color = JicWineLight, fontSize = 9.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(10.dp))
                listOf(
                    "1. Demanda: obra y certificación.",
                    "2. Compliance documental.",
                    "3. Visita comercial.",
                    "4. Factura única de visita.",
                ).forEach { Text(it, color = JicWhite, fontSize = 12.sp) }
            }
        }
    }
    item { SectionTitle("Semáforo de discovery") }
    item { Text("Criterio: antigüedad de contacto, gap documental y señales de portal.", color = JicMuted, fontSize = 11.sp) }
    item { Text("Seguimiento remoto pendiente", color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(top = 8.dp)) }
    item {
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(4.dp), colors = CardDefaults.cardColors(containerColor = JicSilver)) {
            Text("CallingBox queda reservado para el siguiente ciclo; la etapa actual usa botón de seguimiento.", Modifier.padding(15.dp), color = JicInk, fontSize = 11.sp)
        }
    }
    if (ranked.isEmpty()) {
        item { ModuleEmptyCard("La base comercial todavía no tiene clientes para priorizar.") }
    } else {
        // Rows are keyed by customer code and share one content type, so the lazy list can reuse
        // any prospect row for another.
        items(
            ranked.size,
            { index -> ranked[index].code },
            { "customer_prospect" },
            customerProspectItemContent(ranked),
        )
    }
}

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
    // Unkeyed remember, so this counter lives as long as the screen is in composition; write
    // helpers bump it to force reloads without the parent.
    val reloadKey = remember { mutableIntStateOf(0) }
    // The reload key is the sum of both counters, for example local 2 plus parent 5 gives 7; a
    // reload happens whenever this sum changes.
    val version = reloadKey.intValue + refreshKey
    // Reads the order again only when the code or the sum changes, not on every recomposition.
    val order = remember(orderCode, version) {
        repo.getOrder(orderCode)
    }
    // When the code does not resolve, the screen shows a back button and a notice and returns
    // before any of the state below is created.
    if (order == null) {
        Column(Modifier.fillMaxSize().padding(18.dp)) {
            TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp)) { Text("Volver") }
            ModuleEmptyCard("No se encontró la orden $orderCode.")
        }
        return
    }
    // Keyed only on orderCode, not on the version, so reloads after saving do not overwrite
    // checklist edits that are still in memory; it is read once per order code.
    val checklist = remember(orderCode) { mutableStateOf(repo.getChecklist(order)) }
    // The default category matches the first chip, so one chip always appears selected.
    val evidenceCategory = remember { mutableStateOf("Foto / registro") }
    val evidenceDescription = remember { mutableStateOf("") }
    // The evidence text, category and message draft are unkeyed, so they keep their text if the
    // screen is reused with another orderCode.
    val draft = remember { mutableStateOf("") }
    // Events, evidence and messages all reload on the version sum, so each write helper's counter
    // bump refreshes them together.
    val events = remember(orderCode, version) { repo.getEvents(orderCode) }
    val evidence = remember(orderCode, version) { repo.getEvidence(orderCode) }
    val messages = remember(orderCode, version) { repo.getMessages(orderCode) }
    // Null for any status outside the four-step chain, such as the finalized or closed states,
    // which hides the advance button.
    val nextStatus = nextStatus(order.status)
    // An empty checklist never counts as complete, so an order with no controls cannot reach the
    // finalized state from this screen.
    val checklistComplete = checklist.value.isNotEmpty() && checklist.value.all { it.completed }
    // Evidence counts if either the order's stored count is above zero or the reloaded evidence
    // list has entries.
    val evidenceAvailable = order.evidenceCount > 0 || evidence.isNotEmpty()
    // The gate only applies to the finishing step: from "En sitio" the next step is always
    // allowed, while from "En ejecución" with 4 of 5 controls done the button is disabled.
    val canFinish = nextStatus != "Finalizada pendiente de conformidad" || (checklistComplete && evidenceAvailable)
    // EMPLOYEE writes as the technician label and every other role, SUPERADMIN included, as the
    // client label.
    val actor = if (role == UserRole.EMPLOYEE) "Técnico JIC" else "Cliente JIC"

    // A scrolling Column composes every message and event at once, not lazily. verticalScroll
    // comes before padding, so the padding scrolls with the content.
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
            colors = CardDefaults.cardColors(containerColor = JicWhite),
            border = BorderStroke(1.dp, ModuleDivider)
        ) {
            Column(Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ModuleStatusPill(order.status)
                    Spacer(Modifier.weight(1f))
                    Text(
                        "Prioridad ${order.priority}",
                        color = JicWineLight,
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
        // The advance control appears only for EMPLOYEE and only while the chain has a next step.
        if (role == UserRole.EMPLOYEE && nextStatus != null) {
            Spacer(Modifier.height(14.dp))
            ModuleSectionTitle(
                "OPERACIÓN TÉCNICA",
                "Avance de la intervención"
            )
            // The helper writes first, then moves reloadKey so this screen re-reads the order, then
            // tells the parent so its own lists refresh.
            Button(
                onClick = { updateOrderStatusAndNotify(repo, order, nextStatus, actor, onChanged, reloadKey) },
                enabled = canFinish,
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(7.dp),
                colors = ButtonDefaults.buttonColors(containerColor = JicWineLight)
            ) {
                Icon(Icons.Filled.Schedule, null); Spacer(Modifier.width(8.dp))
                // The label names the target step, so an order in "Programada" shows the action
                // for "En camino".
                Text(statusAction(nextStatus), fontWeight = FontWeight.Black)
            }
            // The hint appears whenever the gate is closed, which only happens when the next step
            // is the finishing one.
            if (!canFinish) {
                Text(
                    "Para finalizar se requieren todos los controles y al menos una evidencia registrada.",
                    color = JicWineLight,
                    fontSize = 11.sp,
                    lineHeight = 16.sp,
                    modifier = Modifier.padding(top = 6.dp)
                )
            }
        }
        // Only a client, and only on the exact finalized status string, can close the order.
        if (role == UserRole.CLIENT && order.status == "Finalizada pendiente de conformidad") {
            Spacer(Modifier.height(14.dp))
            Button(
                onClick = { closeOrderWithConformity(repo, order, actor, onChanged, reloadKey) },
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
            // coerceAtLeast(1) keeps an empty checklist from dividing by zero: 0 done of 0 gives 0
            // / 1, and 3 done of 4 gives 0.75.
            LinearProgressIndicator(
                progress = { checklist.value.count { it.completed }.toFloat() / checklist.value.size.coerceAtLeast(1) },
                modifier = Modifier.fillMaxWidth().height(7.dp).clip(CircleShape),
                color = JicWineLight,
                trackColor = Color(0xFFE2E2E2)
            )
            val completed = checklist.value.count { it.completed }
            Text(
                "$completed de ${checklist.value.size} controles",
                color = ModuleMutedInk,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp)
            )
            // Rows are addressed by index; the card tap flips the value captured in item, while
            // the checkbox writes the value it reports.
            checklist.value.forEachIndexed { index, item ->
                Card(
                    onClick = { toggleChecklistItem(checklist, index, item) },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (item.completed) Color(0xFFF5E8EB) else JicWhite
                    ),
                    border = BorderStroke(1.dp, if (item.completed) JicWineLight else ModuleDivider)
                ) {
                    Row(Modifier.padding(horizontal = 9.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = item.completed,
                            onCheckedChange = { checked -> setChecklistItemCompleted(checklist, index, item, checked) },
                            colors = CheckboxDefaults.colors(checkedColor = JicWineLight)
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

            // Only this button persists the checklist; toggles before it exist only in the
            // remembered state and are gone when the screen leaves composition.
            OutlinedButton(
                onClick = { saveChecklistAndNotify(repo, order, actor, onChanged, checklist, reloadKey) },
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                border = BorderStroke(1.dp, JicWineLight),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = JicWineLight)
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
                // Three fixed categories; the selected label string itself is sent as the evidence
                // category.
                listOf("Foto / registro", "Medición", "Material").forEach { category ->
                    FilterChip(
                        selected = evidenceCategory.value == category,
                        onClick = { evidenceCategory.value = category },
                        label = { Text(category, fontSize = 10.sp, maxLines = 1) },
                        modifier = Modifier.weight(1f),
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = Color(0xFFF4DDE2),
                            selectedLabelColor = JicWine
                        )
                    )
                }
            }
            OutlinedTextField(
                value = evidenceDescription.value,
                onValueChange = { updateEvidenceDescription(it, evidenceDescription) },
                label = { Text("Descripción obligatoria") },
                placeholder = { Text("Qué se observó, qué se cambió y cuál es el resultado") },
                modifier = Modifier.fillMaxWidth().heightIn(min = 100.dp),
                colors = moduleFieldColors()
            )
            // Enabled only when the description has non-whitespace text.
            Button(
                onClick = { addEvidenceAndNotify(repo, order, actor, onChanged, evidenceCategory, evidenceDescription, reloadKey) },
                enabled = evidenceDescription.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth().padding(top = 7.dp),
                colors = ButtonDefaults.buttonColors(containerColor = JicWineLight)
            ) { Text("Registrar evidencia") }
        }
        Spacer(Modifier.height(18.dp))
        ModuleSectionTitle(
            "COMUNICACIÓN",
            "Mensajes vinculados a la orden"
        )
        // With no messages the empty card shows and the loop below adds nothing.
        if (messages.isEmpty()) ModuleEmptyCard("Todavía no hay mensajes en esta orden.")
        // Messages are shown in the reverse of the order getMessages returns.
        messages.reversed().forEach { message ->
            Card(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (message.senderRole == "Técnico") Color(0xFFF5E8EB) else JicWhite
                ),
                border = BorderStroke(1.dp, ModuleDivider)
            ) {
                Column(Modifier.padding(13.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Filled.Person,
                            null,
                            tint = JicWineLight,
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
        // Positional arguments are value, onValueChange and modifier in that order.
        OutlinedTextField(
            draft.value,
            { updateMessageDraft(it, draft) },
            Modifier.fillMaxWidth().padding(top = 5.dp),
            label = { Text("Mensaje") },
            leadingIcon = { Icon(Icons.Filled.Edit, null) },
            colors = moduleFieldColors()
        )
        // Disabled for blank drafts, so whitespace-only messages are never sent; the repository
        // stores the text trimmed.
        Button(
            onClick = { addMessageAndNotify(role, repo, order, actor, onChanged, draft, reloadKey) },
            enabled = draft.value.isNotBlank(),
            modifier = Modifier.fillMaxWidth().padding(top = 7.dp),
            colors = ButtonDefaults.buttonColors(containerColor = JicWineLight)
        ) { Text("Enviar mensaje") }
        Text("Los mensajes quedan vinculados a la orden en este teléfono. El intercambio entre dispositivos se activará con el servidor seguro JIC.", color = ModuleMutedInk, fontSize = 10.sp, lineHeight = 14.sp, modifier = Modifier.padding(top = 6.dp))
        Spacer(Modifier.height(18.dp))
        ModuleSectionTitle("HISTORIAL", "Trazabilidad de la intervención")
        // Events keep the repository order, unlike messages above, which are reversed.
        events.forEach { event ->
            Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.Top) {
                Box(
                    Modifier.size(34.dp).clip(CircleShape).background(Color(0xFFF8E7EA)),
                    contentAlignment = Alignment.Center
                ) { Icon(Icons.Filled.History, null, tint = JicWineLight, modifier = Modifier.size(18.dp)) }
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(event.title, color = ModuleInk, fontWeight = FontWeight.Black, fontSize = 13.sp)
                    Text(event.detail, color = ModuleMutedInk, fontSize = 11.sp, lineHeight = 15.sp)
                    Text(
                        "${event.actor} · ${event.dateTime}",
                        color = JicWineLight,
                        fontSize = 9.sp,
                        modifier = Modifier.padding(top = 3.dp)
                    )
                }
            }
        }
        Spacer(Modifier.height(18.dp))
    }
}

/**
 * The counter bump re-runs the version-keyed reads of this screen; without it the new status would
 * only appear after the parent changed refreshKey.
 */
private fun updateOrderStatusAndNotify(
    repository: LocalRepository,
    order: WorkOrder,
    next: String,
    actor: String,
    onDone: () -> Unit,
    refreshCounter: MutableIntState
) {
    // The event detail text comes from statusDetail for the new status.
    repository.updateOrderStatus(order.code, next, actor, detail = statusDetail(next))
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

/**
 * Moves the order straight to "Cerrada" with a fixed conformity note, using the same write, bump,
 * notify order.
 */
private fun closeOrderWithConformity(
    repository: LocalRepository,
    order: WorkOrder,
    actor: String,
    onDone: () -> Unit,
    refreshCounter: MutableIntState
) {
    repository.updateOrderStatus(
        code = order.code,
        status = "Cerrada",
        actor = actor,
        detail = "El cliente registró su conformidad con el servicio."
    )
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

/**
 * The list is copied before the replacement because assigning a new list is what makes the state
 * notify readers; changing the old list in place would not.
 */
private fun toggleChecklistItem(checklist: MutableState<List<WorkOrderChecklistItem>>, index: Int, item: WorkOrderChecklistItem) {
    val updated = checklist.value
        .toMutableList()
        .apply { this[index] = item.copy(completed = !item.completed) }
    checklist.value = updated
}

/**
 * Same copy-and-assign pattern, but writes the checkbox's reported value instead of negating the
 * captured one.
 */
private fun setChecklistItemCompleted(checklist: MutableState<List<WorkOrderChecklistItem>>, index: Int, item: WorkOrderChecklistItem, completed: Boolean) {
    val updated = checklist.value
        .toMutableList()
        .apply { this[index] = item.copy(completed = completed) }
    checklist.value = updated
}

/**
 * Saves the in-memory list as it stands, then refreshes this screen and the parent.
 */
private fun saveChecklistAndNotify(
    repository: LocalRepository,
    order: WorkOrder,
    actor: String,
    onDone: () -> Unit,
    checklist: MutableState<List<WorkOrderChecklistItem>>,
    refreshCounter: MutableIntState
) {
    repository.saveChecklist(order.code, checklist.value, actor)
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

private fun updateEvidenceDescription(value: String, evidenceDescription: MutableState<String>) {
    evidenceDescription.value = value
}

private fun addEvidenceAndNotify(
    repository: LocalRepository,
    order: WorkOrder,
    actor: String,
    onDone: () -> Unit,
    evidenceCategory: MutableState<String>,
    evidenceDescription: MutableState<String>,
    refreshCounter: MutableIntState
) {
    // A null result stops here without clearing the text, refreshing or notifying, so the
    // technician can retry with the same description.
    val evidence = repository.addEvidence(order.code, actor, evidenceCategory.value, evidenceDescription.value)
    if (evidence == null) return
    // Only the description is cleared; the category stays chosen for the next evidence.
    evidenceDescription.value = ""
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

private fun updateMessageDraft(value: String, messageDraft: MutableState<String>) {
    messageDraft.value = value
}

private fun addMessageAndNotify(
    role: UserRole,
    repository: LocalRepository,
    order: WorkOrder,
    authorName: String,
    onDone: () -> Unit,
    messageDraft: MutableState<String>,
    refreshCounter: MutableIntState
) {
    // EMPLOYEE sends as "Técnico" and every other role as "Cliente", the value the message cards
    // test for tinting.
    val senderRole = if (role == UserRole.EMPLOYEE) "Técnico" else "Cliente"
    val message = repository.addMessage(order.code, authorName, senderRole, messageDraft.value)
    // On a null result the draft is kept and nothing reloads.
    if (message == null) return
    messageDraft.value = ""
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

/**
 * Three stacked texts (eyebrow, title, message) with no container of their own, so the caller's
 * layout decides how they are arranged.
 */
@Composable
internal fun ModulePageTitle(eyebrow: String, title: String, message: String) {
    Text(
        eyebrow,
        color = JicWineLight,
        fontSize = 10.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 1.2.sp
    )
    Text(
        title,
        color = ModuleInk,
        fontSize = 25.sp,
        fontWeight = FontWeight.Black,
        lineHeight = 29.sp
    )
    Text(
        message,
        color = ModuleMutedInk,
        fontSize = 12.sp,
        lineHeight = 17.sp
    )
}

@Composable
internal fun ModuleSectionTitle(eyebrow: String, title: String) {
    Text(
        eyebrow,
        color = JicWineLight,
        fontSize = 10.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 1.1.sp
    )
    Text(
        title,
        modifier = Modifier.padding(bottom = 4.dp),
        color = ModuleInk,
        fontSize = 19.sp,
        fontWeight = FontWeight.Black
    )
}

/**
 * The label's weight pushes the value to the right edge; the default colours suit light cards, and
 * dark panels pass their own.
 */
@Composable
private fun ModuleInfoLine(label: String, value: String, valueColor: Color = ModuleInk, labelColor: Color = ModuleMutedInk) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = labelColor,
            fontSize = 12.sp
        )
        Text(
            value,
            color = valueColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The label is uppercased and placed over its value next to an 18 dp icon.
 */
@Composable
private fun ModuleIconLine(icon: ImageVector, label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Icon(icon, null, modifier = Modifier.size(18.dp), tint = JicWineLight)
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
        // Checked in order, case-insensitively: "cerrada" turns green, "En sitio" amber, and
        // "Finalizada pendiente de conformidad" matches neither test and falls to the last branch.
        status.contains("Cerrada", true) || status.contains("Operativo", true) -> ModuleSuccess
        status.contains("En ejecución", true) || status.contains("En sitio", true) -> Color(0xFF9B5A00)
        else -> JicWineLight
    }
    // The pill background uses the same colour at 14% alpha, so the text and its background always
    // share a hue.
    Surface(shape = RoundedCornerShape(20.dp), color = color.copy(alpha = 0.14f)) {
        Text(status.uppercase(), modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp), color = color, fontSize = 8.sp, fontWeight = FontWeight.Black, maxLines = 1)
    }
}

// The rest of this file holds the service management screens' small shared
// cards, notices, field colors and the status text helpers used by the work order screens.

@Composable
internal fun ModuleEmptyCard(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier is applied to the card, and nothing forces full width here.
    Card(
        modifier = modifier,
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
 * Fixed notice with no inputs and no state.
 */
@Composable
internal fun LocalOperationNotice() {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF4E5)),
        border = BorderStroke(1.dp, Color(0xFFE2A443))
    ) {
        Text(
            text = "JIC360 guarda esta operación en el teléfono y desbloquea el trabajo inmediatamente. La sincronización con el backend queda preparada para conectar la API cuando el contrato remoto esté activo.",
            modifier = Modifier.padding(14.dp),
            color = ModuleInk,
            fontSize = 12.sp,
            lineHeight = 17.sp
        )
    }
}

/**
 * Only the focused colours are overridden; unfocused colours keep the Material defaults.
 */
@Composable
internal fun moduleFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = JicWineLight,
    focusedLabelColor = JicWineLight,
    cursorColor = JicWineLight,
    focusedLeadingIconColor = JicWineLight
)

/**
 * Four-step chain matched exactly and case-sensitively: "Programada" goes to "En camino" and then
 * to "En sitio"; "en camino" in lower case, "Cerrada" or any other text gives null.
 */
private fun nextStatus(current: String): String? = when (current) {
    "Programada" -> "En camino"
    "En camino" -> "En sitio"
    "En sitio" -> "En ejecución"
    "En ejecución" -> "Finalizada pendiente de conformidad"
    else -> null
}

/**
 * Takes the target status, not the current one, so "En sitio" yields the arrival action.
 */
private fun statusAction(status: String): String = when (status) {
    "En camino" -> "INICIAR DESPLAZAMIENTO"
    "En sitio" -> "REGISTRAR ARRIBO"
    "En ejecución" -> "INICIAR TRABAJO"
    "Finalizada pendiente de conformidad" -> "FINALIZAR TRABAJO"
    else -> "ACTUALIZAR ESTADO"
}

/**
 * Also keyed on the target status; the fallback text is used only for statuses outside the chain.
 */
private fun statusDetail(status: String): String = when (status) {
    "En camino" -> "El técnico inició el desplazamiento hacia el establecimiento."
    "En sitio" -> "El técnico registró su arribo al lugar de la intervención."
    "En ejecución" -> "La tarea técnica se encuentra en ejecución."
    "Finalizada pendiente de conformidad" -> "La intervención técnica fue finalizada y espera la conformidad del cliente."
    else -> "Se actualizó el avance de la orden de servicio."
}
