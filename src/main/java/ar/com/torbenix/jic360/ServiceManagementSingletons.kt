/*
 * Keeps reusable Compose UI fragments as lambdas stored in vals of a single object. Kotlin creates
 * each lambda once, when the object is first used, so callers pass the same instance every time
 * instead of building a new one on each call. The receiver type of each val decides which slot it
 * fits. RowScope is for button content, LazyItemScope is for lazy list items, ColumnScope is for a
 * card body, and the plain lambdas are for text field placeholder, label and icon slots. The
 * labels, headings and notices are fixed Spanish strings, so changing any text means editing it
 * here.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.FactCheck
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.SyncProblem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared composable lambdas used by the service management screens.
 */
internal object ServiceManagementSingletons {
    /**
     * The RowScope receiver means this lambda only fits slots that provide one, such as material3
     * Button content. The icon has a null contentDescription because the Text beside it already
     * gives accessibility services the meaning.
     */
    val BackToEquipmentButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
        Text("Volver a mis equipos")
    }

    /**
     * This uses the same arrow icon and layout as BackToEquipmentButtonContent, with only a
     * shorter label.
     */
    val BackButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
        Text("Volver")
    }

    /**
     * This is the only button content here with no icon, and it uses Bold where the icon buttons
     * use Black weight.
     */
    val SaveChecklistButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "GUARDAR CONTROLES",
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Row places its children in the order they are written, so the icon comes first, then a 7.dp
     * gap, then the label.
     */
    val RegisterEvidenceButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.AddAPhoto,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(7.dp))
        Text(
            "REGISTRAR EVIDENCIA",
            fontWeight = FontWeight.Black
        )
    }

    val SaveMessageButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(7.dp))
        Text(
            "GUARDAR MENSAJE",
            fontWeight = FontWeight.Black
        )
    }

    /**
     * This matches the other back buttons: an arrow icon with no Spacer, so the Text sits directly
     * after the icon.
     */
    val BackToOrdersButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
        Text("Volver a órdenes")
    }

    /**
     * The gap here is 8.dp, one more than the 7.dp used in RegisterEvidenceButtonContent and
     * SaveMessageButtonContent.
     */
    val RegisterReviewButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.FactCheck,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            "REGISTRAR REVISIÓN TÉCNICA",
            fontWeight = FontWeight.Black
        )
    }

    val ConfirmConformityButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            "CONFIRMAR CONFORMIDAD",
            fontWeight = FontWeight.Black
        )
    }

    /**
     * The LazyItemScope receiver lets this be passed straight to a lazy list item block. The
     * trailing 8.dp Spacer is inside the item, so it moves with the notice.
     */
    val LocalOperationNoticeItem: @Composable LazyItemScope.() -> Unit = {
        LocalOperationNotice()
        Spacer(modifier = Modifier.height(8.dp))
    }

    /**
     * This passes the uppercase heading string and then the subheading string to
     * ModuleSectionTitle in that order.
     */
    val WorkOrdersHeading: @Composable LazyItemScope.() -> Unit = {
        ModuleSectionTitle(
            "ÓRDENES DE SERVICIO",
            "Intervenciones vinculadas"
        )
    }

    /**
     * This differs from NoReviewsItem only in its message, and both render through
     * ModuleEmptyCard.
     */
    val NoWorkOrdersItem: @Composable LazyItemScope.() -> Unit = {
        ModuleEmptyCard("Todavía no hay órdenes vinculadas a este equipo.")
    }

    val ReviewsHeading: @Composable LazyItemScope.() -> Unit = {
        ModuleSectionTitle(
            "REVISIONES",
            "Registros técnicos"
        )
    }

    val NoReviewsItem: @Composable LazyItemScope.() -> Unit = {
        ModuleEmptyCard("Todavía no hay revisiones guardadas para este equipo.")
    }

    /**
     * This is an item that holds only an 8.dp vertical gap.
     */
    val BottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    /**
     * With no receiver, these lambdas match the plain composable slot type used for text field
     * placeholder and label parameters.
     */
    val EvidencePlaceholder: @Composable () -> Unit = {
        Text("Ej.: foto posterior al ajuste o valor medido")
    }

    val EvidenceLabel: @Composable () -> Unit = {
        Text("Descripción de la evidencia")
    }

    val MessagePlaceholder: @Composable () -> Unit = {
        Text("Escribir novedad o consulta")
    }

    /**
     * The icon is decorative, so it has a null contentDescription and no tint, leaving its color
     * to the slot it is placed in.
     */
    val MessageIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Message,
            contentDescription = null
        )
    }

    /**
     * The ColumnScope receiver fits column-based content slots such as a card body. The single Row
     * inside adds 14.dp padding on every side and aligns the icon to the top of the text.
     */
    val LocalOperationCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Color's Int overload takes each channel in the range 0 to 255, so alpha 255 makes
            // the tint fully opaque.
            Icon(
                imageVector = Icons.Filled.SyncProblem,
                contentDescription = null,
                tint = Color(
                    red = 155,
                    green = 90,
                    blue = 0,
                    alpha = 255
                )
            )
            Spacer(modifier = Modifier.width(9.dp))
            Column {
                // The title uses a darker shade of the icon tint's orange-brown, 122/69/0 against
                // 155/90/0.
                Text(
                    "Operación local protegida",
                    color = Color(
                        red = 122,
                        green = 69,
                        blue = 0,
                        alpha = 255
                    ),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Black
                )
                // The two literals join into one paragraph. lineHeight 16.sp over an 11.sp font
                // spaces out the wrapped lines.
                Text(
                    "La estructura ya registra órdenes, controles, evidencias y mensajes. " +
                        "La comunicación entre teléfonos requiere conectar el servidor seguro JIC.",
                    color = ModuleInk,
                    fontSize = 11.sp,
                    lineHeight = 16.sp
                )
            }
        }
    }
}
