/*
 * Hosts the Compose UI: after the base onCreate runs, it sets JicRedesignedApp, wrapped in
 * JicTheme, as the activity's content.
 */
package ar.com.torbenix.jic360

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ar.com.torbenix.jic360.ui.theme.JicTheme

class MainActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      JicTheme {
        JicRedesignedApp()
      }
    }
  }
}
