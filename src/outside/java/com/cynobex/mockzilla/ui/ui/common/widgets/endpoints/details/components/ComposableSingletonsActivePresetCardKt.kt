/*
 * Holds four stored composable lambdas, each rendering ActivePresetCardPreviewContainer. Two use
 * its defaults, and two pass true as the first argument.
 */
package com.cynobex.mockzilla.ui.ui.common.widgets.endpoints.details.components

import androidx.compose.runtime.Composable

/**
 * Shared preview content for the active preset card.
 */
public final object `ComposableSingletons$ActivePresetCardKt` {
  internal val `lambda$-1103525294`: @Composable () -> Unit = {
    ActivePresetCardPreviewContainer()
  }

  internal val `lambda$-2089384580`: @Composable () -> Unit = {
    ActivePresetCardPreviewContainer()
  }

  /**
   * Passes true by position, so it sets the container's first parameter instead of leaving it at
   * its default. `lambda$1459169707` does the same.
   */
  internal val `lambda$-581198335`: @Composable () -> Unit = {
    ActivePresetCardPreviewContainer(true)
  }

  internal val `lambda$1459169707`: @Composable () -> Unit = {
    ActivePresetCardPreviewContainer(true)
  }
}
