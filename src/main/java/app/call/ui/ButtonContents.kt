package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selletor.app.R

/** Fixed button contents: [confirm] is the member picker's confirm button (PageContentLambda case 0). */
object ButtonContents {
    val confirm: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.add_members)) }
}
