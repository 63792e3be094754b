/*
 * Supplies fixed sample content held in memory: service areas, maintenance plans, equipment,
 * service requests, work orders, documents and training courses. Each list is built once, when the
 * object is first touched, and is exposed as a read-only List, so every caller sees the same
 * instances. Entries refer to each other only by matching strings, such as a work order's
 * equipmentCode naming an equipment code, and nothing here checks that the target exists. Dates,
 * statuses and durations are display text, not parsed values, so comparing or sorting them works
 * on characters, not on time.
 */
package ar.com.torbenix.jic360.data

/**
 * A Kotlin object, so there is a single instance, created on first access, and no constructor runs
 * per use.
 */
object DemoRepository {

    /**
     * Six areas in display order. The same name strings reappear as the area of each request and
     * the category of each document below, so renaming an area here silently breaks those textual
     * matches.
     */
    val services = listOf(
        ServiceArea(
            name = "Ascensores",
            summary = "Instalación, conservación, modernización y mantenimiento.",
            details = "Instalaciones nuevas, mantenimiento preventivo/correctivo, modernizaciones, habilitación, documentación y trazabilidad."
        ),
        ServiceArea(
            name = "Calderas",
            summary = "Mantenimiento, reparación, habilitación y certificaciones.",
            details = "Inspección, mantenimiento, reparación, controles de seguridad, documentación técnica y cumplimiento normativo."
        ),
        ServiceArea(
            name = "Climatización",
            summary = "Instalación, mantenimiento y optimización de sistemas.",
            details = "Equipos de frío y calor, sistemas centrales, mantenimiento preventivo, correctivo y mejoras de eficiencia."
        ),
        ServiceArea(
            name = "Electricidad",
            summary = "Instalaciones, tableros, mediciones y protocolos.",
            details = "Mantenimiento eléctrico, tableros, protecciones, diagnóstico, adecuaciones y documentación."
        ),
        ServiceArea(
            name = "Puesta a tierra",
            summary = "Mediciones, protocolos y adecuación normativa.",
            details = "Medición, verificación, correcciones, informes y protocolos de puesta a tierra."
        ),
        ServiceArea(
            name = "Compliance + Seguridad 360°",
            summary = "Gestión integral de cumplimiento y seguridad.",
            details = "Seguimiento de vencimientos, trazabilidad documental, inspecciones, prevención y control técnico integral."
        )
    )

    /**
     * Ordered from least to most coverage. Each later plan's first feature says it includes
     * everything in the previous plan, as INTEGRAL opens with the Esencial line, so reordering or
     * renaming a plan leaves that text stale, since nothing links it to the plan's name.
     */
    val elevatorPlans = listOf(
        MaintenancePlan(
            name = "360° ESENCIAL",
            tagline = "Prevención, control y cumplimiento.",
            features = listOf(
                "Revisión y mantenimiento preventivo mensual",
                "QR único de revisión mensual por equipo",
                "Registro e historial de intervenciones",
                "Seguimiento de habilitación, libro, RC y documentación aplicable",
                "Control de cumplimiento SRT aplicable",
                "Alertas y trazabilidad documental"
            ),
            note = "Correctivos, repuestos y materiales se cotizan según necesidad."
        ),
        MaintenancePlan(
            name = "360° INTEGRAL",
            tagline = "Más cobertura operativa para el uso cotidiano.",
            features = listOf(
                "Todo lo incluido en 360° Esencial",
                "Atención correctiva prioritaria",
                "Mano de obra correctiva según condiciones contractuales",
                "Ajustes menores y seguimiento de fallas recurrentes",
                "Informe periódico de condición del equipo",
                "Gestión documental centralizada"
            ),
            note = "Alcances, exclusiones y tiempos de respuesta se fijan en el contrato."
        ),
        MaintenancePlan(
            name = "360° TOTAL",
            tagline = "Máxima continuidad y seguimiento técnico.",
            features = listOf(
                "Todo lo incluido en 360° Integral",
                "Cobertura correctiva ampliada según contrato",
                "Prioridad máxima dentro del esquema acordado",
                "Planificación preventiva reforzada",
                "Seguimiento de componentes críticos",
                "Reporte ejecutivo de estado, riesgo y cumplimiento"
            ),
            note = "Repuestos o consumibles incluidos se definirán en la propuesta comercial."
        )
    )

    /**
     * Arguments are positional: code, type, description, status, nextDue. EQ-ASC-001 and
     * EQ-CLI-003 are the codes the work orders below point to through equipmentCode, while
     * EQ-CAL-002 has no order. The type is singular text ("Ascensor") and does not equal the
     * service area name ("Ascensores").
     */
    val equipment = listOf(
        Equipment("EQ-ASC-001", "Ascensor", "Ascensor principal - 6 paradas", "Operativo", "15/10/2026"),
        Equipment("EQ-CAL-002", "Caldera", "Caldera central edificio", "Operativo", "30/09/2026"),
        Equipment("EQ-CLI-003", "Climatización", "Equipo rooftop sector administración", "Mantenimiento", "05/09/2026")
    )

    /**
     * Two requests, listed with the higher code first. Each second argument repeats a service area
     * name from the list above, and the status strings differ per request, one still under
     * evaluation and one finished.
     */
    val requests = listOf(
        ServiceRequest("ST-2026-0048", "Ascensores", "Puerta de planta baja no cierra correctamente", "En evaluación", "22/08/2026"),
        ServiceRequest("ST-2026-0042", "Climatización", "Revisión preventiva equipo rooftop", "Finalizado", "14/08/2026")
    )

    /**
     * Each order starts with its checklist and evidence counts; the closed order has all 5 controls
     * done and 2 evidences.
     */
    val orders = listOf(
        WorkOrder(
            code = "OT-2026-0132",
            title = "Revisión de cerradura de puerta",
            technician = "Técnico Acme asignado",
            status = "Programada",
            scheduled = "24/08/2026 09:00",
            equipmentCode = "EQ-ASC-001",
            client = "Cliente Acme",
            location = "Acceso principal",
            priority = "Alta",
            description = "Verificar cierre, enclavamiento y funcionamiento de la puerta de planta baja.",
            checklistCompleted = 1,
            checklistTotal = 5,
            evidenceCount = 0
        ),
        WorkOrder(
            code = "OT-2026-0124",
            title = "Mantenimiento preventivo climatización",
            technician = "Equipo técnico Acme",
            status = "Cerrada",
            scheduled = "14/08/2026 11:00",
            equipmentCode = "EQ-CLI-003",
            client = "Cliente Acme",
            location = "Sector administración",
            priority = "Normal",
            description = "Control preventivo, limpieza y verificación general del equipo rooftop.",
            checklistCompleted = 5,
            checklistTotal = 5,
            evidenceCount = 2
        )
    )

    /**
     * The fourth argument is expiry. The maintenance report passes null and is the only document
     * with no expiry date, while the other two expire one year after their issue date. Each
     * category matches a service area name.
     */
    val documents = listOf(
        ClientDocument("Certificado de aptitud técnica", "Ascensores", "02/07/2026", "02/07/2027"),
        ClientDocument("Informe de mantenimiento", "Calderas", "30/07/2026", null),
        ClientDocument("Protocolo de puesta a tierra", "Electricidad", "18/06/2026", "18/06/2027")
    )

    /**
     * The progress value and the mandatory flag are independent: CAP-002 is mandatory at 65, while
     * CAP-004 is optional at 0.
     */
    val training = listOf(
        TrainingCourse("CAP-001", "Seguridad general en obra", "Seguridad 360°", "45 min", 100, mandatory = true),
        TrainingCourse("CAP-002", "Trabajo seguro en ascensores", "Ascensores", "60 min", 65, mandatory = true),
        TrainingCourse("CAP-003", "Riesgo eléctrico y bloqueo", "Electricidad", "50 min", 25, mandatory = true),
        TrainingCourse("CAP-004", "Calderas: controles preventivos", "Calderas", "40 min", 0, mandatory = false),
        TrainingCourse("CAP-005", "Atención al cliente y registro de OT", "Gestión", "30 min", 0, mandatory = true)
    )
}
