/*
 * Renders ServiceManagementScreen directly with fixed data, once per role, and checks which
 * sections, bottom-bar tabs and records each role sees. start replaces the activity content on the
 * UI thread and waits for idle. The refresh and clear callbacks only count their calls, so tests
 * can assert that the screen invoked them. The superadmin sees all fleets and an employee only
 * items carrying its own code. A foreman gets execution, finance and a customer ranking. A client
 * opens on equipment without a bar, and an unassigned employee sees no content.
 */
package ar.com.torbenix.jic360

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ar.com.torbenix.jic360.data.Equipment
import ar.com.torbenix.jic360.data.WorkOrder
import org.junit.Assert.assertEquals
import org.junit.Test

/** An example caller of the public ServiceManagementScreen, one role at a time. */
class ServiceManagementScreenTest : AppTest() {
    /**
     * Records come in pairs with different codes (EMP-1/EMP-2, CAP-1/CAP-2, CLI-1/CLI-2), so
     * filtering by the session code shows one match and one miss.
     */
    private val data = ServiceManagementData(
        activeServices = listOf(
            ActiveService("OT-1", "Torre A", "Ascensor norte", 75, assignedEmployeeCode = "EMP-1"),
            ActiveService("OT-2", "Torre B", "Caldera central", 30, assignedEmployeeCode = "EMP-2"),
        ),
        execution = listOf(
            ActiveService("OT-3", "Planta", "Tablero general", 50, foremanCode = "CAP-1"),
            ActiveService("OT-4", "Depósito", "Puesta a tierra", 10, foremanCode = "CAP-2"),
        ),
        planning = listOf(PendingService("Habilitación anual", "Torre A"), PendingService("Protocolo", "Planta")),
        workOrders = listOf(
            WorkOrder("OT-10", "Orden del empleado uno", "EMP-1", "Programada", "01/09/2026", client = "CLI-1"),
            WorkOrder("OT-11", "Orden del empleado dos", "EMP-2", "Programada", "02/09/2026", client = "CLI-2"),
            WorkOrder("OT-12", "Orden cerrada del empleado uno", "EMP-1", "Cerrada", "20/08/2026"),
        ),
        equipment = listOf(Equipment("EQ-9", "Caldera", "Caldera de prueba", "Operativo", "01/10/2026")),
        quotes = listOf(FinancialDocument("COT-1", "Consorcio Norte", "$ 100", "En revisión")),
        invoices = listOf(FinancialDocument("FAC-1", "Consorcio Sur", "$ 200", "Cobrada"), FinancialDocument("FAC-2", "Consorcio Este", "$ 300", "Pendiente")),
        customers = listOf(Customer("C-1", "Cliente tibio", 2), Customer("C-2", "Cliente urgente", 9), Customer("C-3", "Cliente frío", 1)),
    )
    /**
     * Bumped by the refresh and clear lambdas; JUnit creates a new instance per test, so both
     * start at 0.
     */
    private var refreshed = 0
    private var cleared = 0

    private fun start(role: UserRole, code: String = "", refreshing: Boolean = false) {
        // setContent must run on the main thread, and it replaces what MainActivity composed, so
        // the test sees only this screen.
        rule.activity.runOnUiThread {
            rule.activity.setContent {
                ServiceManagementScreen(data, OperationalRepositoryState.PENDING, UserSession(role, code), refreshing, { refreshed++ }, { cleared++ })
            }
        }
        rule.waitForIdle()
    }

    /**
     * onNode expects exactly one matching node, so each tab label must appear once on screen.
     */
    private fun bar(vararg labels: String) = labels.forEach { rule.onNode(hasText(it)).assertExists() }

    @Test
    fun superadminSeesEverySectionAndTheTopBarRefreshes() {
        start(UserRole.SUPERADMIN)
        show("GESTIÓN DE SERVICIOS ACTIVOS").assertExists()
        show("Ascensor norte").assertExists()
        show("Caldera central").assertExists()
        bar("INICIO", "ACTIVOS", "PLANIFICACIÓN", "EQUIPOS")
        show("Superadmin").assertExists()
        // The OperationalRepositoryState.PENDING passed by start is shown as this label.
        show("Pendiente de sincronización").assertExists()
        rule.onNodeWithContentDescription("Actualizar").performClick()
        assertEquals(1, refreshed)
        tap("INICIO")
        // Switching to INICIO also calls the clear callback once.
        assertEquals(1, cleared)
        show("INICIO EN VIVO").assertExists()
        show("ASCENSOR NORTE").assertExists()
        show("75%").assertExists()
        // Both numbers match the data: two planning items and two active services.
        show("2 planificaciones y 2 servicios activos en todas las flotas.").assertExists()
        show("OT-10").assertExists()
        show("OT-11").assertExists()
        tap("PLANIFICACIÓN")
        show("Habilitación anual").assertExists()
        // Protocolo is in data.planning but is not shown to the superadmin under PLANIFICACIÓN.
        gone("Protocolo")
        tap("EQUIPOS")
        show("Caldera de prueba").assertExists()
    }

    @Test
    fun employeeSeesOnlyItsAssignments() {
        start(UserRole.EMPLOYEE, "EMP-1")
        show("Ascensor norte").assertExists()
        gone("Caldera central")
        // All three tabs are present for an employee, and the next line shows PLANIFICACIÓN is
        // not.
        assertEquals(3, listOf("INICIO", "ACTIVOS", "EQUIPOS").count { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() })
        gone("PLANIFICACIÓN")
        tap("INICIO")
        show("ASIGNACIONES PERSONALES").assertExists()
        // EMP-1 matches one active service, OT-1. Among the work orders, OT-10 is shown and OT-11,
        // which belongs to EMP-2, is not.
        show("1 servicios y 1 fichas pendientes.").assertExists()
        show("OT-10").assertExists()
        gone("OT-11")
    }

    @Test
    fun foremanSeesExecutionFinanceAndRankedCustomers() {
        start(UserRole.FOREMAN, "CAP-1")
        show("INICIO EN VIVO").assertExists()
        show("TABLERO GENERAL").assertExists()
        // CAP-1 matches one execution item, OT-3, and the 2 equals the size of data.planning.
        show("1 equipos en ejecución y 2 planes documentales.").assertExists()
        bar("PLANIFICACIÓN", "EQUIPOS", "FINANZAS", "DISCOVERY")
        tap("FINANZAS")
        show("COT-1").assertExists()
        show("FAC-2").assertExists()
        show("Conversión presupuesto → factura.").assertExists()
        tap("DISCOVERY")
        show("Cliente urgente").assertExists()
        // C-2, C-1 and C-3 carry 9, 2 and 1. Their tops must increase in that order, so the list
        // is ranked by that number, highest first.
        val names = listOf("Cliente urgente", "Cliente tibio", "Cliente frío").map { name ->
            show(name).fetchSemanticsNode().boundsInRoot.top
        }
        assertEquals(names.sorted(), names)
    }

    @Test
    fun clientStartsOnEquipmentAndOthersGetNoBar() {
        start(UserRole.CLIENT, "CLI-1")
        show("GESTIÓN DE EQUIPOS").assertExists()
        gone("INICIO")
        show("Personal").assertExists()
    }

    @Test
    fun unassignedEmployeeGetsNoContent() {
        // refreshing = true shows the updating label, and an empty code leaves nothing to match.
        start(UserRole.UNASSIGNED_EMPLOYEE, refreshing = true)
        show("Actualizando…").assertExists()
        gone("INICIO EN VIVO")
        gone("OT-10")
    }
}
