/*
 * Checks the equipment screens from both roles. A client sees every demo equipment and one item's
 * orders, but no way to register a review. Staff register a review that is shown on screen and
 * stored in the repository.
 */
package ar.com.torbenix.jic360

import ar.com.torbenix.jic360.data.DemoRepository
import org.junit.Assert.assertEquals
import org.junit.Test

/** The equipment list, one equipment's detail and a technical review. */
class EquipmentReviewTest : AppTest() {
    @Test
    fun clientOpensEquipmentWithItsOrdersAndNoReviewButton() {
        login(staff = false)
        tap("EQUIPOS")
        show("MIS EQUIPOS").assertExists()
        DemoRepository.equipment.forEach { show("${it.code} · ${it.type}").assertExists() }
        tap("EQ-CLI-003 · Climatización")
        show("FICHA DEL EQUIPO").assertExists()
        show("OT-2026-0124").assertExists()
        // The client's equipment EQ-CLI-003 has an order but no reviews, so the empty-reviews text
        // must appear.
        show("Este equipo todavía no tiene revisiones registradas.").assertExists()
        gone("REGISTRAR REVISIÓN")
        tap("OT-2026-0124")
        show("Mantenimiento preventivo climatización").assertExists()
    }

    @Test
    fun staffReviewIsSavedAndShownUnderTheEquipment() {
        login(staff = true)
        tap("EQUIPOS")
        tap("EQ-ASC-001 · Ascensor")
        gone("Este equipo todavía no tiene órdenes registradas.")
        tap("REGISTRAR REVISIÓN")
        tap(ReviewChecklist[0])
        tap(ReviewChecklist[2])
        type("Observaciones", "Cambiar burlete")
        tap("GUARDAR REVISIÓN")
        // Expects the first review saved in this test to get number 0011 for the current year.
        show("REV-$year-0011", substring = true).assertExists()
        show("2 de ${ReviewChecklist.size} controles aprobados").assertExists()
        tap("FINALIZAR")
        show("FICHA DEL EQUIPO").assertExists()
        show("2 de ${ReviewChecklist.size} controles aprobados").assertExists()
        // single() also asserts that exactly one review was stored. Tapping checklist items 0 and
        // 2 gives passed = 2 out of ReviewChecklist.size.
        val review = repo.getReviews().single()
        assertEquals(listOf("EQ-ASC-001", 2, ReviewChecklist.size, "Cambiar burlete"), listOf(review.equipmentCode, review.passed, review.total, review.notes))
    }
}
