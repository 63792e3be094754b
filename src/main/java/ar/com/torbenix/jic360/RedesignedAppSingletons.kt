/*
 * Holds ready-made composable lambdas for the app's screens: icons, text-field labels and
 * placeholders, button bodies, lazy-list headings and a header panel. Each value is an object
 * property, so its lambda is created once when the object is first used, and every caller gets
 * that same instance. The receiver type tells where a value fits: RowScope bodies go into
 * row-based slots such as a Material3 Button's content, LazyItemScope ones into item blocks of a
 * lazy list, the ColumnScope one into a column-based slot, and plain () -> Unit ones into label,
 * placeholder or icon slots. Headings and page titles only pass fixed strings to
 * ModuleSectionTitle or ModulePageTitle.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ContactPhone
import androidx.compose.material.icons.filled.Engineering
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.RequestQuote
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.ui.theme.DarkPanelAlt
import ar.com.torbenix.jic360.ui.theme.JicBlack
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWine
import ar.com.torbenix.jic360.ui.theme.JicWineLight

// Capture-free composable lambdas shared by the redesigned app screens.
internal object RedesignedAppSingletons {
    /**
     * The icon is drawn at 29.dp rather than the Material default of 24.dp. It carries a spoken
     * description because this lambda has no text beside it, unlike the in-button icons below,
     * which pass null and let the button's text be read instead.
     */
    internal val MenuIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Menu,
            contentDescription = "Abrir menú",
            modifier = Modifier.size(29.dp),
            tint = JicWhite,
        )
    }
    /**
     * This icon gives no tint, so it takes the colour of the surrounding content, unlike the menu
     * icon, which is forced to JicWhite.
     */
    internal val NewRequestIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Add,
            contentDescription = "Nueva solicitud",
            modifier = Modifier.size(27.dp),
        )
    }
    /**
     * ModuleSectionTitle gets its two strings by position, so swapping them swaps the small
     * all-caps line with the title text.
     */
    internal val ServicesHeading: @Composable LazyItemScope.() -> Unit = {
        ModuleSectionTitle("NUESTROS SERVICIOS", "Soluciones técnicas integrales")
    }
    /**
     * The lambda wraps TrustBenefits so that it can be handed straight to a lazy list's item call
     * without building a new lambda at each call site.
     */
    internal val TrustBenefitsItem: @Composable LazyItemScope.() -> Unit = {
        TrustBenefits()
    }
    /**
     * The body is laid out as icon, an 8.dp gap, then text. No colour is set, so the enclosing
     * button's content colour tints both the icon and the text.
     */
    internal val RequestQuoteButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.RequestQuote,
            contentDescription = null,
        )
        Spacer(
            modifier = Modifier.width(8.dp),
        )
        Text(
            text = "SOLICITAR PRESUPUESTO",
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * The order is reversed here, with the text before the arrow, and the gap is 5.dp. The arrow
     * is shrunk to 18.dp so it sits closer to the text height.
     */
    internal val ServicesButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "CONOCER SERVICIOS",
            fontWeight = FontWeight.Bold,
        )
        Spacer(
            modifier = Modifier.width(5.dp),
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }
    /**
     * Text only, in bold, taking the button's content colour.
     */
    internal val MySpaceButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "INGRESAR A MI ESPACIO",
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * Only this button body sets an explicit 11.sp size, which suits a compact button, while the
     * others use the ambient text style's size.
     */
    internal val EquipmentButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "EQUIPOS",
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * Black weight with no icon, so its width depends only on this one label.
     */
    internal val RequestProposalButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "SOLICITAR PROPUESTA",
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * This and the "SOLICITAR ESTE PLAN" content set JicWineLight on both the text and the icon,
     * so the caller's content colour doesn't apply to either.
     */
    internal val TellUsButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "CONTANOS QUÉ NECESITÁS",
            color = JicWineLight,
            fontWeight = FontWeight.Black,
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = JicWineLight,
        )
    }
    /**
     * Text and icon are both tinted JicWhite, so the caller's content colour is ignored here.
     */
    internal val BackToServicesButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = JicWhite,
        )
        Spacer(
            modifier = Modifier.width(5.dp),
        )
        Text(
            text = "VOLVER A SERVICIOS",
            color = JicWhite,
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * The same two-string pattern as the other section headings, here for the elevator service
     * scope.
     */
    internal val ElevatorScopeHeading: @Composable LazyItemScope.() -> Unit = {
        ModuleSectionTitle("ALCANCE TÉCNICO", "Servicios de ascensores")
    }
    /**
     * Heading for the maintenance plans section.
     */
    internal val ElevatorPlansHeading: @Composable LazyItemScope.() -> Unit = {
        ModuleSectionTitle("MANTENIMIENTO", "Planes 360°")
    }
    /**
     * Heading for the methodology section.
     */
    internal val ElevatorMethodHeading: @Composable LazyItemScope.() -> Unit = {
        ModuleSectionTitle("METODOLOGÍA", "Cómo intervenimos")
    }
    /**
     * A single black-weight label that inherits the button colour.
     */
    internal val RequestEvaluationButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "SOLICITAR EVALUACIÓN",
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * No Spacer sits between the label and the chevron, and the chevron has no size modifier, so
     * it draws at the default icon size right against the text.
     */
    internal val RequestPlanButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "SOLICITAR ESTE PLAN",
            color = JicWineLight,
            fontWeight = FontWeight.Black,
        )
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            tint = JicWineLight,
        )
    }
    /**
     * Unlike the other button bodies, this one has mixed-case text, default weight and no gap
     * between the arrow and "Volver". Colour comes from the caller.
     */
    internal val BackButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
        )
        Text(
            text = "Volver",
        )
    }
    /**
     * ModulePageTitle takes three positional strings; their order decides which one shows as the
     * label, the title and the description.
     */
    internal val EquipmentPageTitle: @Composable LazyItemScope.() -> Unit = {
        ModulePageTitle(
            "MIS EQUIPOS",
            "Estado y próximos controles",
            "Seleccioná un equipo para registrar o consultar su revisión.",
        )
    }
    /**
     * A plain () -> Unit lambda, which matches a text field's label slot rather than a button's
     * RowScope content.
     */
    internal val NotesLabel: @Composable () -> Unit = {
        Text(
            text = "Observaciones",
        )
    }
    /**
     * Placeholder text for the same notes field as NotesLabel.
     */
    internal val NotesPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Anotá fallas, tareas pendientes o recomendaciones.",
        )
    }
    /**
     * Bold black weight marks the main save action on the review screen.
     */
    internal val SaveReviewButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "GUARDAR REVISIÓN",
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * Identical to FinishRequestButtonContent but a separate value, so editing one screen's label
     * leaves the other unchanged.
     */
    internal val FinishReviewButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "FINALIZAR",
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * Icon, a 7.dp gap, then the label. The gap is 7.dp here and in WorkOrdersButtonContent and
     * LogoutButtonContent, against 8.dp in the two request buttons.
     */
    internal val NewRequestButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
        )
        Spacer(
            modifier = Modifier.width(7.dp),
        )
        Text(
            text = "NUEVA SOLICITUD",
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * Same layout as NewRequestButtonContent, with the Engineering icon.
     */
    internal val WorkOrdersButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Engineering,
            contentDescription = null,
        )
        Spacer(
            modifier = Modifier.width(7.dp),
        )
        Text(
            text = "VER ÓRDENES DE SERVICIO",
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * Label for the request detail field.
     */
    internal val RequestDetailLabel: @Composable () -> Unit = {
        Text(
            text = "Detalle del requerimiento",
        )
    }
    /**
     * The example text shows as a placeholder only while the field is empty.
     */
    internal val RequestDetailPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Ej.: equipo, ubicación, falla observada y urgencia",
        )
    }
    /**
     * Label for the contact field, naming the contact kinds accepted.
     */
    internal val ContactLabel: @Composable () -> Unit = {
        Text(
            text = "Teléfono, WhatsApp o email",
        )
    }
    /**
     * A null description marks the icon as decorative; the field's label supplies the spoken text.
     */
    internal val ContactIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContactPhone,
            contentDescription = null,
        )
    }
    /**
     * Icon, an 8.dp gap, then the label, matching RequestQuoteButtonContent's layout.
     */
    internal val RegisterRequestButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = null,
        )
        Spacer(
            modifier = Modifier.width(8.dp),
        )
        Text(
            text = "REGISTRAR SOLICITUD",
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * Ends the request flow. This value is separate from FinishReviewButtonContent even though the
     * text is the same.
     */
    internal val FinishRequestButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "FINALIZAR",
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * Page title for the documents module.
     */
    internal val DocumentsPageTitle: @Composable LazyItemScope.() -> Unit = {
        ModulePageTitle(
            "DOCUMENTACIÓN",
            "Carpeta técnica",
            "Informes, certificados y protocolos ordenados por rubro.",
        )
    }
    /**
     * Page title for the training module.
     */
    internal val TrainingPageTitle: @Composable LazyItemScope.() -> Unit = {
        ModulePageTitle(
            "CAPACITACIÓN",
            "Formación interna",
            "Contenido exclusivo para personal NOVATEC.",
        )
    }
    /**
     * The padding is applied to the Text itself, so whatever background the caller gives the badge
     * extends 7.dp and 4.dp past the 8.sp label.
     */
    internal val MandatoryBadge: @Composable () -> Unit = {
        Text(
            text = "OBLIGATORIO",
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 4.dp),
            color = JicWine,
            fontSize = 8.sp,
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * Plain bold label with no icon.
     */
    internal val ContinueButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "CONTINUAR",
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * Icon, a 7.dp gap, then the label, in bold rather than black weight.
     */
    internal val LogoutButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Logout,
            contentDescription = null,
        )
        Spacer(
            modifier = Modifier.width(7.dp),
        )
        Text(
            text = "CERRAR SESIÓN",
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * The lambda has a ColumnScope receiver but still opens its own Column so it can add an 18.dp
     * inset inside the caller's container.
     */
    internal val CoverageCardContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(18.dp),
        ) {
            // A small wine-tinted label stacked directly above the body text, with no gap between
            // them.
            Text(
                text = "COBERTURA",
                color = JicWineLight,
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
            )
            // lineHeight 20.sp against a 15.sp size loosens the lines when this sentence wraps.
            Text(
                text = "Centro de la Provincia de Buenos Aires y Costa Atlántica, sujeta a coordinación.",
                color = JicWhite,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp,
            )
        }
    }
    /**
     * The same label as RequestQuoteButtonContent but without the icon or gap, for places where
     * only text is wanted.
     */
    internal val RequestQuoteTextButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "SOLICITAR PRESUPUESTO",
            fontWeight = FontWeight.Black,
        )
    }
    /**
     * The header panel fills the list width and fades diagonally from JicBlack to DarkPanelAlt;
     * padding comes after background, so the gradient also covers the 22.dp inset.
     */
    internal val HomeHeader: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.linearGradient(
                        listOf(
                            JicBlack,
                            DarkPanelAlt,
                        ),
                    ),
                )
                .padding(22.dp),
        ) {
            // letterSpacing 1.4.sp spreads out the small brand line above the headline.
            Text(
                text = "NOVATEC",
                color = JicWineLight,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.4.sp,
            )
            // The \n forces a two-line headline, and lineHeight 32.sp keeps the lines close for
            // the 29.sp size.
            Text(
                text = "COMPLIANCE +\nSEGURIDAD 360°",
                color = JicWhite,
                fontSize = 29.sp,
                fontWeight = FontWeight.Black,
                lineHeight = 32.sp,
            )
            // The 10.dp top padding is the only space between the headline and this line. Its
            // colour is a fixed literal rather than a theme value.
            Text(
                text = "Integramos ingeniería, mantenimiento, seguridad y gestión documental.",
                modifier = Modifier.padding(top = 10.dp),
                color = Color(0xFFD1D3D5),
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
    }
    /**
     * Section heading that leads into the method content on the list where it is used.
     */
    internal val MethodHeading: @Composable LazyItemScope.() -> Unit = {
        ModuleSectionTitle("NUESTRO MÉTODO", "Trazabilidad técnica y documental")
    }
}
