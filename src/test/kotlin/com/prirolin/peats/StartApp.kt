package com.prirolin.peats

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.stub.backend.BackendServer
import com.prirolin.peats.stub.earbuds.Earbuds
import com.prirolin.peats.stub.earbuds.EarbudsRule
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The start command (README): Robolectric starts PeatsApplication and the launcher MainActivity
 * from the manifest, then takes the steps of the system property `steps`, separated by `;`:
 * `tap <text>` (else a content description), `type <field text>=<input>` (`{code}`: the last verification code the stand-in sent),
 * `swipe up|down|left|right [text]` (over the tappable holding that text), `scroll` (the first scrollable, down by 1000 px), `back`, `wait <seconds>` (in 100 ms slices of real and main-thread time),
 * `tapbelow <text>` (the nearest tappable without text below it; `type` also takes the field below a title), `pick` (the picker answers with a picture, a crop that follows gets it).
 * `open <activity class>` starts an activity of the manifest by intent, as Android would (the older
 * app's View screens; while one is on top, tap/type/swipe/print work on its views, its dialogs and pop-ups
 * first, tap on the last view showing the text, else on one with that content description; an activity
 * it started for a result hands the result back when it finishes). After the start and after
 * each step it prints the texts on screen, the toast shown during the step, and writes target/start/step-N.png. It asserts nothing.
 * The backend stand-in (stubs/) runs on this machine for the whole run; peats.backend.url points the app at it.
 * The earbuds stand-in is paired and in range (EarbudsRule); step `drop` ends its link, step
 * `pair <code>_V<version>` drops it and puts a second pair (SOUNDPEATS Pro) with that firmware in range.
 * The application is created lazily, when the activity starts, so that it reads the server's URL.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = PeatsApplication::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val backend = object : ExternalResource() {
        val server = BackendServer()
        override fun before() {
            // start() returns the address the app is pointed at; the property is cleared
            // afterwards so a later test does not inherit it.
            System.setProperty("peats.backend.url", server.start())
        }
        override fun after() {
            System.clearProperty("peats.backend.url")
            server.stop()
        }
    }

    /** `-Dearbuds.firmware=<code>_V<version>`: what the earbuds report, which picks the seed's product (and chip type). */
    private val earbuds = EarbudsRule(Earbuds(firmware = System.getProperty("earbuds.firmware") ?: "PA01_V1.0.3"))

    /**
     * `-Dqualifiers=w320dp-h891dp`: another screen. At more than 320dp wide, Robolectric's layout of a
     * dialog window that holds a text field never settles (nickname, account deletion, EQ sharing).
     */
    private val screen = object : ExternalResource() {
        // Set before the activity launches, so its first layout uses them; an empty property keeps
        // the w411dp-h891dp of @Config.
        override fun before() = System.getProperty("qualifiers").orEmpty().let { if (it.isNotEmpty()) RuntimeEnvironment.setQualifiers(it) }
    }

    private val host = OnlineHost()

    /** The pair in range now. */
    private var inRange = earbuds

    /**
     * The order matters: the URL property is set first and the activity launches last, so the
     * lazily created application reads the URL and finds the earbuds, host and screen ready.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(earbuds).around(host).around(screen).around(composeRule)

    @Test
    fun walk() {
        // Blank entries are dropped, so a trailing ';' or no property at all only prints the start
        // screen.
        val steps = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        val out = File("target/start").apply { mkdirs() }
        // step-0.png is the start screen, and step-N.png the screen after the Nth step.
        show(0, "start", out)
        steps.forEachIndexed { index, step ->
            val command = step.substringBefore(' ')
            // A step without a space, such as back, gets an empty argument.
            val argument = step.substringAfter(' ', "")
            // A failing step is printed and the walk goes on; the screen is still shown after it.
            runCatching {
                when (command) {
                    "open" -> ActivityScenario.launch<Activity>(Intent().setClassName(composeRule.activity, argument))
                    "tap" -> if (viewScreen() != null) {
                        // Prefers a showing view that a tap reaches, else the last view showing
                        // the text, which then takes the click itself.
                        val row = view(argument) { tapped(it) != null }.let { tapped(it) ?: it }
                        (row.parent as? AdapterView<*>)?.let { list -> list.getPositionForView(row).let { list.performItemClick(row, it, list.getItemIdAtPosition(it)) } } ?: row.performClick() // a list's row, else the view
                    } else { // a switch beside the text, a button's own text, the whole text before a part of one, something tappable before a plain text
                        // The matchers are tried in order and the first with any match wins, so an
                        // exact text beats a substring, and a tappable match beats a plain one.
                        val tappable = hasClickAction() or hasAnyAncestor(hasClickAction())
                        listOf(switchBeside(argument), hasText(argument) and hasParent(hasClickAction()), hasText(argument) and tappable, hasContentDescription(argument) and tappable, hasText(argument), hasText(argument, true) and tappable, hasText(argument, true), hasContentDescription(argument))
                            .map { composeRule.onAllNodes(it, useUnmergedTree = true) }.first { it.fetchSemanticsNodes().isNotEmpty() }
                            .onFirst().performClick()
                    }
                    "type" -> if (viewScreen() != null) {
                        // The top window is searched first, so a dialog's field wins over the
                        // screen's. Without '=' the whole argument serves as both hint and input.
                        windows().reversed().firstNotNullOf { window -> views(window).filterIsInstance<EditText>().firstOrNull { it.hint?.contains(argument.substringBefore('=')) == true } }
                            .setText(argument.substringAfter('=').replace("{code}", backend.server.lastCode.orEmpty()))
                    } else composeRule.onAllNodes(hasSetTextAction() and hasText(argument.substringBefore('='), substring = true))
                        .let { if (it.fetchSemanticsNodes().isEmpty()) below(argument.substringBefore('='), hasSetTextAction()) else it.onFirst() } // or the field under that title
                        .performTextInput(argument.substringAfter('=').replace("{code}", backend.server.lastCode.orEmpty()))
                    "swipe" -> if (viewScreen() != null) view(argument.substringAfter(' ')).let { view -> // a finger across the view (a seek bar)
                        val (x, y) = view.width / 2f to view.height / 2f
                        // Strokes cover the middle two thirds: on a 300 px wide view, left goes
                        // from 250 to 50. Any direction other than down, left or right swipes up.
                        val (from, to) = when (argument.substringBefore(' ')) {
                            "down" -> (x to y - y * 2 / 3) to (x to y + y * 2 / 3)
                            "left" -> (x + x * 2 / 3 to y) to (x - x * 2 / 3 to y)
                            "right" -> (x - x * 2 / 3 to y) to (x + x * 2 / 3 to y)
                            else -> (x to y + y * 2 / 3) to (x to y - y * 2 / 3)
                        }
                        // All three events share one timestamp, so the gesture takes no time at
                        // all.
                        val time = SystemClock.uptimeMillis()
                        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEach { (action, at) ->
                            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.first, at.second, 0))
                        }
                    } else argument.substringAfter(' ', "").let { over -> // over the tappable that holds that text (a pager's card), else the screen
                        composeRule.onAllNodes(if (over.isEmpty()) isRoot() else hasClickAction() and hasAnyDescendant(hasText(over)), true).onFirst()
                    }.performTouchInput {
                        // On a 900 px tall root an up swipe goes from 750 to 150.
                        val (y, x) = height / 3f to width / 3f // within the content, clear of the window's edges
                        when (argument.substringBefore(' ')) {
                            "down" -> swipeDown(centerY - y, centerY + y)
                            "left" -> swipeLeft(centerX + x, centerX - x)
                            "right" -> swipeRight(centerX - x, centerX + x)
                            else -> swipeUp(centerY + y, centerY - y)
                        }
                    }
                    "back" -> windows().lastOrNull()?.takeIf { it != viewScreen()!!.window.decorView }?.let { dialog -> // the back key to a dialog or pop-up first
                        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                    } ?: viewScreen()?.onBackPressed() ?: composeRule.activity.onBackPressedDispatcher.onBackPressed()
                    "scroll" -> composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollBy), true)[0]
                        .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 1000f) }
                    "drop" -> inRange.drop()
                    "pair" -> {
                        // The old pair's link ends first. The new rule is not in the chain, so its
                        // before() is called here by hand.
                        inRange.drop()
                        inRange = EarbudsRule(Earbuds(name = "SOUNDPEATS Pro", address = "12:34:56:78:9A:BD", firmware = argument)).apply { before() }
                    }
                    "tapbelow" -> below(argument, hasClickAction() and !hasAnyDescendant(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))).performClick()
                    "pick" -> { // the system's picker answers the app's last request for content with a picture (a blue square)
                        // Written to the activity's cache dir, which the app reads back through a
                        // file URI.
                        val picture = File(composeRule.activity.cacheDir, "picked.png")
                        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        // Collects what was started, so the picker request is in requests.
                        startActivity()
                        // Only a start for a result can take one; a plain start is recorded with
                        // requestCode -1.
                        val (caller, request) = requests.last { it.second.requestCode >= 0 }.also { requests -= it }
                        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
                        startActivity() // a crop app then writes the picture, at the size asked, where the crop request says
                        // Only a crop request is answered here; any other request stays for a
                        // later pick.
                        requests.lastOrNull()?.takeIf { it.second.intent.action == "com.android.camera.action.CROP" }?.let { (caller, crop) ->
                            requests.removeLast()
                            val picked = BitmapFactory.decodeFile(crop.intent.data!!.path) // the app hands it a file
                            val output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
                            File(output.path!!).outputStream().use {
                                // Both sides default to 64 when the crop asks for no size.
                                Bitmap.createScaledBitmap(picked, crop.intent.getIntExtra("outputX", 64), crop.intent.getIntExtra("outputY", 64), true).compress(Bitmap.CompressFormat.JPEG, 90, it)
                            }
                            shadowOf(caller).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(output))
                        }
                    }
                    "wait" -> repeat((argument.toDoubleOrNull() ?: 1.0).times(1000 / SLICE).roundToInt()) {
                        // A wait of 2.5 gives 25 slices; a missing or unreadable number waits 1 s.
                        Thread.sleep(SLICE) // the app's own threads (links, requests) run meanwhile
                        ShadowLooper.idleMainLooper(SLICE, TimeUnit.MILLISECONDS) // and its delays on the main thread
                        // Compose's frames and animations advance by the same 100 ms.
                        composeRule.mainClock.advanceTimeBy(SLICE)
                        // Starts within the slice are delivered during it, not only at the end of
                        // the step.
                        host.startServices()
                        startActivity()
                        draw() // as Android draws each frame: a View's animation, a picture that loads once drawn
                    }
                    else -> error("unknown step")
                }
            }.onFailure { println("step '$step' failed: ${it.message?.lineSequence()?.first()} ${it.cause ?: ""}") }
            // After each step pending work settles, then new activities and service commands are
            // delivered, so the printout shows where they led.
            composeRule.waitForIdle()
            startActivity()
            host.startServices()
            show(index + 1, step, out)
        }
    }

    private companion object {
        /** `wait` lets time pass in slices of this many ms, so work that hops between threads gets its turns. */
        const val SLICE = 100L
    }

    /** What a screen asked of another app (a picture, a crop, a web link), with the screen; each printed once. */
    private val requests = mutableListOf<Pair<Activity, IntentForResult>>()
    private val unprinted = mutableListOf<Intent>()

    /** How many toasts had been shown at the last printout. */
    private var toastsPrinted = 0

    /** Each activity started for a result, with the screen that asked for it and its request. */
    private val forResult = mutableMapOf<Activity, Pair<Activity, IntentForResult>>()

    /**
     * Robolectric records what an activity starts; Android would start it, and hand the result of one
     * started for a result back to the screen that asked when it finishes.
     */
    private fun startActivity() {
        // Results go back first, to screens whose started activity has finished since the last
        // call; then new starts are handled.
        forResult.entries.removeAll { (started, asked) ->
            started.isFinishing.also { if (it) shadowOf(asked.first).receiveResult(asked.second.intent, shadowOf(started).resultCode, shadowOf(started).resultIntent) }
        }
        generateSequence { shadowOf(composeRule.activity).nextStartedActivityForResult }.forEach { request ->
            val caller = viewScreen() ?: composeRule.activity
            // An intent with no component is meant for another app, so it is only recorded and
            // printed, never launched.
            if (request.intent.component == null) requests += (caller to request).also { unprinted += request.intent }
            else ActivityScenario.launch<Activity>(request.intent).onActivity { if (request.requestCode >= 0) forResult[it] = caller to request }
        }
    }

    /** The window on top (an `open`ed View screen's, else MainActivity's), drawn. */
    private fun draw(): Bitmap {
        val window = (viewScreen() ?: composeRule.activity).window.decorView
        // Each side is at least 1 because a zero-sized bitmap throws before the window is laid
        // out.
        return Bitmap.createBitmap(maxOf(window.width, 1), maxOf(window.height, 1), Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
    }

    private fun show(number: Int, step: String, out: File) {
        composeRule.waitForIdle()
        println("== step $number: $step")
        // A dialog (e.g. the app-update offer) is a second root; its texts follow the screen's.
        ShadowLooper.idleMainLooper()
        val bitmap = draw()
        val screen = viewScreen()
        if (screen == null) {
            // The unmerged tree is used, so each text inside a merged button prints separately.
            composeRule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }.forEach { println("  $it") }
        } else { // the screen's texts, then its dialogs' and pop-ups'; a web page by its address
            windows().flatMap { views(it) }.mapNotNull { v ->
                (v as? WebView)?.url?.let { "(web page $it)" } ?: (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let { if (v is EditText) "[$it]" else it }
            }.forEach { println("  $it") }
        }
        // Only the newest toast is printed; earlier toasts of the same step are skipped.
        ShadowToast.shownToastCount().takeIf { it > toastsPrinted }?.let { // the latest toast of the step
            toastsPrinted = it
            println("  (toast) ${ShadowToast.getTextOfLatestToast()}")
        }
        // Each request to another app is printed once and then cleared.
        unprinted.onEach { println("  (asks another app: ${it.action} ${it.dataString.orEmpty()})") }.clear()
        val png = File(out, "step-$number.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (${png.path})")
    }

    /** A switch, check box or radio button in the same row as its sibling, the text [text]. */
    private fun switchBeside(text: String) = SemanticsMatcher("a switch beside $text") { node ->
        (node.config.getOrNull(SemanticsProperties.Role) in listOf(Role.Switch, Role.Checkbox, Role.RadioButton) ||
            node.config.contains(SemanticsProperties.ToggleableState)) && node.parent?.children.orEmpty().any { sibling ->
            sibling.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true &&
                sibling.boundsInRoot.center.y in node.boundsInRoot.top..node.boundsInRoot.bottom
        }
    }

    /** The nearest node that [matcher] finds below the text [title] (a field or an icon under its heading). */
    private fun below(title: String, matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Only the first node with the title counts, and a match must start at or below its bottom
        // edge.
        val top = composeRule.onAllNodes(hasText(title), true).onFirst().fetchSemanticsNode().boundsInRoot.bottom
        // minBy throws when nothing lies below, which fails the step.
        val node = composeRule.onAllNodes(matcher, true).fetchSemanticsNodes().filter { it.boundsInRoot.top >= top }.minBy { it.boundsInRoot.top }
        // Found again by id, so the node can be acted on like any other match.
        return composeRule.onAllNodes(SemanticsMatcher("below $title") { it.id == node.id }, true).onFirst()
    }

    /** The last started activity when it is not the current app's MainActivity (an `open`ed View screen). */
    private fun viewScreen(): Activity? =
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).lastOrNull { it !is MainActivity && !it.isFinishing }

    /** The View screen's window, then the dialogs and pop-ups that it opened, as they opened. */
    private fun windows(): List<View> = viewScreen()?.let { screen ->
        WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.map { global.getRootView(it) } }
            .filter { it.isShown && (it == screen.window.decorView || generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.any { c -> c == screen }) }
    }.orEmpty()

    /**
     * In the top window that has one: the last view showing [text] that [takes], else the one with that
     * content description (a control beside its label), else the last view showing the text.
     */
    private fun view(text: String, takes: (View) -> Boolean = { true }): View = windows().reversed().firstNotNullOf { window ->
        views(window).let { all ->
            val showing = all.filter { (it as? TextView)?.text?.toString()?.contains(text) == true }
            // A content description must match in full, while a text only has to contain [text].
            showing.lastOrNull(takes) ?: all.lastOrNull { it.contentDescription?.toString() == text } ?: showing.lastOrNull()
        }
    }

    /** What a finger on [view] taps: the view or the clickable that holds it, or a list's row; null when nothing takes it. */
    private fun tapped(view: View) = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> }

    /**
     * Hidden views and their children are skipped, so a text in a hidden view is never tapped or
     * printed.
     */
    private fun views(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Editable text is printed in brackets, which sets a field's content apart from a label.
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.takeIf { it.isNotBlank() },
        ) + node.children.flatMap { texts(it) }
}
