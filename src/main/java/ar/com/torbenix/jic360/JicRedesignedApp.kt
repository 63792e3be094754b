/*
 * Runs the whole app as one composable. It keeps the current screen, the user's role, the chosen
 * area, equipment and work order, and the service for the next request in remembered state, and it
 * draws the screen that matches that state inside a Scaffold. Screens never navigate by
 * themselves: each gets callbacks that write this state, and open clears the area so that AREA
 * without one falls back to the services part of HOME. Saving a review or changing an order bumps
 * refreshKey, which is passed to the equipment and order screens. Form screens keep their own
 * fields and, once a request or review is saved, replace the form with the saved result.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.data.DemoRepository
import ar.com.torbenix.jic360.data.Equipment
import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.data.ReviewRecord
import ar.com.torbenix.jic360.data.ServiceArea
import ar.com.torbenix.jic360.data.ServiceRequest
import ar.com.torbenix.jic360.ui.theme.JicBlack
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWineLight

/** Steps of the method that HOME and the elevator page show. */
private val Method = listOf(
    "Relevamiento técnico del equipo",
    "Plan preventivo y correctivo",
    "Registro de controles y evidencias",
    "Informe y seguimiento de vencimientos",
)

/**
 * Guests get five entries (Inicio, Servicios, Ingresar, Contacto, Nosotros). Clients get ten, with
 * the personal screens between Servicios and Contacto. Employees get eleven, with Capacitación
 * after Documentación. Any other role gets only the four shared entries.
 */
private fun menuFor(role: UserRole): List<Pair<String, Screen>> = buildList {
    add("Inicio" to Screen.HOME)
    add("Servicios" to Screen.AREA)
    if (role == UserRole.GUEST) add("Ingresar" to Screen.LOGIN)
    if (role == UserRole.CLIENT || role == UserRole.EMPLOYEE) {
        add("Mi espacio" to Screen.PANEL)
        add("Mis equipos" to Screen.EQUIPMENT)
        add("Órdenes de servicio" to Screen.WORK_ORDERS)
        add("Solicitudes" to Screen.REQUESTS)
        add("Documentación" to Screen.DOCUMENTS)
        if (role == UserRole.EMPLOYEE) add("Capacitación" to Screen.TRAINING)
        add("Perfil" to Screen.PROFILE)
    }
    add("Contacto" to Screen.CONTACT)
    add("Nosotros" to Screen.ABOUT)
}

/**
 * GUEST, and any role other than CLIENT and EMPLOYEE, falls through to "Invitado".
 */
private fun roleLabel(role: UserRole): String = when (role) {
    UserRole.CLIENT -> "Cliente"
    UserRole.EMPLOYEE -> "Personal técnico"
    else -> "Invitado"
}

/** The app: a top bar with the menu and a new request button over the current screen. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JicRedesignedApp() {
    val context = LocalContext.current
    // remember keeps one repository for as long as the app stays in composition instead of
    // building a new one on each recomposition.
    val repo = remember { LocalRepository(context) }
    // All navigation state is held with plain remember, so it survives recomposition but starts
    // over at HOME as GUEST if the composition is recreated, for example after a configuration
    // change.
    var screen by remember { mutableStateOf(Screen.HOME) }
    var role by remember { mutableStateOf(UserRole.GUEST) }
    var area by remember { mutableStateOf<ServiceArea?>(null) }
    // first() throws NoSuchElementException on an empty list, so the app needs at least one demo
    // service and one demo equipment entry.
    var requestService by remember { mutableStateOf(DemoRepository.services.first().name) }
    var equipment by remember { mutableStateOf(DemoRepository.equipment.first()) }
    // Holds the code of the order that the detail screen shows; it stays empty until an order is
    // picked from the order list or from the equipment detail.
    var orderCode by remember { mutableStateOf("") }
    // Bumped after a saved review or a changed order, and passed to the equipment detail, the
    // order list and the order detail, which get the new value on their next composition.
    var refreshKey by remember { mutableIntStateOf(0) }
    var menuOpen by remember { mutableStateOf(false) }
    // AREA without an area is the services list: HOME scrolled to its services.
    val open: (Screen) -> Unit = { target ->
        if (target == Screen.AREA) area = null
        screen = target
    }
    // Stores the service so that the top-bar button, the requests list and the contact page reuse
    // the last one chosen. For example, after a request for one area, the next tap on the top bar
    // preselects that same area.
    val newRequest: (String) -> Unit = { service ->
        requestService = service
        screen = Screen.NEW_REQUEST
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("JIC360", fontWeight = FontWeight.Black) },
                navigationIcon = {
                    Box {
                        // The dropdown is anchored in the Box next to the button, and choosing an
                        // item closes it before navigating.
                        IconButton(onClick = { menuOpen = true }, content = RedesignedAppSingletons.MenuIcon)
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            // Rebuilt from the current role on every composition, so logging in or
                            // out changes the entries at once.
                            menuFor(role).forEach { (label, target) ->
                                DropdownMenuItem(text = { Text(label) }, onClick = {
                                    menuOpen = false
                                    open(target)
                                })
                            }
                        }
                    }
                },
                actions = {
                    IconButton(onClick = { newRequest(requestService) }, content = RedesignedAppSingletons.NewRequestIcon)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = JicBlack,
                    titleContentColor = JicWhite,
                    actionIconContentColor = JicWhite,
                ),
            )
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // Copied into a local val so that the null check below can smart-cast; a delegated var
            // can't be smart-cast.
            val selectedArea = area
            when (screen) {
                // Picking an area on HOME stores it and switches to AREA, which then shows
                // AreaScreen.
                Screen.HOME -> HomeScreen(false, role, open, newRequest) { area = it; screen = Screen.AREA }
                // AREA without an area renders HomeScreen from a separate branch, so its list
                // state starts fresh at the services heading. There onArea only stores the area,
                // because screen is already AREA.
                Screen.AREA -> if (selectedArea == null) {
                    HomeScreen(true, role, open, newRequest) { area = it }
                } else {
                    AreaScreen(selectedArea, onBack = { open(Screen.AREA) }, onRequest = newRequest)
                }
                // Finishing sends guests back to HOME and other roles to REQUESTS, a screen that
                // only their menus list.
                Screen.NEW_REQUEST -> NewRequestScreen(repo, requestService) {
                    open(if (role == UserRole.GUEST) Screen.HOME else Screen.REQUESTS)
                }
                // The role is stored before the switch, so PanelScreen and the menu already see
                // the chosen role.
                Screen.LOGIN -> LoginScreen { chosen ->
                    role = chosen
                    screen = Screen.PANEL
                }
                Screen.PANEL -> PanelScreen(repo, role, open)
                // Logging out only resets the role and the screen; the chosen area, equipment and
                // order stay as they were.
                Screen.PROFILE -> ProfileScreen(role) {
                    role = UserRole.GUEST
                    screen = Screen.HOME
                }
                Screen.REQUESTS -> RequestsScreen(repo) { newRequest(requestService) }
                Screen.DOCUMENTS -> DocumentsScreen()
                Screen.TRAINING -> TrainingScreen(repo)
                Screen.EQUIPMENT -> EquipmentScreen { equipment = it; screen = Screen.EQUIPMENT_DETAIL }
                // Shows the equipment last picked on EQUIPMENT; onOrder keeps only the order's
                // code for WORK_ORDER_DETAIL.
                Screen.EQUIPMENT_DETAIL -> JicEquipmentDetailScreen(
                    repo, role, equipment, refreshKey,
                    onBack = { screen = Screen.EQUIPMENT },
                    onReview = { screen = Screen.REVIEW },
                    onOrder = { orderCode = it.code; screen = Screen.WORK_ORDER_DETAIL },
                )
                // refreshKey is bumped before returning, so the detail screen gets a new value
                // after a saved review.
                Screen.REVIEW -> ReviewScreen(repo, equipment) {
                    refreshKey++
                    screen = Screen.EQUIPMENT_DETAIL
                }
                Screen.WORK_ORDERS -> JicWorkOrdersScreen(repo, role, refreshKey) {
                    orderCode = it.code
                    screen = Screen.WORK_ORDER_DETAIL
                }
                // onChanged bumps refreshKey without leaving the screen, so this screen gets the
                // new value at once and the list gets it when the user goes back.
                Screen.WORK_ORDER_DETAIL -> JicWorkOrderDetailScreen(
                    repo, role, orderCode, refreshKey,
                    onBack = { screen = Screen.WORK_ORDERS },
                    onChanged = { refreshKey++ },
                )
                Screen.CONTACT -> ContactScreen { newRequest(requestService) }
                Screen.ABOUT -> AboutScreen()
            }
        }
    }
}

/**
 * Adds the page heading as the first lazy item of a list page.
 */
private fun LazyListScope.page(eyebrow: String, title: String, message: String) {
    item { ModulePageTitle(eyebrow, title, message) }
}

/** A white card: a caption, a title and its lines. */
@Composable
private fun InfoCard(caption: String, title: String, vararg lines: String) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = JicWhite), border = BorderStroke(1.dp, ModuleDivider)) {
        Column(Modifier.padding(14.dp)) {
            Text(caption, color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
            Text(title, color = ModuleInk, fontSize = 15.sp, fontWeight = FontWeight.Black)
            // Each extra line becomes a muted Text, in argument order; with no lines, only the
            // caption and the title show.
            lines.forEach { Text(it, color = ModuleMutedInk, fontSize = 11.sp) }
        }
    }
}

@Composable
private fun JicList(content: LazyListScope.() -> Unit) {
    // Shared list frame for the simple pages: full size, 16 dp at the sides, 18 dp at the top and
    // bottom, and 12 dp between items.
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

private fun LazyListScope.methodItems() {
    // Adds one unkeyed item per method step, so items are tracked by position; both HOME and the
    // elevator page call it.
    items(Method.size, contentType = ItemContentTypeLambda(NullItemContentType, Method)) { ModernInfoItemContent(Method)(this, it) }
}

@Composable
private fun HomeScreen(
    atServices: Boolean,
    role: UserRole,
    open: (Screen) -> Unit,
    onRequest: (String) -> Unit,
    onArea: (ServiceArea) -> Unit,
) {
    // Services are paired into rows; for example, five services give rows of 2, 2 and 1.
    val rows = DemoRepository.services.chunked(2)
    // The header, the calls to action and the services heading come before the rows.
    val state = rememberLazyListState(if (atServices) 2 else 0)
    // Index 2 is the services heading, because 0 is the header and 1 is the column of buttons, so
    // adding or removing an item above it changes where AREA lands.
    LazyColumn(Modifier.fillMaxSize(), state = state, contentPadding = PaddingValues(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item(content = RedesignedAppSingletons.HomeHeader)
        item {
            Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // This call to action asks for a quote for the first service, not for one the user
                // has picked.
                Button(
                    onClick = { onRequest(DemoRepository.services.first().name) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
                    content = RedesignedAppSingletons.RequestQuoteButtonContent,
                )
                OutlinedButton(onClick = { open(Screen.AREA) }, modifier = Modifier.fillMaxWidth(), content = RedesignedAppSingletons.ServicesButtonContent)
                // Guests go to the login screen, and signed-in roles go straight to their panel.
                TextButton(
                    onClick = { open(if (role == UserRole.GUEST) Screen.LOGIN else Screen.PANEL) },
                    modifier = Modifier.fillMaxWidth(),
                    content = RedesignedAppSingletons.MySpaceButtonContent,
                )
            }
        }
        item(content = RedesignedAppSingletons.ServicesHeading)
        // Each row's key is its services' names joined with ", ", such as "A, B" and then "C".
        // Lazy list keys must be unique, so the names have to keep each row's joined string
        // distinct.
        items(
            rows.size,
            HomeAreaItemKey({ (it as List<*>).joinToString { area -> (area as ServiceArea).name } }, rows),
            HomeAreaContentType(NullItemLambda, rows),
        ) { HomeAreaRowItem(rows, onArea)(this, it) }
        item(content = RedesignedAppSingletons.TrustBenefitsItem)
        item(content = RedesignedAppSingletons.MethodHeading)
        methodItems()
        item {
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                colors = CardDefaults.cardColors(containerColor = JicBlack),
                content = RedesignedAppSingletons.CoverageCardContent,
            )
        }
    }
}

@Composable
private fun AreaScreen(area: ServiceArea, onBack: () -> Unit, onRequest: (String) -> Unit) {
    // The plans are read for every area but are only used in the elevator branch.
    val plans = DemoRepository.elevatorPlans
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Column(Modifier.fillMaxWidth().background(JicBlack).padding(22.dp)) {
                // Back calls open(AREA), which clears the area and returns to the services part of
                // HOME.
                TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp), content = RedesignedAppSingletons.BackToServicesButtonContent)
                Text(area.name.uppercase(), color = JicWhite, fontSize = 27.sp, fontWeight = FontWeight.Black)
                Text(area.summary, color = JicWhite, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
            }
        }
        item { Text(area.details, color = ModuleInk, fontSize = 14.sp, lineHeight = 20.sp, modifier = Modifier.padding(horizontal = 16.dp)) }
        item {
            Button(
                onClick = { onRequest(area.name) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
                content = RedesignedAppSingletons.RequestEvaluationButtonContent,
            )
        }
        // The elevator sections show only when the area name equals "Ascensores" exactly, case
        // included.
        if (area.name == "Ascensores") {
            item(content = RedesignedAppSingletons.ElevatorScopeHeading)
            item { ModernInfoCard(area.summary, area.details, Icons.Default.CheckCircle) }
            item(content = RedesignedAppSingletons.ElevatorPlansHeading)
            // Quoting any plan starts a request for the area, not for that plan.
            items(plans.size, contentType = ItemContentTypeLambda(NullItemContentType, plans)) { PlanItemContent(plans) { onRequest(area.name) }(this, it) }
            item(content = RedesignedAppSingletons.ElevatorMethodHeading)
            methodItems()
        }
    }
}

@Composable
private fun NewRequestScreen(repo: LocalRepository, initialService: String, onFinish: () -> Unit) {
    // remember reads initialService only when the screen enters composition, so a new value while
    // it stays shown, such as a top-bar tap here, leaves the selection as it was.
    var service by remember { mutableStateOf(initialService) }
    var detail by remember { mutableStateOf("") }
    var contact by remember { mutableStateOf("") }
    var created by remember { mutableStateOf<ServiceRequest?>(null) }
    JicList {
        page("NUEVA SOLICITUD", "Contanos qué necesitás", "La solicitud queda registrada en este teléfono hasta conectar la API remota.")
        // Once created is set, the list shows only the ticket and a finish button, and none of the
        // form items below are added.
        val saved = created
        if (saved != null) {
            item { InfoCard("Solicitud registrada", saved.ticket, "${saved.service} · ${saved.status}") }
            item { Button(onClick = onFinish, modifier = Modifier.fillMaxWidth(), content = RedesignedAppSingletons.FinishRequestButtonContent) }
            return@JicList
        }
        item { ModuleSectionTitle("SERVICIO", "Elegí el área") }
        // One radio row per service; both the row and its radio select, so a tap anywhere on the
        // row picks the area.
        DemoRepository.services.forEach { area ->
            item {
                Row(
                    Modifier.fillMaxWidth().selectable(selected = service == area.name, onClick = { service = area.name }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = service == area.name, onClick = { service = area.name })
                    Text(area.name, color = ModuleInk, fontSize = 14.sp)
                }
            }
        }
        item {
            OutlinedTextField(
                detail, { detail = it }, Modifier.fillMaxWidth(),
                label = RedesignedAppSingletons.RequestDetailLabel,
                placeholder = RedesignedAppSingletons.RequestDetailPlaceholder,
                colors = moduleFieldColors(),
            )
        }
        item {
            OutlinedTextField(
                contact, { contact = it }, Modifier.fillMaxWidth(),
                label = RedesignedAppSingletons.ContactLabel,
                leadingIcon = RedesignedAppSingletons.ContactIcon,
                colors = moduleFieldColors(),
            )
        }
        item {
            // Enabled only while the detail has non-blank text. Detail and contact are trimmed
            // before saving, and contact may stay empty. The returned request switches the screen
            // to its confirmation.
            Button(
                onClick = { created = repo.createRequest(service, detail.trim(), contact.trim()) },
                enabled = detail.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
                content = RedesignedAppSingletons.RegisterRequestButtonContent,
            )
        }
        item { DisclaimerCard() }
    }
}

@Composable
private fun LoginScreen(onContinue: (UserRole) -> Unit) {
    // Starts on CLIENT, and GUEST isn't offered, so continuing always signs in as either client or
    // employee.
    var chosen by remember { mutableStateOf(UserRole.CLIENT) }
    JicList {
        page("MI ESPACIO", "Ingresar", "Elegí tu perfil. El acceso con credenciales se habilitará al conectar la API remota.")
        listOf(UserRole.CLIENT, UserRole.EMPLOYEE).forEach { option ->
            item {
                Row(
                    Modifier.fillMaxWidth().selectable(selected = chosen == option, onClick = { chosen = option }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = chosen == option, onClick = { chosen = option })
                    Text(roleLabel(option), color = ModuleInk, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        item {
            Button(
                onClick = { onContinue(chosen) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
                content = RedesignedAppSingletons.ContinueButtonContent,
            )
        }
    }
}

@Composable
private fun PanelScreen(repo: LocalRepository, role: UserRole, open: (Screen) -> Unit) {
    // Read each time the panel is shown.
    val pending = remember { repo.pendingSyncCount() }
    // The modifier and the colours are built once and shared by the buttons below.
    val wide = Modifier.fillMaxWidth()
    val colors = ButtonDefaults.buttonColors(containerColor = JicWineLight)
    JicList {
        page("MI ESPACIO", roleLabel(role), "Equipos, órdenes, solicitudes y documentación en un solo lugar.")
        item { Text("Operaciones pendientes de sincronización: $pending", color = ModuleMutedInk, fontSize = 12.sp) }
        item { Button(onClick = { open(Screen.EQUIPMENT) }, modifier = wide, colors = colors, content = RedesignedAppSingletons.EquipmentButtonContent) }
        item { Button(onClick = { open(Screen.WORK_ORDERS) }, modifier = wide, colors = colors, content = RedesignedAppSingletons.WorkOrdersButtonContent) }
        // Goes through open rather than newRequest, so the form preselects whichever service was
        // used last.
        item { Button(onClick = { open(Screen.NEW_REQUEST) }, modifier = wide, colors = colors, content = RedesignedAppSingletons.NewRequestButtonContent) }
        item { OutlinedButton(onClick = { open(Screen.REQUESTS) }, modifier = wide) { Text("SOLICITUDES") } }
        item { OutlinedButton(onClick = { open(Screen.DOCUMENTS) }, modifier = wide) { Text("DOCUMENTACIÓN") } }
        // Training is listed only for employees, as it is in the menu.
        if (role == UserRole.EMPLOYEE) {
            item { OutlinedButton(onClick = { open(Screen.TRAINING) }, modifier = wide) { Text("CAPACITACIÓN") } }
        }
        item { DisclaimerCard() }
    }
}

@Composable
private fun ProfileScreen(role: UserRole, onLogout: () -> Unit) {
    JicList {
        page("PERFIL", roleLabel(role), "Sesión iniciada en este teléfono.")
        item { OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth(), content = RedesignedAppSingletons.LogoutButtonContent) }
    }
}

@Composable
private fun RequestsScreen(repo: LocalRepository, onNew: () -> Unit) {
    // Read once each time the list is shown, not on every recomposition of the app.
    val requests = remember { repo.getRequests() }
    JicList {
        page("SOLICITUDES", "Seguimiento de pedidos", "Las más recientes primero.")
        item { Button(onClick = onNew, modifier = Modifier.fillMaxWidth(), content = RedesignedAppSingletons.NewRequestButtonContent) }
        // Unkeyed items, one per request, in the order that getRequests returns them.
        requests.forEach { request ->
            item { InfoCard("${request.ticket} · ${request.service}", request.description, "${request.status} · ${request.date}") }
        }
    }
}

@Composable
private fun DocumentsScreen() {
    JicList {
        item(content = RedesignedAppSingletons.DocumentsPageTitle)
        DemoRepository.documents.forEach { document ->
            item { InfoCard(document.category, document.title, "Emitido: ${document.date}", document.expiry?.let { "Vence: $it" } ?: "Sin vencimiento") }
        }
    }
}

@Composable
private fun TrainingScreen(repo: LocalRepository) {
    // One counter, remembered for this screen, and the same state object is handed to every course
    // item built below.
    val refresh = remember { mutableIntStateOf(0) }
    val courses = DemoRepository.training
    JicList {
        item(content = RedesignedAppSingletons.TrainingPageTitle)
        items(courses.size, contentType = ItemContentTypeLambda(NullItemContentType, courses)) {
            // with makes the LazyItemScope receiver explicit; this is the same call as the (this,
            // it) form used elsewhere.
            with(ModernTrainingItemContent(courses, repo, refresh)) { invoke(it) }
        }
    }
}

@Composable
private fun EquipmentScreen(onOpen: (Equipment) -> Unit) {
    val equipment = DemoRepository.equipment
    JicList {
        item(content = RedesignedAppSingletons.EquipmentPageTitle)
        // Items are keyed by equipment code, so codes must be unique. The wrapper turns the key
        // function's nullable result into the non-null Any that items expects, and it throws
        // NullPointerException on a null key.
        items(equipment.size, ItemKeyLambda({ (it as Equipment).code }, equipment).let { key -> { index: Int -> key(index)!! } }) { EquipmentCardItem(equipment, onOpen)(this, it) }
    }
}

@Composable
private fun ReviewScreen(repo: LocalRepository, equipment: Equipment, onFinish: () -> Unit) {
    // Labels that were never touched stay absent from the map instead of being stored as false.
    val checks = remember { mutableStateMapOf<String, Boolean>() }
    var notes by remember { mutableStateOf("") }
    var saved by remember { mutableStateOf<ReviewRecord?>(null) }
    JicList {
        page("REVISIÓN TÉCNICA", equipment.description, equipment.code)
        val record = saved
        // After saving, the checklist and the notes are not listed again; only the record and a
        // finish button remain.
        if (record != null) {
            item {
                Card(colors = CardDefaults.cardColors(containerColor = JicWhite), border = BorderStroke(1.dp, ModuleDivider)) {
                    ReviewRecordDetails(record)
                }
            }
            item { Button(onClick = onFinish, modifier = Modifier.fillMaxWidth(), content = RedesignedAppSingletons.FinishReviewButtonContent) }
            return@JicList
        }
        // Each checklist label is its own key, which works because the five labels are all
        // different.
        items(
            ReviewChecklist.size,
            ReviewItemsKey({ it }, ReviewChecklist).let { key -> { index: Int -> key(index)!! } },
            ReviewItemsContentType(ReviewItemsNullContentType, ReviewChecklist),
        ) { ReviewItemContent(ReviewChecklist, checks)(this, it) }
        item {
            OutlinedTextField(
                notes, { notes = it }, Modifier.fillMaxWidth(),
                label = RedesignedAppSingletons.NotesLabel,
                placeholder = RedesignedAppSingletons.NotesPlaceholder,
                colors = moduleFieldColors(),
            )
        }
        item {
            // associateWith fills in every checklist label and turns absent or false entries into
            // false; for example, ticking only the first two saves two true and three false.
            Button(
                onClick = {
                    saved = repo.saveReview(equipment.code, equipment.description, ReviewChecklist.associateWith { checks[it] == true }, notes.trim())
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
                content = RedesignedAppSingletons.SaveReviewButtonContent,
            )
        }
    }
}

@Composable
private fun ContactScreen(onRequest: () -> Unit) {
    JicList {
        page("CONTACTO", "Hablemos de tu proyecto", "Registrá tu pedido y coordinamos la evaluación técnica.")
        item {
            // Reuses the coverage card from HOME, here with 12 dp corners.
            Card(colors = CardDefaults.cardColors(containerColor = JicBlack), shape = RoundedCornerShape(12.dp), content = RedesignedAppSingletons.CoverageCardContent)
        }
        // Both buttons on this page start the same request flow, with the service used last.
        item { TextButton(onClick = onRequest, content = RedesignedAppSingletons.TellUsButtonContent) }
        item {
            Button(
                onClick = onRequest,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = JicWineLight),
                content = RedesignedAppSingletons.RequestProposalButtonContent,
            )
        }
    }
}

@Composable
private fun AboutScreen() {
    // Not a list page: it has no side or vertical padding, so the header spans the full width.
    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item(content = RedesignedAppSingletons.HomeHeader)
        item { TrustBenefits() }
        item {
            // VERSION_NAME comes from the BuildConfig generated for this build.
            Text("Versión ${BuildConfig.VERSION_NAME}", color = ModuleMutedInk, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp))
        }
    }
}
