/*
 * Holds the app's theming values and avatar composables, plus the text helpers that format
 * durations, initials, times and dates for call screens. ThemeWrapper picks the light or dark
 * scheme from the system night mode. Avatar and TitleAvatar seed their picture from the in-memory
 * cache, load it from AppServices.avatars, and show coloured initials until a bitmap arrives. The
 * time helpers all go through parseInstant, which turns null or unparseable ISO text into null.
 * They then format in the system zone with the supported locale from CallUiHelpers.
 */
package app.call.ui

import android.content.res.Configuration
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AppServices
import app.data.AvatarCache
import com.selletor.app.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Light scheme chosen by ThemeWrapper when night mode is off; any role not given here keeps its
 * Material3 default.
 */
public val light_colorsValue: ColorScheme = lightColorScheme(primary = Color(4280973526L), onPrimary = Color.White, primaryContainer = Color(4292668155L), onPrimaryContainer = Color(4279055979L), background = Color(4294769915L), surface = Color(4294769915L), surfaceVariant = Color(4293980140L), onSurfaceVariant = Color(4283584846L), error = Color(4291377721L), outline = Color(4292466899L))

/**
 * Dark counterpart of light_colorsValue, chosen when the configuration reports night mode.
 */
public val dark_colorsValue: ColorScheme = darkColorScheme(primary = Color(4281960421L), onPrimary = Color.White, primaryContainer = Color(4279783317L), onPrimaryContainer = Color(4292668155L), background = Color(4279374353L), surface = Color(4279900697L), surfaceVariant = Color(4280953384L), onSurfaceVariant = Color(4291019447L), error = Color(4293289831L), outline = Color(4282006070L))

/**
 * In the shown code this colours the inner dot of Avatar's status badge.
 */
public val textColorValue: Color = Color(4281248335L)

/**
 * Eight background colours picked by id, so one id always gets the same colour; for example, id 13
 * gives 13 % 8 = 5, the sixth entry.
 */
public val avatarColorsValue: List<androidx.compose.ui.graphics.Color> = listOf(androidx.compose.ui.graphics.Color(4280973526L), androidx.compose.ui.graphics.Color(4293617716L), androidx.compose.ui.graphics.Color(4280004474L), androidx.compose.ui.graphics.Color(4291396864L), androidx.compose.ui.graphics.Color(4292170113L), androidx.compose.ui.graphics.Color(4278223616L), androidx.compose.ui.graphics.Color(4283054759L), androidx.compose.ui.graphics.Color(4293085512L))

/**
 * The Int overload of RoundedCornerShape takes a percent, so corners round by 22% of the size.
 * Group avatars use this shape, while user avatars are clipped to a circle.
 */
public val avatarShapeValue: androidx.compose.ui.graphics.Shape = RoundedCornerShape(22)

@Composable
public fun ThemeWrapper(content: @Composable () -> Unit) {
  // Only the night bits of uiMode are compared, so other uiMode flags do not affect the choice.
  val isDark = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
  MaterialTheme(colorScheme = if (isDark) dark_colorsValue else light_colorsValue, content = content)
}

@Composable
public fun Avatar(name: String, id: Int, size: androidx.compose.ui.unit.Dp = 48.dp, grayscale: Boolean = false, showBadge: Boolean = false, avatarId: kotlin.Long?) {
  // With no avatarId, this gives null and the avatar starts with initials. Otherwise a cached
  // bitmap can appear on the first frame, before any load runs.
  val prefetched = avatarId?.let { AvatarCache.cacheKey(it, id, "") }?.let { AppServices.avatars.memCache.get(it) }
  // produceState uses the prefetched value only when the state is first created. A later change of
  // id or avatarId restarts the load but keeps the earlier bitmap until the loader assigns. A null
  // avatarId is passed on as 0L.
  val bitmap by produceState(prefetched, id, avatarId) { value = AppServices.avatars.loadUserAvatar(id, if (avatarId != null) avatarId else 0L) }
  // In grayscale the per-id colour is replaced by one fixed grey.
  val bg = if (grayscale) Color(4288585112L) else avatarColorsValue[Math.abs(id) % avatarColorsValue.size]
  // A saturation of 0 strips all colour from the picture; the filter is null, meaning none, in
  // colour mode.
  val cmFilter = if (grayscale) { val colorMatrix = ColorMatrix().apply { setToSaturation(0f) }; ColorFilter.colorMatrix(colorMatrix) } else null
  val alpha = if (grayscale) 0.6f else 1f
  Box(modifier = Modifier) {
    Box(modifier = Modifier.size(size).clip(CircleShape).background(bg), contentAlignment = Alignment.Center) {
      // Text size is 0.38 of the avatar size, so 48dp gives 18.24sp initials.
      if (bitmap != null) Image(bitmap = bitmap!!.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop, colorFilter = cmFilter, alpha = alpha)
      else Text(text = initials(name), color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = (size.value * 0.38f).sp)
    }
    // Status badge: a dot inside a ring of the surface color
    if (showBadge) Box(modifier = Modifier.align(Alignment.BottomEnd).size(size * 0.28f).clip(CircleShape).background(MaterialTheme.colorScheme.surface), contentAlignment = Alignment.Center) {
      // The ring is 0.28 of the size and the dot 0.2. At 48dp that is 13.44dp and 9.6dp, leaving a
      // 1.92dp surface-coloured rim on each side.
      Box(modifier = Modifier.size(size * 0.2f).clip(CircleShape).background(textColorValue))
    }
  }
}

@Composable
public fun TitleAvatar(title: String, id: Int, size: androidx.compose.ui.unit.Dp = 48.dp, avatarId: kotlin.Long?) {
  // Same cache lookup as Avatar, but the third key argument differs, so group pictures are looked
  // up under their own key.
  val prefetched = avatarId?.let { AvatarCache.cacheKey(it, id, "g") }?.let { AppServices.avatars.memCache.get(it) }
  val bitmap by produceState(prefetched, id, avatarId) { value = AppServices.avatars.loadGroupAvatar(id, if (avatarId != null) avatarId else 0L) }
  // Group avatars have no grayscale mode and always use the per-id palette colour.
  val bg = avatarColorsValue[Math.abs(id) % avatarColorsValue.size]
  Box(modifier = Modifier) {
    Box(modifier = Modifier.size(size).clip(avatarShapeValue).background(bg), contentAlignment = Alignment.Center) {
      if (bitmap != null) Image(bitmap = bitmap!!.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
      else Text(text = initials(title), color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = (size.value * 0.38f).sp)
    }
    // Group marker, shown only without a picture and when the avatar is large enough
    if (bitmap == null && size.value >= 32f) Box(modifier = Modifier.align(Alignment.BottomEnd).size(size * 0.38f).clip(CircleShape).background(MaterialTheme.colorScheme.surface), contentAlignment = Alignment.Center) {
      // At the 32dp threshold, the marker is 12.16dp with a 8.96dp icon; at 48dp they are 18.24dp
      // and 13.44dp.
      Icon(imageVector = getGroupsIcon(), contentDescription = null, modifier = Modifier.size(size * 0.28f), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
  }
}

// Takes a duration in seconds.
public fun formatDuration(seconds: Int): String {
  // Leftover seconds are dropped once the hour form is used. For example, 3725 gives m = 62, so
  // the hours-minutes form gets 1 and 2. An input of 75 gives 1 minute 15 seconds, and 42 gives
  // seconds only.
  val m = seconds / 60
  val s = seconds % 60
  return if (m >= 60) app.call.ui2.CallUiHelpers.getAppString(R.string.duration_hours_minutes, m / 60, m % 60) else if (m > 0) app.call.ui2.CallUiHelpers.getAppString(R.string.duration_minutes_seconds, m, s) else app.call.ui2.CallUiHelpers.getAppString(R.string.duration_seconds, s)
}

public fun timeFormatter(): DateTimeFormatter {
  val ctx = AppServices.app
  // is24HourFormat reads the user's clock setting on every call, so a new formatter is built each
  // time rather than cached.
  return if (DateFormat.is24HourFormat(ctx)) DateTimeFormatter.ofPattern("HH:mm")
  else DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(app.call.ui2.CallUiHelpers.getSupportedLocale(), "hmm"), app.call.ui2.CallUiHelpers.getSupportedLocale())
}

public fun initials(name: String): String {
  // Whitespace runs split the name, and the filter removes the empty piece that a blank name
  // leaves.
  val parts = name.trim().split(java.util.regex.Pattern.compile("\\s+")).filter { it.isNotEmpty() }
  if (parts.isEmpty()) return "?"
  // A one-word name gives its first two letters, so "bob" becomes "BO". Two or more words give the
  // first letters of the first two words, so "alpha beta gamma" becomes "AB".
  if (parts.size == 1) return parts[0].take(2).uppercase(java.util.Locale.ROOT)
  return (parts[0].take(1) + parts[1].take(1)).uppercase(java.util.Locale.ROOT)
}

public fun relativeTime(iso: String?): String {
  val instant = parseInstant(iso) ?: return app.call.ui2.CallUiHelpers.getAppString(R.string.recently)
  // Whole minutes, truncated. A timestamp in the future gives a negative value and so falls under
  // "just now".
  val diff = (System.currentTimeMillis() - instant.toEpochMilli()) / 60000
  val date = instant.atZone(ZoneId.systemDefault())
  val today = java.time.LocalDate.now(ZoneId.systemDefault())
  if (diff < 1) return app.call.ui2.CallUiHelpers.getAppString(R.string.just_now)
  if (diff < 60) return app.call.ui2.CallUiHelpers.getAppString(R.string.minutes_ago, diff.toInt())
  // From one hour on, calendar days in the system zone decide the text. An instant 90 minutes ago,
  // shortly after midnight, is reported as yesterday rather than today.
  return when {
    date.toLocalDate() == today -> app.call.ui2.CallUiHelpers.getAppString(R.string.today_at, date.format(timeFormatter()))
    date.toLocalDate() == today.minusDays(1) -> app.call.ui2.CallUiHelpers.getAppString(R.string.yesterday)
    else -> app.call.ui2.CallUiHelpers.getAppString(R.string.on_date, formatDate(date, today))
  }
}

public fun parseInstant(iso: String?): java.time.Instant? {
  // Instant.parse needs a full instant with an offset or Z; anything else, like null, yields null.
  return if (iso == null) null else runCatching { java.time.Instant.parse(iso) }.getOrNull()
}

public fun dateFormatter(pattern: String, skeleton: String): DateTimeFormatter {
  val locale = app.call.ui2.CallUiHelpers.getSupportedLocale()
  // For a default language of "ru", the fixed pattern is used; every other language gets the
  // locale's best pattern for the skeleton.
  return DateTimeFormatter.ofPattern(if (java.util.Locale.getDefault().language == "ru") pattern else DateFormat.getBestDateTimePattern(locale, skeleton), locale)
}

public fun formatDate(date: ZonedDateTime, today: java.time.LocalDate): String {
  // The year is shown only when the date falls in a different calendar year from today.
  val pattern = if (date.year == today.year) "d MMM" else "d MMM yyyy"
  val skeleton = if (date.year == today.year) "MMMd" else "MMMdyyyy"
  return date.format(dateFormatter(pattern, skeleton))
}

public fun formatTime(iso: String?): String {
  // Null or malformed input gives an empty string, not a placeholder.
  val dt = parseInstant(iso) ?: return ""
  return dt.atZone(ZoneId.systemDefault()).format(timeFormatter())
}

public fun formatMessageTime(iso: String?): String {
  val dt = parseInstant(iso) ?: return ""
  val date = dt.atZone(ZoneId.systemDefault())
  val today = java.time.LocalDate.now(ZoneId.systemDefault())
  // Today shows the time only, yesterday shows the time with a yesterday label, and older dates
  // show the date without a time.
  return when {
    date.toLocalDate() == today -> date.format(timeFormatter())
    date.toLocalDate() == today.minusDays(1) -> app.call.ui2.CallUiHelpers.getAppString(R.string.yesterday_at, date.format(timeFormatter()))
    else -> formatDate(date, today)
  }
}

/** Avatar with its size in dp as a Float, the form Java holders (ChatSettingsHandler) call: Dp gives a JVM name Java can't call. */
@Composable
public fun Avatar(name: String, id: Int, size: Float, grayscale: Boolean, showBadge: Boolean, avatarId: kotlin.Long? = null) =
  Avatar(name, id, size.dp, grayscale, showBadge, avatarId)
