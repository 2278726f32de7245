package com.prirolin.peats

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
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
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (README): Robolectric starts PeatsApplication and the launcher MainActivity
 * from the manifest, then takes the steps of the system property `steps`, separated by `;`:
 * `tap <text>` (else a content description), `type <field text>=<input>` (`{code}`: the last verification code the stand-in sent),
 * `swipe up|down|left|right [text]` (over the tappable holding that text), `scroll` (the first scrollable, down by 1000 px), `back`, `wait <seconds>` (in 100 ms slices of real and main-thread time),
 * `tapbelow <text>` (the nearest tappable without text below it; `type` also takes the field below a title), `pick` (the picker answers with a picture).
 * `open <activity class>` starts an activity of the manifest by intent, as Android would (the older
 * app's View screens; while one is on top, tap/type/print work on its views, tap on the last view showing
 * the text, else on one with that content description). After the start and after
 * each step it prints the texts on screen and writes target/start/step-N.png. It asserts nothing.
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
        override fun before() = System.getProperty("qualifiers").orEmpty().let { if (it.isNotEmpty()) RuntimeEnvironment.setQualifiers(it) }
    }

    private val host = OnlineHost()

    /** The pair in range now. */
    private var inRange = earbuds

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(earbuds).around(host).around(screen).around(composeRule)

    @Test
    fun walk() {
        val steps = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        val out = File("target/start").apply { mkdirs() }
        show(0, "start", out)
        steps.forEachIndexed { index, step ->
            val command = step.substringBefore(' ')
            val argument = step.substringAfter(' ', "")
            runCatching {
                when (command) {
                    "open" -> ActivityScenario.launch<Activity>(Intent().setClassName(composeRule.activity, argument))
                    "tap" -> if (viewScreen() != null) {
                        views().let { all -> all.lastOrNull { (it as? TextView)?.text?.toString()?.contains(argument) == true } ?: all.last { it.contentDescription?.toString() == argument } }
                            .let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.isClickable } ?: it }.performClick()
                    } else { // a switch beside the text, a button's own text, the whole text before a part of one, something tappable before a plain text
                        val tappable = hasClickAction() or hasAnyAncestor(hasClickAction())
                        listOf(switchBeside(argument), hasText(argument) and hasParent(hasClickAction()), hasText(argument) and tappable, hasContentDescription(argument) and tappable, hasText(argument), hasText(argument, true) and tappable, hasText(argument, true), hasContentDescription(argument))
                            .map { composeRule.onAllNodes(it, useUnmergedTree = true) }.first { it.fetchSemanticsNodes().isNotEmpty() }
                            .onFirst().performClick()
                    }
                    "type" -> if (viewScreen() != null) {
                        views().filterIsInstance<EditText>().first { it.hint?.contains(argument.substringBefore('=')) == true }
                            .setText(argument.substringAfter('=').replace("{code}", backend.server.lastCode.orEmpty()))
                    } else composeRule.onAllNodes(hasSetTextAction() and hasText(argument.substringBefore('='), substring = true))
                        .let { if (it.fetchSemanticsNodes().isEmpty()) below(argument.substringBefore('='), hasSetTextAction()) else it.onFirst() } // or the field under that title
                        .performTextInput(argument.substringAfter('=').replace("{code}", backend.server.lastCode.orEmpty()))
                    "swipe" -> argument.substringAfter(' ', "").let { over -> // over the tappable that holds that text (a pager's card), else the screen
                        composeRule.onAllNodes(if (over.isEmpty()) isRoot() else hasClickAction() and hasAnyDescendant(hasText(over)), true).onFirst()
                    }.performTouchInput {
                        val (y, x) = height / 3f to width / 3f // within the content, clear of the window's edges
                        when (argument.substringBefore(' ')) {
                            "down" -> swipeDown(centerY - y, centerY + y)
                            "left" -> swipeLeft(centerX + x, centerX - x)
                            "right" -> swipeRight(centerX - x, centerX + x)
                            else -> swipeUp(centerY + y, centerY - y)
                        }
                    }
                    "back" -> viewScreen()?.onBackPressed() ?: composeRule.activity.onBackPressedDispatcher.onBackPressed()
                    "scroll" -> composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollBy), true)[0]
                        .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 1000f) }
                    "drop" -> inRange.drop()
                    "pair" -> {
                        inRange.drop()
                        inRange = EarbudsRule(Earbuds(name = "SOUNDPEATS Pro", address = "12:34:56:78:9A:BD", firmware = argument)).apply { before() }
                    }
                    "tapbelow" -> below(argument, hasClickAction() and !hasAnyDescendant(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))).performClick()
                    "pick" -> { // the system's picker answers the app's last request for content with a picture (a blue square)
                        val activity = composeRule.activity
                        val picture = File(activity.cacheDir, "picked.png")
                        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }.last()
                        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
                    }
                    "wait" -> repeat((argument.toDoubleOrNull() ?: 1.0).times(1000 / SLICE).roundToInt()) {
                        Thread.sleep(SLICE) // the app's own threads (links, requests) run meanwhile
                        ShadowLooper.idleMainLooper(SLICE, TimeUnit.MILLISECONDS) // and its delays on the main thread
                        composeRule.mainClock.advanceTimeBy(SLICE)
                        host.startServices()
                        startActivity()
                        draw() // as Android draws each frame: a View's animation, a picture that loads once drawn
                    }
                    else -> error("unknown step")
                }
            }.onFailure { println("step '$step' failed: ${it.message?.lineSequence()?.first()} ${it.cause ?: ""}") }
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

    /** Robolectric records what an activity starts; Android would start it. */
    private fun startActivity() {
        shadowOf(composeRule.activity.application).nextStartedActivity?.takeIf { it.component != null }?.let { ActivityScenario.launch<Activity>(it) }
    }

    /** The window on top (an `open`ed View screen's, else MainActivity's), drawn. */
    private fun draw(): Bitmap {
        val window = (viewScreen() ?: composeRule.activity).window.decorView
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
            composeRule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }.forEach { println("  $it") }
        } else {
            views().mapNotNull { v -> (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let { if (v is EditText) "[$it]" else it } }.forEach { println("  $it") }
        }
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
        val top = composeRule.onAllNodes(hasText(title), true).onFirst().fetchSemanticsNode().boundsInRoot.bottom
        val node = composeRule.onAllNodes(matcher, true).fetchSemanticsNodes().filter { it.boundsInRoot.top >= top }.minBy { it.boundsInRoot.top }
        return composeRule.onAllNodes(SemanticsMatcher("below $title") { it.id == node.id }, true).onFirst()
    }

    /** The last started activity when it is not the current app's MainActivity (an `open`ed View screen). */
    private fun viewScreen(): Activity? =
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).lastOrNull { it !is MainActivity && !it.isFinishing }

    private fun views(view: View = viewScreen()!!.window.decorView): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.takeIf { it.isNotBlank() },
        ) + node.children.flatMap { texts(it) }
}
