package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AssignmentTurnedIn
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.data.Equipment
import ar.com.torbenix.jic360.data.ReviewRecord
import ar.com.torbenix.jic360.data.WorkOrder
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWineLight
import java.util.Locale

private val ModuleDarkPanel = Color(0xFF101316)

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
    // same composition does not reset it. CUSTOMER starts on EQUIPMENT, SUPERADMIN and EMPLOYEE on
    // ACTIVE, and the remaining roles on CALENDAR.
    var section by remember {
        mutableStateOf(
            when (session.role) {
                UserRole.CUSTOMER -> ModuleSection.EQUIPMENT
                UserRole.SUPERADMIN, UserRole.EMPLOYEE -> ModuleSection.ACTIVE
                else -> ModuleSection.CALENDAR
            },
        )
    }
    var foremanTab by remember { mutableStateOf(ForemanTab.EXECUTION) }

    // FOREMAN reads from data.execution, not data.activeServices, and only keeps rows whose
    // foremanCode matches the session profile. CUSTOMER and other roles see an empty list, so
    // their dashboard shows "INACTIVO".
    val activeServices = when (session.role) {
        UserRole.SUPERADMIN -> data.activeServices
        UserRole.EMPLOYEE -> data.activeServices.filter { it.assignedEmployeeCode == session.profileCode }
        UserRole.FOREMAN -> data.execution.filter { it.foremanCode == session.profileCode }
        else -> emptyList()
    }
    val pendingPlanning = when (session.role) {
        UserRole.SUPERADMIN, UserRole.FOREMAN -> data.planning
        else -> emptyList()
    }
    // Keyed on role and profile code, so switching sessions refilters the list. The when is
    // exhaustive over UserRole, with no else, so adding a role forces a decision here. FOREMAN
    // sees every work order, like SUPERADMIN.
    val visibleWorkOrders = remember(data.workOrders, session.role, session.profileCode) {
        data.workOrders.filter { workOrder ->
            when (session.role) {
                UserRole.SUPERADMIN -> true
                UserRole.CUSTOMER -> workOrder.customerCode == session.profileCode
                UserRole.EMPLOYEE -> workOrder.assignedEmployeeCode == session.profileCode
                UserRole.FOREMAN -> true
                UserRole.UNASSIGNED_EMPLOYEE -> false
            }
        }
    }
    // Each role lists only the sections its bar can reach. Selecting a section also clears
    // feedback, so a message from one section does not linger on the next. CUSTOMER and
    // UNASSIGNED_EMPLOYEE get an empty bar, so CUSTOMER stays on its initial EQUIPMENT section.
    val bottomBar: @Composable () -> Unit = when (session.role) {
        UserRole.SUPERADMIN ->
            @Composable {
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

        UserRole.EMPLOYEE ->
            @Composable {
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

        UserRole.FOREMAN ->
            @Composable {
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

        else -> {}
    }
    val topBar: @Composable () -> Unit = {
        OperationalPreviewTopBar(
            roleLabel = if (session.role == UserRole.SUPERADMIN) "Superadmin" else "Personal",
            state = syncState,
            isRefreshing = isPreviewSyncing,
            onRefresh = onRefreshPreview,
        )
    }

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
            // UNASSIGNED_EMPLOYEE gets no list content at all, whatever section is selected; the
            // top bar still renders so the user can refresh once a role is assigned.
            if (session.role == UserRole.UNASSIGNED_EMPLOYEE) return@LazyColumn
            // The else branch covers CALENDAR and any section not listed. The FOREMAN bar labels
            // CALENDAR "PLANIFICACIÓN", but that tab still lands on the dashboard, not on
            // planningContent.
            when (section) {
                ModuleSection.ACTIVE -> activeServicesContent(activeServices)
                ModuleSection.PLANNING -> planningContent(pendingPlanning, foremanTab) { foremanTab = it }
                ModuleSection.EQUIPMENT -> equipmentsContent(data.equipment)
                ModuleSection.FINANCE -> financeContent(data.quotes, data.invoices, session.role)
                ModuleSection.CUSTOMERS -> customerDiscoveryContent(data.customers)
                else -> dashboardContent(activeServices, pendingPlanning, visibleWorkOrders, role = session.role) {
                    section = it
                }
            }
        }
    }
}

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
            border = BorderStroke(1.dp, JicArcylicLoaded),
        ) {
            Column(Modifier.padding(22.dp)) {
                Text(
                    if (role == UserRole.EMPLOYEE) "ASIGNACIONES PERSONALES" else "Estación Activa",
                    color = JicWineLight,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                )
                Spacer(Modifier.height(26.dp))
                // Only the first active service is featured. Progress is treated as a percentage,
                // so 75 gives a bar at 0.75.
                if (active.isNotEmpty()) {
                    Text(active.first().system.uppercase(), color = JicWhite, fontSize = 22.sp, fontWeight = FontWeight.Black)
                    Spacer(Modifier.height(10.dp))
                    LinearProgressIndicator(
                        progress = { active.first().progress / 100f },
                        modifier = Modifier.fillMaxWidth().height(6.dp),
                        color = JicWine,
                        trackColor = JicArcylicLoaded,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text("${active.first().progress}%", color = JicWhite, fontSize = 10.sp, fontWeight = FontWeight.Black)
                } else {
                    Text("INACTIVO", color = JicWhite, fontSize = 22.sp, fontWeight = FontWeight.Black)
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    when (role) {
                        UserRole.SUPERADMIN -> "${planning.size} planificaciones y ${active.size} servicios activos en todas las flotas."
                        UserRole.FOREMAN -> "${active.size} equipos en ejecución y ${planning.size} planes documentales."
                        else -> "${active.size} servicios y ${workOrders.count { it.status != "Completado" }} fichas pendientes."
                    },
                    color = Color(0xFFE0B5BF),
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(22.dp))
                Button(
                    onClick = { onSelect(if (role == UserRole.FOREMAN) ModuleSection.FINANCE else ModuleSection.ACTIVE) },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
                ) { Text(if (role == UserRole.FOREMAN) "GESTIONAR FINANZAS" else "GESTIONAR OPERACIONES", color = JicWhite, fontWeight = FontWeight.Black) }
            }
        }
    }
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
    // Only the first six orders are shown. The empty check uses the full list, which gives the
    // same result because take(6) is empty only when the source is.
    val userWorkOrders = workOrders.take(6)
    if (workOrders.isEmpty()) {
        item { ModuleEmptyState("Todavía no hay órdenes conectadas para esta sesión.") }
    } else {
        // Keys are work order codes, so duplicate codes would make LazyColumn throw. The row click
        // is a no-op here.
        items(userWorkOrders, key = { it.code }, contentType = { "portal_work_order" }) {
            WorkOrderRow(it) {}
        }
    }
    if (role == UserRole.FOREMAN) {
        item {
            Card(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                shape = RoundedCornerShape(4.dp),
                colors = CardDefaults.cardColors(containerColor = JicWhite),
                border = BorderStroke(1.dp, JicArcylicLoaded),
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

private fun LazyListScope.activeServicesContent(services: List<ActiveService>) {
    item { ModulePageTitle("GESTIÓN DE SERVICIOS ACTIVOS", "${services.size} en dominio activo", "Control de Despacho") }
    if (services.isEmpty()) {
        item {
            ModuleEmptyState("Ninguna orden de servicio se encuentra en curso.", Modifier.padding(top = 72.dp))
        }
    } else {
        // The key concatenates workOrder, asset and system with no separator. Two services whose
        // parts join to the same string would collide and crash the list.
        items(services, key = { it.workOrder + it.asset + it.system }, contentType = { "active_service" }) { service ->
            ActiveServiceTile(service)
        }
    }
}

private fun LazyListScope.planningContent(
    planning: List<PendingService>,
    tab: ForemanTab,
    onTabSelected: (ForemanTab) -> Unit
) {
    item { ModulePageTitle("PLANIFICACIÓN DE CAMPO", "${planning.size} pendientes de revisar", "Despacho en tiempo real sincronizado") }
    item {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Tab buttons come from ForemanTab.entries, so a new tab appears automatically. Any
            // tab other than EXECUTION is labelled "PLANIFICACIONES".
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
    // Only the first pending item is rendered, whichever tab is selected; the tab changes button
    // colour only.
    val first = planning.firstOrNull()
    if (first == null) {
        item { ModuleEmptyState("No hay pendientes documentales en este periodo.") }
    } else {
        item { PlanningRow(first) }
    }
}

private fun LazyListScope.equipmentsContent(equipment: List<Equipment>) {
    item { ModulePageTitle("GESTIÓN DE EQUIPOS", "History ledger operativo", "${equipment.size} Sistemas conectados") }
    // Uses the index-based items overload. Keys and content types come from the index, so the
    // helpers must index the same list that is passed in.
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
    item {
        TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp)) {
            Text("VOLVER", color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
        }
        // Both the back button and the title sit in one item, so they scroll together.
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
                        // Locale.ROOT keeps uppercasing independent of the device locale.
                        Text(equipment.type.uppercase(Locale.ROOT), color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
                        Text(equipment.description, color = JicWhite, fontSize = 18.sp, fontWeight = FontWeight.Black)
                    }
                    ModuleStatusPill(equipment.status)
                }
                HorizontalDivider(Modifier.padding(vertical = 12.dp), color = Color(0xFF34383C))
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
    // Only EMPLOYEE can register a review from here, and SUPERADMIN gets no button.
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
        item { ModuleEmptyState("Este equipo todavía no tiene órdenes registradas.") }
    } else {
        // Work order and review lists are keyed by code, so codes must be unique within each list.
        items(workOrders, key = { it.code }) { order ->
            WorkOrderRow(order) { onOpenWorkOrder(order) }
        }
    }
    item { SectionTitle("Historial de revisiones") }
    if (reviews.isEmpty()) {
        item { ModuleEmptyState("Este equipo todavía no tiene revisiones registradas.") }
    } else {
        items(reviews, key = { it.code }) { review ->
            ReviewRecordRow(review)
        }
    }
    item { Spacer(Modifier.height(24.dp)) }
}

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
    // FOREMAN gets the quote access card and the conversion note; other roles see only the counts
    // and lists.
    if (role == UserRole.FOREMAN) {
        item { LiveQuoteAccessCard() }
    }
    item {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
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
    // The quote and invoice lists have no empty state; with zero entries only their headings
    // appear.
    items(quotes.size, ::quoteKey, ::quoteContentType, quoteItemContent(quotes))
    item { Text("Facturas de cobro", color = JicWhite, fontSize = 16.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(top = 12.dp)) }
    items(invoices.size, ::invoiceKey, ::invoiceContentType, invoiceItemContent(invoices))
}

private fun LazyListScope.customerDiscoveryContent(customers: List<Customer>) {
    // Highest priority first. sortedByDescending is stable, so equal priorities keep their
    // incoming order.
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
        item { ModuleEmptyState("La base comercial todavía no tiene clientes para priorizar.") }
    } else {
        // Keys are customer codes, which must be unique. contentType is shared so prospect rows
        // recycle together.
        items(
            ranked.size,
            { index -> ranked[index].code },
            { "customer_prospect" },
            customerProspectItemContent(ranked),
        )
    }
}
