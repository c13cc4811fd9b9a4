/*
 * Composable row with an icon, a localized participant-count line and a text button. The useFilled
 * flag selects the icon. The count is turned into a plural phrase through the context's resources,
 * and that phrase is inserted into a format string resource. The text takes the remaining width
 * and is cut to one ellipsized line, which keeps the button at the row's end.
 */
package app.call.ui

import android.content.Context
import android.content.res.Resources
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.icons.AppIcons
import app.util.CommonHelpers
import com.selletor.app.R

@Composable
fun ParticipantCountLabel(
    useFilled: Boolean,
    context: Context,
    count: Int,
    onClick: () -> Unit
): Unit {
    val modifier: Modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The filled and outlined icons come from two different helper objects.
        val icon: ImageVector = if (useFilled) {
            AppIcons.filledIcon()
        } else {
            CommonHelpers.outlinedIcon()
        }
        // The icon has no content description, so screen readers skip it and rely on the text.
        Icon(
            icon,
            null,
            Modifier.size(20.dp),
            CallIconTint
        )
        Spacer(modifier = Modifier.width(10.dp))
        val resources: Resources = context.getResources()
        // getQuantityString picks the plural form by count and also uses count as its format
        // argument. In English, count 1 selects the "one" form and count 3 selects "other" with 3
        // filled in. The resulting phrase is the only argument to the outer string.
        val text: String = stringResource(
            2131361884,
            resources.getQuantityString(
                R.plurals.participant_count,
                count,
                count
            )
        )
        // weight(1f) gives the text only the space the icon, spacer and button leave over, so a
        // long label is truncated instead of pushing the button out.
        Text(
            text,
            Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
        TextButton(onClick = onClick, content = CountLabelButtonContent)
    }
}
