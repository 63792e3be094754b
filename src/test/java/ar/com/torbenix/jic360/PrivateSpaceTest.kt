/*
 * Covers the signed-in area. The guest drawer hides private entries, and clients and staff get
 * different panels. Logging out returns to home. A new request is stored first and raises the
 * pending-sync count. Course progress is saved and survives activity recreation. Each test starts
 * logged out on home, so login must run before any private screen is reached.
 */
package ar.com.torbenix.jic360

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Login by role, panel, profile, requests, documents, training. */
class PrivateSpaceTest : AppTest() {
    @Test
    fun guestMenuHasNoPrivateScreens() {
        rule.onNodeWithContentDescription("Abrir menú").performClick()
        rule.onNodeWithText("Ingresar").assertExists()
        // gone matches exact text, so none of these drawer labels may exist while the drawer is
        // open.
        listOf("Mi espacio", "Mis equipos", "Capacitación", "Perfil").forEach(::gone)
    }

    @Test
    fun clientPanelHasShortcutsButNoTraining() {
        login(staff = false)
        listOf("Cliente", "EQUIPOS", "VER ÓRDENES DE SERVICIO", "NUEVA SOLICITUD", "SOLICITUDES", "DOCUMENTACIÓN").forEach { show(it).assertExists() }
        gone("CAPACITACIÓN")
        tap("DOCUMENTACIÓN")
        show("Vence: 02/07/2027").assertExists()
        show("Sin vencimiento").assertExists()
    }

    @Test
    fun staffSeeTrainingAndLogoutReturnsHome() {
        login(staff = true)
        show("Personal técnico").assertExists()
        tap("CAPACITACIÓN")
        show("Contenido exclusivo para personal", substring = true).assertExists()
        menu("Perfil")
        tap("CERRAR SESIÓN")
        show("COMPLIANCE +\nSEGURIDAD 360°").assertExists()
        rule.onNodeWithContentDescription("Abrir menú").performClick()
        rule.onNodeWithText("Ingresar").assertExists()
        gone("Perfil")
    }

    @Test
    fun newRequestComesFirstAndCountsAsPending() {
        login(staff = false)
        // The counter starts at 0 here, and the one request registered below moves it to 1.
        show("Operaciones pendientes de sincronización: 0").assertExists()
        tap("NUEVA SOLICITUD")
        type("Detalle del requerimiento", "Ruido en sala de máquinas")
        tap("REGISTRAR SOLICITUD")
        tap("FINALIZAR")
        val first = repo.getRequests().first()
        // first() shows that the new request is put at the head of the stored list, with ticket
        // 0049 for the current year.
        assertEquals("ST-$year-0049", first.ticket)
        show("ST-$year-0049 · Ascensores").assertExists()
        show("Ruido en sala de máquinas").assertExists()
        menu("Mi espacio")
        show("Operaciones pendientes de sincronización: 1").assertExists()
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun courseProgressGrowsToOneHundredAndStays() {
        login(staff = true)
        tap("CAPACITACIÓN")
        show("Progreso: 65%").assertExists()
        // Two taps take the course from 65 to 90 and then to 100, so the second step stops at 100.
        tap("Ver capacitacion")
        show("Progreso: 90%").assertExists()
        tap("Ver capacitacion")
        show("Progreso: 100%")
        assertEquals(2, rule.onAllNodesWithText("Progreso: 100%").fetchSemanticsNodes().size)
        // Three "Ver capacitacion" buttons are still shown after one course reaches 100.
        assertEquals(3, rule.onAllNodesWithText("Ver capacitacion").fetchSemanticsNodes().size)
        // Reads back 100 for CAP-002 rather than the 65 given as the second argument, so the
        // progress was stored.
        assertEquals(100, repo.getTrainingProgress("CAP-002", 65))
        // Recreating the activity drops the session, so login is repeated. Finding two courses
        // still at 100% shows the progress was read back from storage.
        rule.activityRule.scenario.recreate()
        login(staff = true)
        tap("CAPACITACIÓN")
        show("Trabajo seguro en ascensores").assertExists()
        assertEquals(2, rule.onAllNodesWithText("Progreso: 100%").fetchSemanticsNodes().size)
    }
}
