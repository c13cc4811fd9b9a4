/*
 * Holds ready-made Compose content lambdas for button labels, plus one lazy-list header, each
 * showing a string resource looked up by its numeric id. Most take a RowScope receiver so they can
 * be passed directly as a button's content slot; the header takes LazyItemScope so it can be used
 * as a lazy-list item. The lambdas are built once as properties, so every caller shares the same
 * instances.
 */
package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.services.AppServices

internal object ButtonLabelContent {

    /**
     * Plain label that takes its color and weight from the enclosing button's defaults.
     */
    val textButtonLabel1852: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361852))
    }

    val textButtonLabel1853: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361853))
    }

    /**
     * Bold weight and HighlightLabelColor make this label stand out from the plain ones.
     */
    val highlightedTextButtonLabel1889: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(2131361889),
            color = HighlightLabelColor,
            fontWeight = FontWeight.Bold
        )
    }

    // Icon followed by a small gap and the label text
    val iconTextButtonLabel1870: @Composable RowScope.() -> Unit = {
        Icon(
            AppServices.buttonIcon(),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(stringResource(2131361870))
    }

    /**
     * Plain label that keeps the button's default content color.
     */
    val textButtonLabel2030: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131362030))
    }

    val textButtonLabel1843: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361843))
    }

    /**
     * Uses the theme's error color, so it follows light and dark color schemes.
     */
    val errorTextButtonLabel2024: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131362024), color = MaterialTheme.colorScheme.error)
    }

    /**
     * Shows the same string resource as textButtonLabel1843 but is a separate lambda instance.
     */
    val textButtonLabel1843Second: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361843))
    }

    /**
     * Error-colored like errorTextButtonLabel2024, but showing a different string resource.
     */
    val errorTextButtonLabel1917: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361917), color = MaterialTheme.colorScheme.error)
    }

    /**
     * Another separate instance with the same text as textButtonLabel1843.
     */
    val textButtonLabel1843Third: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361843))
    }

    /**
     * Fills the item width with 24dp padding on every side and centers the text, using the muted
     * onSurfaceVariant color.
     */
    val centeredItemHeader1998: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(2131361998),
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Plain label with no styling of its own.
     */
    val buttonLabel1803: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361803))
    }

    val textButtonLabel1860: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361860))
    }

    /**
     * Plain text; any outline comes from the button it is placed in.
     */
    val outlinedButtonLabel1850: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361850))
    }

    /**
     * Fourth instance showing the same resource as textButtonLabel1843.
     */
    val textButtonLabel1843Fourth: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131361843))
    }

    // The three text-button labels the Java holders read (ChatComposables, GroupComposables).
    @JvmField val TextButtonEmpty = textButtonLabel1843
    /**
     * JVM-visible field holding textButtonLabel1843Second.
     */
    @JvmField val TextButtonAlt1 = textButtonLabel1843Second
    /**
     * JVM-visible field holding textButtonLabel1843Third.
     */
    @JvmField val TextButtonAlt2 = textButtonLabel1843Third
}
