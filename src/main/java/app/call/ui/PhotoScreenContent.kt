/*
 * Draws one of three Compose layouts from a single invoke method, chosen by kind, which each
 * secondary constructor fixes along with how it fills the four shared fields host, viewModel,
 * busyState and titleState. Kind 0 builds a row with a clickable avatar box, showing the given
 * Bitmap or a vector icon cached in a static slot, followed by a text field bound to titleState.
 * Kind 1 fills a box with content chosen by activity.screenState, may add one of two dialogs, and
 * may add an update overlay. Kind 2 builds a bar of a leading button, an alpha-animated dot, a
 * counter text, a hint and a trailing button. Outside the skip path, every lambda is kept across
 * passes: composer.I() is read and a fresh object is passed to composer.c0 only when a composer.h
 * check on its inputs is true or the value equals emptySlot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.call.ui

import androidx.compose.runtime.Composer
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.IntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.TextStyle
import app.actions.SessionAction
import app.common.NoArgAction
import app.core.AppServices
import app.data.SessionManager
import app.data.UpdateState
import app.events.ScreenCallback
import app.status.JobState
import app.status.JobStatus
import app.status.OperationState
import app.status.OperationStatus
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Composable content for three places; [kind] selects which one is drawn:
 * 0 = photo and name row, 1 = activity screen host, 2 = bar with two buttons,
 * an animated dot and a counter.
 */
class PhotoScreenContent private constructor(
    @JvmField val kind: Int,
    @JvmField val host: Any?,
    @JvmField val viewModel: Any?,
    @JvmField val busyState: Any?,
    @JvmField val titleState: P.S0_2?
) : l2.e_2 {

    /**
     * Kind 1 mapping: activity goes to host, session to viewModel, operationState to busyState and
     * jobState to titleState. Branch 1 casts the fields back to these types, and reads busyState
     * and titleState after the screen content to choose a dialog.
     */
    constructor(activity: MainActivity, session: SessionManager, operationState: P.Y_2, jobState: P.Y_2) :
        this(1, activity, session, operationState, jobState)

    /**
     * Kind 0 mapping: launcher goes to host and photo to viewModel, so viewModel holds a nullable
     * Bitmap here, not a view model. busyState is read as a Boolean to gate both the avatar click
     * and the text field, and titleState holds the field's String.
     */
    constructor(launcher: ManagedActivityResultLauncher<String, *>, busyState: P.Y_2, photo: Bitmap?, titleState: P.Y_2) :
        this(0, launcher, photo, busyState, titleState)

    /**
     * Kind 2 passes arguments in a different order than the fields: onLeadingClick goes to host,
     * counterState to viewModel, onTrailingClick to busyState and alphaAnimation to titleState.
     * Branch 2 casts each field back to exactly these types, so mixing them up fails with
     * ClassCastException during composition, not at construction.
     */
    constructor(onLeadingClick: l2.a_2, onTrailingClick: l2.a_2, alphaAnimation: InfiniteTransition.TransitionAnimationState<*, *>, counterState: IntState) :
        this(2, onLeadingClick, counterState, onTrailingClick, alphaAnimation)

    /**
     * composerArg and changed arrive as Any? and are cast to Composer and Number in each branch,
     * so other argument types throw ClassCastException. emptySlot, rectangleShape,
     * modifierCompanion and unit are read once here and shared by all three branches; unit is also
     * the return value.
     */
    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        val emptySlot = P.l_2.a
        val rectangleShape: Shape = RectangleShape
        val modifierCompanion = b0.m_2.a
        val unit = Y1.z_2.a
        // The primary constructor is private and the three public ones pass only 0, 1 or 2, so the
        // else branch is in practice kind 2. Any other kind value would also draw the bar, not
        // fail.
        when (kind) {
            0 -> {
                val composer = composerArg as Composer
                // Skip when nothing changed and the composer allows skipping.
                if (((changed as Number).toInt() and 3) == 2 && composer.z()) {
                    composer.N()
                } else {
                    // The row is padded by 16 and goes through a setup sequence repeated for every
                    // node in this class: read composer.P_3 and composer.m(), combine the modifier
                    // with b0.a_2.c, call composer.W(), call composer.l(nodeFactory) when
                    // composer.O is true and composer.f0() otherwise, then apply measure policy,
                    // locals, key hash and modifier through the A0.i_2 setters in that order.
                    val rowModifier = androidx.compose.foundation.layout.a_2.g(modifierCompanion, 16f)
                    val rowAlignment = b0.b_2.n
                    val rowPolicy = x.P_2.a(x.k_2.a, rowAlignment, composer, 48)
                    val rowKeyHash = composer.P_3
                    val rowLocals = composer.m()
                    val rowMaterialized = b0.a_2.c(composer, rowModifier)
                    val nodeFactory = A0.i_2.b
                    composer.W()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.f0()
                    }
                    val setMeasurePolicy = A0.i_2.e
                    P.d_2.T(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = A0.i_2.d
                    P.d_2.T(composer, rowLocals, setLocals)
                    val setKeyHash = A0.i_2.f
                    // The key-hash setter runs only when composer.O is true or composer.I()
                    // differs from rowKeyHash, so on a pass where the stored value already equals
                    // the hash the call is skipped.
                    if (composer.O || composer.I() != rowKeyHash) {
                        kotlin.jvm.internal.i_2.i(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = A0.i_2.c
                    P.d_2.T(composer, rowMaterialized, setModifier)
                    // The avatar is a 64-sized modifier clipped with AvatarStyle.shape; the
                    // background after it uses RectangleShape, so the visible outline comes from
                    // the clip alone. Its color is field c of the color scheme read through
                    // composer.k on every pass.
                    val avatarClip = Z1.p_2.k(
                        androidx.compose.foundation.layout.c_2.h(modifierCompanion, 64f),
                        AvatarStyle.shape
                    )
                    val colorSchemeLocal = M.P_2.a
                    val avatarBackground = androidx.compose.foundation.a_2.b(
                        avatarClip,
                        (composer.k(colorSchemeLocal) as M.N_2).c,
                        rectangleShape
                    )
                    // busyState is cast to P.Y_2 and its value read as a Boolean; the same value
                    // is read again for fieldEnabled, so true disables both the avatar click and
                    // the text field.
                    val busy: P.S0_2 = busyState as P.Y_2
                    val avatarEnabled = !(busy.value as Boolean)
                    // Each lambda lookup in this class is bracketed by composer.S with its own
                    // fixed key and a matching composer.p(false); every S here is matched by
                    // exactly one p before the next sibling call.
                    composer.S(-1065520321)
                    val launcher = host as ManagedActivityResultLauncher<String, *>
                    val launcherChanged = composer.h(launcher)
                    var onAvatarClick = composer.I()
                    // LaunchAction(launcher, 1) is rebuilt when composer.h(launcher) is true or
                    // the stored value is emptySlot. While the launcher passes that check
                    // unchanged, the stored click handler is reused across recompositions.
                    if (launcherChanged || onAvatarClick === emptySlot) {
                        onAvatarClick = LaunchAction(launcher, 1)
                        composer.c0(onAvatarClick)
                    }
                    composer.p(false)
                    // avatarModifier adds the click handler and avatarEnabled on top of the
                    // clipped background, so the click area matches the 64-sized avatar.
                    val avatarModifier = androidx.compose.foundation.a_2.e(
                        avatarBackground, avatarEnabled, null, onAvatarClick as l2.a_2, 6
                    )
                    // The box around the avatar content uses alignment b0.b_2.h and reuses
                    // nodeFactory and the setter references taken for the row, in the same order.
                    val boxPolicy = x.p_2.e(b0.b_2.h, false)
                    val boxKeyHash = composer.P_3
                    val boxLocals = composer.m()
                    val boxMaterialized = b0.a_2.c(composer, avatarModifier)
                    composer.W()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.f0()
                    }
                    P.d_2.T(composer, boxPolicy, setMeasurePolicy)
                    P.d_2.T(composer, boxLocals, setLocals)
                    if (composer.O || composer.I() != boxKeyHash) {
                        kotlin.jvm.internal.i_2.i(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    P.d_2.T(composer, boxMaterialized, setModifier)
                    // In kind 0, viewModel holds the Bitmap. A non-null photo is drawn with the
                    // fill modifier c_2.b; null draws the cached icon. Each side opens composer.S
                    // with its own key and closes it with composer.p(false).
                    val photo = viewModel as Bitmap?
                    if (photo != null) {
                        composer.S(921102998)
                        // asImageBitmap wraps the Android Bitmap so it can be passed to the image
                        // call with ImageBitmap as its first argument.
                        Z1.p_2.e(
                            photo.asImageBitmap(), null, androidx.compose.foundation.layout.c_2.b, 0.0f, null, composer,
                            25008, 232
                        )
                        composer.p(false)
                    } else {
                        composer.S(168264671)
                        // The placeholder icon is built once and cached.
                        var icon = W2.l_2.c
                        if (icon == null) {
                            // The builder is named Filled.AddAPhoto and given 24 for each of its
                            // four size values. The path commands below form four closed subpaths,
                            // each ended by path.d().
                            val builder = o0.e_2("Filled.AddAPhoto", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val fill = SolidColor(Color.Black)
                            val path = O2.n_2(3)
                            path.k(3.0f, 4.0f)
                            path.p(1.0f)
                            path.h(2.0f)
                            path.q(3.0f)
                            path.h(3.0f)
                            path.q(2.0f)
                            path.g(5.0f)
                            path.q(3.0f)
                            path.g(3.0f)
                            path.p(6.0f)
                            path.g(0.0f)
                            path.p(4.0f)
                            path.g(3.0f)
                            path.d()
                            path.k(6.0f, 10.0f)
                            path.p(7.0f)
                            path.h(3.0f)
                            path.p(4.0f)
                            path.h(7.0f)
                            path.j(1.83f, 2.0f)
                            path.g(21.0f)
                            path.f(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
                            path.q(12.0f)
                            path.f(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f)
                            path.g(5.0f)
                            path.f(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                            path.p(10.0f)
                            path.g(6.0f)
                            path.d()
                            path.k(13.0f, 19.0f)
                            path.f(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f)
                            path.m(-2.24f, -5.0f, -5.0f, -5.0f)
                            path.m(-5.0f, 2.24f, -5.0f, 5.0f)
                            path.l(10.24f, 19.0f, 13.0f, 19.0f)
                            path.d()
                            path.k(9.8f, 14.0f)
                            path.f(0.0f, 1.77f, 1.43f, 3.2f, 3.2f, 3.2f)
                            path.m(3.2f, -1.43f, 3.2f, -3.2f)
                            path.m(-1.43f, -3.2f, -3.2f, -3.2f)
                            path.l(9.8f, 12.23f, 9.8f, 14.0f)
                            path.d()
                            // The finished path data, path.d, is added to the builder with the
                            // black SolidColor fill. builder.b() then yields the icon that is
                            // stored back into W2.l_2.c.
                            o0.e_2.a(builder, path.d, fill)
                            icon = builder.b()
                            W2.l_2.c = icon
                        }
                        // The tint is field d of the color scheme, read through composer.k on
                        // every pass, so only the vector is cached and not its color. The text
                        // from n2.a_2.L is passed as the second argument.
                        M.j0_2.a(
                            icon, n2.a_2.L(2131361881, composer), null,
                            (composer.k(colorSchemeLocal) as M.N_2).d, composer, 0, 4
                        )
                        composer.p(false)
                    }
                    composer.p(true)
                    // x.c_2.a with a c_2.l(14) modifier is placed in the row between the avatar
                    // box and the text field.
                    x.c_2.a(composer, androidx.compose.foundation.layout.c_2.l(modifierCompanion, 14f))
                    // titleState is cast to P.Y_2 and its value read as a String. busy is read
                    // again for fieldEnabled, so typing and avatar taps are blocked by the same
                    // flag.
                    val title = titleState as P.Y_2
                    val titleText = title.value as String
                    val fieldEnabled = !(busy.value as Boolean)
                    val fieldModifier = x.S_2.a()
                    composer.S(-1065497624)
                    // onTitleChange has no composer.h check: it is built once, when the stored
                    // value is emptySlot, and StateCallback(2, title) keeps the state object it
                    // was built with. This relies on titleState being the same object on every
                    // pass of this slot.
                    var onTitleChange = composer.I()
                    if (onTitleChange === emptySlot) {
                        onTitleChange = StateCallback(2, title)
                        composer.c0(onTitleChange)
                    }
                    composer.p(false)
                    // The field receives titleText, the stored change callback, x.S_2.a() as
                    // modifier, fieldEnabled, the shared label ProfileComposables.textFieldLabel,
                    // and a composable built by X.f_2.b from StateComposable(2, title) under a
                    // fixed key.
                    M.z0_2.a(
                        titleText, onTitleChange as l2.c_2, fieldModifier, fieldEnabled, null,
                        ProfileComposables.textFieldLabel, null, null, null,
                        X.f_2.b(825069691, StateComposable(2, title), composer), null, null, null, true, 0, 0,
                        null, null, composer, 1572912, 12583296, 8253360
                    )
                    composer.p(true)
                }
            }
            1 -> {
                val composer = composerArg as Composer
                // Skip when nothing changed and the composer allows skipping.
                if (((changed as Number).toInt() and 3) == 2 && composer.z()) {
                    composer.N()
                } else {
                    // fillMaxSize is kept in a local because the update overlay at the end of this
                    // branch reuses the same modifier.
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.b
                    val boxPolicy = x.p_2.e(b0.b_2.d, false)
                    val boxKeyHash = composer.P_3
                    val boxLocals = composer.m()
                    val boxMaterialized = b0.a_2.c(composer, fillMaxSize)
                    val nodeFactory = A0.i_2.b
                    composer.W()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.f0()
                    }
                    P.d_2.T(composer, boxPolicy, A0.i_2.e)
                    P.d_2.T(composer, boxLocals, A0.i_2.d)
                    val setKeyHash = A0.i_2.f
                    if (composer.O || composer.I() != boxKeyHash) {
                        kotlin.jvm.internal.i_2.i(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    P.d_2.T(composer, boxMaterialized, A0.i_2.c)
                    // host and viewModel are cast to MainActivity and SessionManager. screenState
                    // is read on every pass, and its value selects exactly one of the screen
                    // branches below, or the exception at the end.
                    val activity = host as MainActivity
                    val screen = activity.screenState.value as Screen
                    // LoginRoute, ChatListRoute and PickScreen are compared with ==. EditScreen,
                    // DetailScreen and ItemScreen are matched by type, because their instances
                    // carry an itemId.
                    if (screen == LoginRoute) {
                        composer.S(1380534980)
                        // The login branch passes messageState's String and
                        // ActivityAction(activity, 0) to n2.a_2.d; the action is rebuilt only when
                        // composer.h(activity) is true or the stored value is emptySlot.
                        val message = activity.messageState.value as String
                        composer.S(1380535755)
                        val activityChanged = composer.h(activity)
                        var onAction = composer.I()
                        if (activityChanged || onAction === emptySlot) {
                            onAction = ActivityAction(activity, 0)
                            composer.c0(onAction)
                        }
                        composer.p(false)
                        n2.a_2.d(message, onAction as l2.a_2, composer, 0)
                        composer.p(false)
                    } else {
                        // session is cast for every screen other than LoginRoute, although only
                        // the home and item branches use it; any non-SessionManager viewModel
                        // throws here first.
                        val isHome = screen == ChatListRoute
                        val session = viewModel as SessionManager
                        if (isHome) {
                            composer.S(-152792001)
                            composer.S(1380545711)
                            val sessionChanged = composer.h(session)
                            var startEffect = composer.I()
                            if (sessionChanged || startEffect === emptySlot) {
                                // SessionEffect(session, null) is stored like the callbacks and
                                // passed with unit to P.d_2.f. Because it is rebuilt only when
                                // composer.h(session) is true, the same effect object is passed on
                                // each pass for an unchanged session.
                                startEffect = SessionEffect(session, null)
                                composer.c0(startEffect)
                            }
                            composer.p(false)
                            P.d_2.f(composer, unit, startEffect as l2.e_2)
                            composer.S(1380549556)
                            val firstChanged = composer.h(activity)
                            var firstCallback = composer.I()
                            if (firstChanged || firstCallback === emptySlot) {
                                // The home content takes five handlers in a fixed order:
                                // ActivityCallback 0, ActivityCallback 3, SessionAction(activity,
                                // 6, session), ActivityCallback 4 and ActivityAction 1. The casts
                                // at the W2.l_2.b call require the callbacks to be l2.c_2 and the
                                // actions l2.a_2.
                                firstCallback = ActivityCallback(activity, 0)
                                composer.c0(firstCallback)
                            }
                            composer.p(false)
                            composer.S(1380552187)
                            val secondChanged = composer.h(activity)
                            var secondCallback = composer.I()
                            if (secondChanged || secondCallback === emptySlot) {
                                secondCallback = ActivityCallback(activity, 3)
                                composer.c0(secondCallback)
                            }
                            composer.p(false)
                            composer.S(1380554976)
                            // Uses or, not ||, so composer.h runs for both activity and session on
                            // every pass, even when the first already returned true. The same
                            // pattern appears in every multi-input check below.
                            val sessionActionChanged = composer.h(activity) or composer.h(session)
                            var sessionAction = composer.I()
                            if (sessionActionChanged || sessionAction === emptySlot) {
                                sessionAction = SessionAction(activity, 6, session)
                                composer.c0(sessionAction)
                            }
                            composer.p(false)
                            composer.S(1380558006)
                            val thirdChanged = composer.h(activity)
                            var thirdCallback = composer.I()
                            if (thirdChanged || thirdCallback === emptySlot) {
                                thirdCallback = ActivityCallback(activity, 4)
                                composer.c0(thirdCallback)
                            }
                            composer.p(false)
                            composer.S(1380560788)
                            val actionChanged = composer.h(activity)
                            var action = composer.I()
                            if (actionChanged || action === emptySlot) {
                                action = ActivityAction(activity, 1)
                                composer.c0(action)
                            }
                            composer.p(false)
                            W2.l_2.b(
                                firstCallback as l2.c_2, secondCallback as l2.c_2, sessionAction as l2.a_2,
                                thirdCallback as l2.c_2, action as l2.a_2, composer, 0
                            )
                            composer.p(false)
                        } else if (screen == PickScreen) {
                            // PickScreen puts ActivityAction 2 into Z1.E_2.a with false as its
                            // first argument; every branch after it starts with the same call,
                            // each with its own handler.
                            composer.S(-152132476)
                            composer.S(1380566961)
                            val backChanged = composer.h(activity)
                            var onBack = composer.I()
                            if (backChanged || onBack === emptySlot) {
                                onBack = ActivityAction(activity, 2)
                                composer.c0(onBack)
                            }
                            composer.p(false)
                            Z1.E_2.a(false, onBack as l2.a_2, composer, 0)
                            composer.S(1380570961)
                            val actionChanged = composer.h(activity)
                            var action = composer.I()
                            if (actionChanged || action === emptySlot) {
                                action = ActivityAction(activity, 3)
                                composer.c0(action)
                            }
                            composer.p(false)
                            composer.S(1380573476)
                            val callbackChanged = composer.h(activity)
                            var callback = composer.I()
                            if (callbackChanged || callback === emptySlot) {
                                callback = ActivityCallback(activity, 5)
                                composer.c0(callback)
                            }
                            composer.p(false)
                            // a.a_2.d takes ActivityAction 3 and ActivityCallback 5, both checked
                            // only against activity.
                            a.a_2.d(action as l2.a_2, callback as l2.c_2, composer, 0)
                            composer.p(false)
                        } else if (screen is EditScreen) {
                            // After the is check, screen is smart-cast to EditScreen, so
                            // screen.itemId below reads without a cast and screen is passed to
                            // composer.h and to the captures as that type.
                            composer.S(-151714534)
                            composer.S(1380580177)
                            val backChanged = composer.h(activity)
                            var onBack = composer.I()
                            if (backChanged || onBack === emptySlot) {
                                onBack = ActivityAction(activity, 5)
                                composer.c0(onBack)
                            }
                            composer.p(false)
                            Z1.E_2.a(false, onBack as l2.a_2, composer, 0)
                            composer.S(1380585201)
                            val actionChanged = composer.h(activity)
                            var action = composer.I()
                            if (actionChanged || action === emptySlot) {
                                action = ActivityAction(activity, 4)
                                composer.c0(action)
                            }
                            composer.p(false)
                            composer.S(1380587617)
                            val callbackChanged = composer.h(activity) or composer.h(screen)
                            var callback = composer.I()
                            if (callbackChanged || callback === emptySlot) {
                                // ScreenCallback, and both EditScreenAction objects below, capture
                                // screen, so their composer.h checks include screen; when that
                                // check reports a change, each captured object is rebuilt with the
                                // current screen.
                                callback = ScreenCallback(activity, 9, screen)
                                composer.c0(callback)
                            }
                            composer.p(false)
                            // itemId is Int? and may be null; it is passed straight through as the
                            // fourth argument of W2.d_2.F without a check.
                            val itemId: Int? = screen.itemId
                            composer.S(1380592604)
                            val firstChanged = composer.h(activity) or composer.h(screen)
                            var firstAction = composer.I()
                            if (firstChanged || firstAction === emptySlot) {
                                firstAction = EditScreenAction(activity, screen, 0)
                                composer.c0(firstAction)
                            }
                            composer.p(false)
                            composer.S(1380595638)
                            val secondChanged = composer.h(activity) or composer.h(screen)
                            var secondAction = composer.I()
                            if (secondChanged || secondAction === emptySlot) {
                                secondAction = EditScreenAction(activity, screen, 1)
                                composer.c0(secondAction)
                            }
                            composer.p(false)
                            // The first argument is null and the fourth is the edit itemId. The item
                            // branch below passes itemId first and null fourth, with null first
                            // and second actions.
                            W2.d_2.F(
                                null, action as l2.a_2, callback as l2.c_2, itemId, firstAction as l2.a_2,
                                secondAction as l2.a_2, composer, 6, 0
                            )
                            composer.p(false)
                        } else if (screen is DetailScreen) {
                            // The detail branch uses DetailScreenAction for both handlers, telling
                            // them apart by 0 and 1, and both capture activity and screen.
                            composer.S(-151053490)
                            composer.S(1380601916)
                            val backChanged = composer.h(activity) or composer.h(screen)
                            var onBack = composer.I()
                            if (backChanged || onBack === emptySlot) {
                                onBack = DetailScreenAction(activity, screen, 0)
                                composer.c0(onBack)
                            }
                            composer.p(false)
                            Z1.E_2.a(false, onBack as l2.a_2, composer, 0)
                            val itemId = screen.itemId
                            composer.S(1380605340)
                            val actionChanged = composer.h(activity) or composer.h(screen)
                            var action = composer.I()
                            if (actionChanged || action === emptySlot) {
                                action = DetailScreenAction(activity, screen, 1)
                                composer.c0(action)
                            }
                            composer.p(false)
                            // a.a_2.e receives the detail itemId and the second
                            // DetailScreenAction.
                            a.a_2.e(itemId, action as l2.a_2, composer, 0)
                            composer.p(false)
                        } else {
                            // A screen that matches none of the six cases reaches here: composer.S
                            // and composer.p(false) are still called once each, then
                            // NoWhenBranchMatchedException is thrown. A new Screen type therefore
                            // needs its own branch above or it ends composition with this
                            // exception.
                            if (screen !is ItemScreen) {
                                composer.S(1380536095)
                                composer.p(false)
                                throw NoWhenBranchMatchedException()
                            }
                            composer.S(-150758029)
                            composer.S(1380610545)
                            val backChanged = composer.h(activity)
                            var onBack = composer.I()
                            if (backChanged || onBack === emptySlot) {
                                // Like the other back handlers, ActivityAction 6 is checked only
                                // against activity, while the select callback below captures all
                                // three inputs.
                                onBack = ActivityAction(activity, 6)
                                composer.c0(onBack)
                            }
                            composer.p(false)
                            Z1.E_2.a(false, onBack as l2.a_2, composer, 0)
                            val itemId = screen.itemId
                            composer.S(1380615793)
                            val actionChanged = composer.h(activity)
                            var action = composer.I()
                            if (actionChanged || action === emptySlot) {
                                action = ActivityAction(activity, 7)
                                composer.c0(action)
                            }
                            composer.p(false)
                            composer.S(1380618929)
                            val selectChanged = composer.h(session) or composer.h(screen) or composer.h(activity)
                            var onSelect = composer.I()
                            if (selectChanged || onSelect === emptySlot) {
                                // ItemSelectCallback captures session, screen and activity, and
                                // all three go through composer.h joined with or, so a change in
                                // any one rebuilds it.
                                onSelect = ItemSelectCallback(session, screen, activity, 2)
                                composer.c0(onSelect)
                            }
                            composer.p(false)
                            W2.d_2.F(
                                itemId, action as l2.a_2, onSelect as l2.c_2, null, null, null, composer, 0, 56
                            )
                            composer.p(false)
                        }
                    }
                    // In kind 1, busyState and titleState hold the operation and job states. They
                    // are read after the screen content, inside the same box, so a dialog is
                    // composed in addition to the screen, not instead of it.
                    val operationState: P.S0_2 = busyState as P.Y_2
                    val operationStatus = (operationState.value as OperationState).status
                    val idle = OperationStatus.Idle
                    val jobState: P.S0_2 = titleState as P.Y_2
                    // The operation status wins: when it is not Idle the job status is never read.
                    // For example, operation non-Idle with job non-Idle gives IncomingCallDialog;
                    // operation Idle with job non-Idle gives GroupCallRingDialog; both Idle give
                    // neither.
                    if (operationStatus != idle) {
                        composer.S(-149596428)
                        composer.S(1380648816)
                        // NoArgAction(8) has no inputs, so it is built once per slot; in both
                        // dialog cases it goes to Z1.E_2.a with false and 48.
                        var onBack = composer.I()
                        if (onBack === emptySlot) {
                            onBack = NoArgAction(8)
                            composer.c0(onBack)
                        }
                        composer.p(false)
                        Z1.E_2.a(false, onBack as l2.a_2, composer, 48)
                        composer.S(1380652315)
                        val callbackChanged = composer.h(activity)
                        var callback = composer.I()
                        if (callbackChanged || callback === emptySlot) {
                            callback = ActivityCallback(activity, 1)
                            composer.c0(callback)
                        }
                        composer.p(false)
                        // IncomingCallDialog receives ActivityCallback 1, while the job dialog
                        // below receives ActivityCallback 2; both are checked only against
                        // activity.
                        IncomingCallDialog.Content(callback as l2.c_2, composer, 0)
                        composer.p(false)
                    } else if ((jobState.value as JobState).status != JobStatus.Idle) {
                        composer.S(-149331471)
                        composer.S(1380657355)
                        var onBack = composer.I()
                        if (onBack === emptySlot) {
                            onBack = NoArgAction(8)
                            composer.c0(onBack)
                        }
                        composer.p(false)
                        Z1.E_2.a(false, onBack as l2.a_2, composer, 48)
                        composer.S(1380660800)
                        val callbackChanged = composer.h(activity)
                        var callback = composer.I()
                        if (callbackChanged || callback === emptySlot) {
                            callback = ActivityCallback(activity, 2)
                            composer.c0(callback)
                        }
                        composer.p(false)
                        GroupCallRingDialog.Content(callback as l2.c_2, composer, 0)
                        composer.p(false)
                    } else {
                        // With both statuses Idle, composer.S and composer.p(false) are still
                        // called with a key of their own, matching the two dialog cases in shape.
                        composer.S(-149120051)
                        composer.p(false)
                    }
                    // AppServices.updater.state is cast to MutableStateFlow and passed with the
                    // composer to P.d_2.v; the resulting state's value is read below as an
                    // UpdateState.
                    val updater = AppServices.updater
                    val updateState = P.d_2.v(updater.state as MutableStateFlow<*>, composer)
                    composer.S(1380669286)
                    // The update overlay only shows while no dialog is open.
                    if ((updateState.value as UpdateState).updateAvailable
                        && (operationState.value as OperationState).status == idle
                        && (jobState.value as JobState).status == JobStatus.Idle
                    ) {
                        // The overlay uses the shared fillMaxSize modifier and
                        // MainComposables.updateOverlay as its content. For example,
                        // updateAvailable true with operation Idle but job non-Idle shows the ring
                        // dialog and no overlay.
                        M.a1_2.a(
                            fillMaxSize, null, 0L, 0L, 0.0f, 0.0f, MainComposables.updateOverlay, composer,
                            12582918, 126
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                }
            }
            else -> {
                val composer = composerArg as Composer
                // Skip when nothing changed and the composer allows skipping.
                if (((changed as Number).toInt() and 3) == 2 && composer.z()) {
                    composer.N()
                } else {
                    // The bar starts from x.c_2.f and x.c_2.d applied to the companion, then a_2.h
                    // with 6 for both of its values, then c_2.c with 48.
                    val rowBase = x.c_2.d(x.c_2.f(modifierCompanion))
                    val barPadding = 6f
                    val rowModifier = androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.a_2.h(rowBase, barPadding, barPadding), 48f
                    )
                    val rowAlignment = b0.b_2.n
                    val rowPolicy = x.P_2.a(x.k_2.a, rowAlignment, composer, 48)
                    val rowKeyHash = composer.P_3
                    val rowLocals = composer.m()
                    val rowMaterialized = b0.a_2.c(composer, rowModifier)
                    val nodeFactory = A0.i_2.b
                    composer.W()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.f0()
                    }
                    P.d_2.T(composer, rowPolicy, A0.i_2.e)
                    P.d_2.T(composer, rowLocals, A0.i_2.d)
                    val setKeyHash = A0.i_2.f
                    if (composer.O || composer.I() != rowKeyHash) {
                        kotlin.jvm.internal.i_2.i(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    P.d_2.T(composer, rowMaterialized, A0.i_2.c)
                    // In kind 2, host is the leading click handler; it is cast to l2.a_2 and
                    // passed with RecordBarComposables.leadingContent, and busyState gets the same
                    // treatment with the trailing content at the end.
                    val leadingContent = RecordBarComposables.leadingContent
                    M.L0_2.e(host as l2.a_2, null, false, null, leadingContent, composer, 196608, 30)
                    // dotSize 10 sizes the dot and is reused as the width of both x.c_2.a calls
                    // around the counter, so changing it changes all three.
                    val dotSize = 10f
                    // Dot whose alpha follows the animation.
                    x.p_2.a(
                        androidx.compose.foundation.a_2.b(
                            Z1.p_2.k(
                                Z1.m_2.g(
                                    androidx.compose.foundation.layout.c_2.h(modifierCompanion, dotSize),
                                    ((titleState as InfiniteTransition.TransitionAnimationState<*, *>).g.value as Number).toFloat()
                                ),
                                CircleShape
                            ),
                            Color(4293212469L),
                            rectangleShape
                        ),
                        composer, 0
                    )
                    x.c_2.a(composer, androidx.compose.foundation.layout.c_2.l(modifierCompanion, dotSize))
                    // viewModel is the IntState in kind 2; its e() result is formatted by
                    // W2.d_2.n0 and drawn with typography style h, read through composer.k on
                    // every pass.
                    val counterText = W2.d_2.n0((viewModel as IntState).e())
                    val typographyLocal = M.s1_2.a
                    M.o1_2.b(
                        counterText, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.k(typographyLocal) as M.r1_2).h, composer, 0, 0, 65534
                    )
                    x.c_2.a(composer, androidx.compose.foundation.layout.c_2.l(modifierCompanion, dotSize))
                    // The hint text comes from n2.a_2.L and is drawn with x.S_2.a() as modifier,
                    // color s from the color scheme and typography style k.
                    val hint = n2.a_2.L(2131362022, composer)
                    val hintStyle: TextStyle = (composer.k(typographyLocal) as M.r1_2).k
                    val hintColor = (composer.k(M.P_2.a) as M.N_2).s
                    M.o1_2.b(
                        hint, x.S_2.a(), hintColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, hintStyle,
                        composer, 0, 0, 65528
                    )
                    val trailingContent = RecordBarComposables.trailingContent
                    // busyState is the trailing click handler in kind 2, cast to l2.a_2 and paired
                    // with RecordBarComposables.trailingContent, mirroring the leading button.
                    M.L0_2.e(busyState as l2.a_2, null, false, null, trailingContent, composer, 196608, 30)
                    composer.p(true)
                }
            }
        }
        // unit is returned on every path that does not throw, including the three skip paths that
        // only call composer.N().
        return unit
    }
}
