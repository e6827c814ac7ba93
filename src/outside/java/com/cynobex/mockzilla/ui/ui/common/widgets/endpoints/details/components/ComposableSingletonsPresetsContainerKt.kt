/*
 * Holds seven stored composable lambdas, each rendering PresetsContainerPreviewContainer with
 * different input: defaults, dark mode, the Loading presets state, or one of two Populated states
 * built from a null, three lists and a search string.
 */
package com.cynobex.mockzilla.ui.ui.common.widgets.endpoints.details.components

import androidx.compose.runtime.Composable
import com.cynobex.mockzilla.ui.ui.common.widgets.endpoints.details.EndpointDetailsViewModel
import com.cynobex.mockzilla.ui.ui.common.widgets.endpoints.details.getMockPresets

/**
 * Shared preview content for the presets container.
 */
public final object `ComposableSingletons$PresetsContainerKt` {
  internal val `lambda$-230287390`: @Composable () -> Unit = {
    PresetsContainerPreviewContainer()
  }

  internal val `lambda$-2100170996`: @Composable () -> Unit = {
    PresetsContainerPreviewContainer()
  }

  /**
   * Populated with getMockPresets() as the third list and a non-empty search string. The lambda
   * below leaves both empty.
   */
  internal val `lambda$-583139683`: @Composable () -> Unit = {
    PresetsContainerPreviewContainer(EndpointDetailsViewModel.State.Endpoint.Presets.Populated(
          null,
          emptyList(),
          getMockPresets(),
          "search term"
        ))
  }

  /**
   * Populated with every list empty and an empty search string.
   */
  internal val `lambda$-737294427`: @Composable () -> Unit = {
    PresetsContainerPreviewContainer(EndpointDetailsViewModel.State.Endpoint.Presets.Populated(
          null,
          emptyList(),
          emptyList(),
          ""
        ))
  }

  internal val `lambda$-33887850`: @Composable () -> Unit = {
    PresetsContainerPreviewContainer(EndpointDetailsViewModel.State.Endpoint.Presets.Loading)
  }

  /**
   * Naming isDarkMode keeps every other parameter of the container at its default.
   */
  internal val `lambda$-1352799869`: @Composable () -> Unit = {
    PresetsContainerPreviewContainer(isDarkMode = true)
  }

  internal val `lambda$1719011373`: @Composable () -> Unit = {
    PresetsContainerPreviewContainer(isDarkMode = true)
  }
}
