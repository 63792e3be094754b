/*
 * Walks the service order OT-2026-0132 through its life. Staff start travel, arrive and start
 * work, complete the checklist and add evidence before finishing. The client then confirms, and
 * the order closes with its event history listed newest first. Other tests check that blank
 * evidence or messages are refused, and that repository calls on an unknown order change nothing.
 */
package ar.com.torbenix.jic360

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import ar.com.torbenix.jic360.data.WorkOrderChecklistItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Service orders, from the list to the client's conformity, and the rules they rest on. */
class WorkOrderTest : AppTest() {
    private val code = "OT-2026-0132"

    /**
     * Orders are reached from the drawer, so the helper works for both roles.
     */
    private fun openOrder() {
        menu("Órdenes de servicio")
        tap(code)
        show("ORDEN DE SERVICIO").assertExists()
    }

    @Test
    fun staffFinishAndClientConfirms() {
        login(staff = true)
        openOrder()
        tap("INICIAR DESPLAZAMIENTO")
        tap("REGISTRAR ARRIBO")
        tap("INICIAR TRABAJO")
        // Finishing is blocked until the checklist and evidence requirements are met, and neither
        // is met yet.
        show("FINALIZAR TRABAJO").assertIsNotEnabled()
        show("Para finalizar se requieren", substring = true).assertExists()
        // Taps only the items not yet completed, read from storage, so the list ends with all 5
        // done.
        repo.getChecklist(repo.getOrder(code)!!).filterNot { it.completed }.forEach { tap(it.label) }
        tap("Guardar lista de control")
        show("5 de 5 controles").assertExists()
        // A full checklist alone is not enough; finishing stays disabled until evidence is
        // recorded.
        show("FINALIZAR TRABAJO").assertIsNotEnabled()
        // The chosen evidence type becomes the first part of the event detail "Medición · Cierre
        // verificado".
        tap("Medición")
        type("Descripción obligatoria", "Cierre verificado")
        tap("Registrar evidencia")
        show("FINALIZAR TRABAJO").assertIsEnabled()
        tap("FINALIZAR TRABAJO")
        assertEquals("Finalizada pendiente de conformidad", repo.getOrder(code)!!.status)
        // Staff are not offered the conformity button.
        gone("Conformar servicio")
        type("Mensaje", "Trabajo terminado")
        tap("Enviar mensaje")
        show("Trabajo terminado").assertExists()

        menu("Perfil")
        tap("CERRAR SESIÓN")
        login(staff = false)
        openOrder()
        show("Técnico JIC").assertExists()
        gone("Guardar lista de control")
        tap("Conformar servicio")
        val order = repo.getOrder(code)!!
        assertEquals(listOf("Cerrada", 5, 5, 1), listOf(order.status, order.checklistCompleted, order.checklistTotal, order.evidenceCount))
        // Events come newest first, one per step, ending with the seeded "programada" event; the
        // chat message adds no event.
        assertEquals(
            listOf(
                "Estado actualizado: Cerrada",
                "Estado actualizado: Finalizada pendiente de conformidad",
                "Evidencia registrada",
                "Lista de control actualizada",
                "Estado actualizado: En ejecución",
                "Estado actualizado: En sitio",
                "Estado actualizado: En camino",
                "Orden de servicio programada",
            ),
            repo.getEvents(code).map { it.title },
        )
        assertEquals("Medición · Cierre verificado", repo.getEvents(code)[2].detail)
        show("HISTORIAL").assertExists()
        show("Estado actualizado: Cerrada").assertExists()
    }

    @Test
    fun blankMessageOrEvidenceStoresNothing() {
        login(staff = true)
        openOrder()
        type("Descripción obligatoria", "   ")
        show("Registrar evidencia").assertIsNotEnabled()
        type("Mensaje", "   ")
        show("Enviar mensaje").assertIsNotEnabled()
        // The repository itself returns null for whitespace-only text, not just the disabled
        // buttons.
        assertNull(repo.addEvidence(code, "Técnico JIC", "Material", " "))
        assertNull(repo.addMessage(code, "Técnico JIC", "Técnico", " "))
        assertTrue(repo.getEvidence(code).isEmpty() && repo.getMessages(code).isEmpty())
    }

    @Test
    fun repositoryRulesForUnknownOrdersAndSeededEvents() {
        val before = repo.getOrders()
        // Calls on an unknown order return null and leave both the orders and the events
        // unchanged.
        assertNull(repo.updateOrderStatus("OT-0000", "En camino", "Técnico JIC", "x"))
        assertNull(repo.saveChecklist("OT-0000", listOf(WorkOrderChecklistItem("c", "OT-0000", "x", true)), "Técnico JIC"))
        assertEquals(before, repo.getOrders())
        assertTrue(repo.getEvents("OT-0000").isEmpty())

        // A status change on a known order adds one event in front of its two seeded ones.
        repo.updateOrderStatus("OT-2026-0124", "En camino", "Técnico JIC", "x")
        assertEquals(
            listOf("Estado actualizado: En camino", "Servicio finalizado y cerrado", "Orden de servicio programada"),
            repo.getEvents("OT-2026-0124").map { it.title },
        )
    }
}
