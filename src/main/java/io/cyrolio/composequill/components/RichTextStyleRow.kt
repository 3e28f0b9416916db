/*
 * Draws one toolbar icon button that shows its selected state as a filled circle behind the icon,
 * with any null color falling back to a theme color.
 */
package io.cyrolio.composequill.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun QuillEditorStyleButton(
    onClick: () -> Unit,
    icon: ImageVector,
    iconColor: Color? = null,
    isSelected: Boolean = false,
    selectedIconBackgroundColor: Color? = null,
    iconSelectedColor: Color? = null
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.focusProperties {
            // The button never takes focus, so focus stays wherever it was when the button is
            // tapped.
            canFocus = false
        },
        colors = IconButtonDefaults.iconButtonColors(
            contentColor = if (isSelected) iconSelectedColor
                ?: MaterialTheme.colorScheme.onPrimary
            else iconColor ?: MaterialTheme.colorScheme.onBackground
        )
    ) {
        Icon(
            imageVector = icon, contentDescription = icon.name,
            modifier = Modifier
                .background(
                    if (isSelected) selectedIconBackgroundColor
                        ?: MaterialTheme.colorScheme.primary else Color.Transparent
                    , CircleShape
                )
                .padding(10.dp)
        )
    }
}
