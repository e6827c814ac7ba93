package com.cynobex.mockzilla.ui.ui.common.widgets.endpoints.details.components

import androidx.compose.runtime.Composable

/**
 * Shared preview content for the forced failure overlay banner.
 */
public final object `ComposableSingletons$ForcedFailureOverlayBannerKt` {
  /**
   * Both lambdas render the banner with default arguments yet are separate instances.
   */
  internal val `lambda$-226912858`: @Composable () -> Unit = {
    ForcedFailureOverlayBanner()
  }

  internal val `lambda$571166544`: @Composable () -> Unit = {
    ForcedFailureOverlayBanner()
  }
}
