/*
 * Draws one call entry as a composable object: a row with an icon and two text lines sits above
 * the CallDetails block for the same call. The isVideo flag picks the icon, its tint and the title
 * resource. Only call.video decides whether a fixed prefix goes before the title, so the two can
 * disagree.
 */
package app.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.calls.CallDetails
import app.calls.CallIcons
import app.icons.AppIcons
import com.selletor.app.data.CallInfo

class CallItemContentLambda(
    val call: CallInfo,
    val isVideo: Boolean,
    val callInfoList: List<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 9.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val icon = if (isVideo) CallIcons.video() else AppIcons.call()
                val tint = if (isVideo) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
                // A null contentDescription keeps the icon out of accessibility announcements, so
                // the title text has to carry the meaning.
                Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
                Spacer(Modifier.width(8.dp))
                Column {
                    Text(
                        (if (call.video) "\uD83D\uDCF9 " else "") + stringResource(if (isVideo) 2131361893 else 2131361882),
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The items are joined with a separator; an empty list still renders this
                    // line, just with empty text.
                    Text(
                        text = callInfoList.joinToString(" \u00b7 "),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            CallDetails(call)
        }
    }
}
