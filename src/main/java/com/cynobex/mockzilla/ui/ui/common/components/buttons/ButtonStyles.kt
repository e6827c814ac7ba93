package com.cynobex.mockzilla.ui.ui.common.components.buttons

/** The look of a [CustomButton]. */
enum class ButtonVariant { Solid, Soft, Outline, Ghost }

enum class ButtonSize { Sm, Md, Lg }

/** Where a [CustomButton] puts its icon and label. */
enum class ButtonContentAlignment { Start, Center }
