/*
 * Holds shared composable lambdas for the endpoint details previews. Most render
 * EndpointDetailsWidgetPreviewContent with one fixed state, one draws a faint settings icon, and
 * two place invisible density controls in a row. Since each is a val in an object, each lambda is
 * built once and reused by every caller.
 */
package com.cynobex.mockzilla.ui.ui.common.widgets.endpoints.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

import com.cynobex.mockzilla.ui.ui.common.components.buttons.RowDensityControls
import com.cynobex.mockzilla.ui.ui.common.theme.onSurfaceFaint

internal object `ComposableSingletons$EndpointDetailsWidgetKt` {
  /**
   * Renders the preview with the Empty state, so no success data is shown.
   */
  internal val `lambda$-1086338345`: @Composable () -> Unit = { EndpointDetailsWidgetPreviewContent(EndpointDetailsViewModel.State.Empty) }

  internal val `lambda$-519548541`: @Composable () -> Unit = { EndpointDetailsWidgetPreviewContent(endpointDetailsWidgetSuccessState(true)) }

  /**
   * A null contentDescription makes the icon decorative, so screen readers skip it, and the tint
   * follows the theme's faint surface color.
   */
  internal val `lambda$1666300086`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Settings, contentDescription = null, modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onSurfaceFaint)
  }

  internal val `lambda$1067455577`: @Composable () -> Unit = { EndpointDetailsWidgetPreviewContent(endpointDetailsWidgetSuccessState(true)) }

  internal val `lambda$-1688391432`: @Composable () -> Unit = { EndpointDetailsWidgetPreviewContent(endpointDetailsWidgetSuccessState()) }

  // Invisible density controls, hidden from accessibility
  internal val `lambda$1342594077`: @Composable RowScope.() -> Unit = {
    RowDensityControls(modifier = Modifier
        .alpha(0f)
        .clearAndSetSemantics({}))
  }

  internal val `lambda$-1449654622`: @Composable () -> Unit = { EndpointDetailsWidgetPreviewContent(endpointDetailsWidgetSuccessState()) }

  // Invisible density controls, hidden from accessibility
  internal val `lambda$1179289844`: @Composable RowScope.() -> Unit = {
    RowDensityControls(modifier = Modifier
        .alpha(0f)
        .clearAndSetSemantics({}))
  }
}
