/*
 * Holds one cached composable lambda that lays out a padded, spaced column showing CustomSlider at
 * 0.4 with empty callbacks, so callers reuse a single instance rather than building the lambda
 * each time.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$CustomSliderKt` {
  /**
   * The cast of the composable lambda instance to Function2<Composer, Int, Unit> is unchecked,
   * hence the suppression.
   */
  @Suppress("UNCHECKED_CAST")
  internal val `lambda$_1482807214`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1482807214, false, @Composable {
      Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
      ) {
        CustomSlider(0.4F, {}, onValueChangeFinished = {})
      }
    }) as Function2<Composer, Int, Unit>
}
