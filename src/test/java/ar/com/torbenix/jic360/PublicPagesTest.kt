/*
 * Tests the pages reachable without login. Service area pages are built from DemoRepository.
 * Elevator plans preselect the area in the request form. Guest requests get consecutive tickets
 * and are stored newest first. A blank detail keeps the register button disabled. The Contacto and
 * Nosotros drawer entries are also covered.
 */
package ar.com.torbenix.jic360

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithText
import ar.com.torbenix.jic360.data.DemoRepository
import org.junit.Assert.assertEquals
import org.junit.Test

/** The public pages and a request from a guest. */
class PublicPagesTest : AppTest() {
    @Test
    fun homeAreaOpensItsPage() {
        tap("Calderas")
        show("CALDERAS").assertExists()
        // Tapping Calderas must show the details text of DemoRepository.services[1].
        show(DemoRepository.services[1].details).assertExists()
        gone("Planes 360°")
        tap("VOLVER A SERVICIOS")
        show("Climatización").assertExists()
    }

    @Test
    fun elevatorPlansLeadToTheFormWithAscensores() {
        tap("Ascensores")
        DemoRepository.elevatorPlans.forEach { plan ->
            show(plan.name).assertExists()
            show(plan.features.last()).assertExists()
            show(plan.note).assertExists()
        }
        tap("SOLICITAR ESTE PLAN")
        // The form opens with Ascensores selected, while other areas such as Calderas stay listed.
        show("Ascensores").assertIsSelected()
        show("Calderas").assertExists()
    }

    @Test
    fun requestsGetTicketsNewestFirst() {
        fun request(detail: String) {
            tap("SOLICITAR PRESUPUESTO")
            tap("Electricidad")
            type("Detalle del requerimiento", detail)
            type("Teléfono, WhatsApp o email", "contacto@example.com")
            tap("REGISTRAR SOLICITUD")
        }
        request("Tablero con disparos")
        // Tickets rise by one per request: 0049, then 0050.
        show("ST-$year-0049").assertExists()
        tap("FINALIZAR")
        request("Medición anual")
        show("ST-$year-0050").assertExists()
        val stored = repo.getRequests()
        // getRequests lists the newer request first.
        assertEquals(listOf("ST-$year-0050", "ST-$year-0049"), stored.map { it.ticket })
        assertEquals(listOf("Electricidad", "Electricidad"), stored.map { it.service })
        assertEquals("contacto@example.com", stored.first().contact)
    }

    @Test
    fun blankDetailRegistersNothing() {
        tap("SOLICITAR PRESUPUESTO")
        type("Detalle del requerimiento", "   ")
        show("REGISTRAR SOLICITUD").assertIsNotEnabled()
        // Comparing with the seeded requests shows that a whitespace-only detail added nothing.
        assertEquals(DemoRepository.requests, repo.getRequests())
    }

    @Test
    fun menuReachesContactAndAbout() {
        menu("Contacto")
        show("COBERTURA").assertExists()
        tap("SOLICITAR PROPUESTA")
        show("Detalle del requerimiento").assertExists()
        menu("Nosotros")
        // The about page shows BuildConfig.VERSION_NAME, so this assertion follows whatever
        // version the build sets.
        show("Versión ${BuildConfig.VERSION_NAME}").assertExists()
        gone("Mi espacio")
    }
}
