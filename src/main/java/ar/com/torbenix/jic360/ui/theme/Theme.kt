/*
 * Holds the app's named color constants and wraps MaterialTheme in JicTheme, so every composable
 * passed in reads one fixed light color scheme; only six roles are set, and the rest keep
 * lightColorScheme's defaults.
 */
package ar.com.torbenix.jic360.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val JicWhite = Color(0xFFFFFFFF)
val JicWine = Color(0xFF7A1F35)
val JicWineLight = Color(0xFFA3334F)
val JicBlack = Color(0xFF101316)
val JicInk = Color(0xFF16181B)
val JicCharcoal = Color(0xFF24272B)
val JicOutline = Color(0xFF3A3E43)
val JicMuted = Color(0xFF6B6E72)
val JicGrey = Color(0xFF9A9DA1)
val JicSilver = Color(0xFFE6E7E8)
val DarkPanelAlt = Color(0xFF2B1C21)

private val JicColors = lightColorScheme(
    primary = JicWine,
    onPrimary = JicWhite,
    secondary = JicWineLight,
    background = Color(0xFFF6F6F7),
    surface = JicWhite,
    onSurface = JicBlack,
)

@Composable
fun JicTheme(content: @Composable () -> Unit) {
    // No dark scheme or dynamic color is picked here, so JicColors apply whatever the system theme
    // is.
    MaterialTheme(colorScheme = JicColors, content = content)
}
