package com.valbeto.screambox

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.UiModeManager
import android.content.ContentProvider
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import androidx.media3.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valbeto.screambox.fcm.ApplicationFirebaseMessagingService
import com.valbeto.screambox.utils.AppController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.BackendStub
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README, "Run the app"): `mvn -B -q test -Dtest=StartApp -Dsteps="..."`.
 * It starts the stand-in back end and the app in Robolectric from the manifest's launcher activity,
 * then takes the user steps of -Dsteps, separated by ";":
 *   type:<id or hint>=<text>   tap:<text or id>   back   drawer:<item text>   nav:<bottom item title>
 *   (a text, hint or id followed by @n names its n-th match on the screen; "image@n" the n-th picture)
 *   network:off   network:on   wait:<seconds of the app's clock>   restart (leave the app and start it again from the launcher)
 *   drag:<id>=<fraction of its width>[><fraction>] (touch, move, let go: a time bar's thumb, a swipe)
 *   key:<remote key: DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_CENTER, BACK, …>
 *   push:<title>=<body> (a push message for the app's messaging service)   notification:<title> (taps it)
 * After the start and each step it prints the foreground activity, what its screen shows and the posted
 * notifications; the last screen is saved as a PNG (-Dscreen, default target/screen.png). -Dlink=<uri>
 * starts the app with a link, as a browser opens it; -Dnetwork=off starts with no network;
 * -Dlog=on prints the app's log, -Dstubs.log=true each request that the back end answers.
 * -Dqualifiers sets the device's resource qualifiers (Robolectric's form): "+w960dp-h540dp-land-television" starts on
 * a TV screen, in the television UI mode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class StartApp {
    @Test
    fun run() {
        AppSession().use { session ->
            if (System.getProperty("network") == "off") session.step("network:off")
            session.start(System.getProperty("link"))
            println(session.describe())
            System.getProperty("steps").orEmpty().split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach {
                println("> $it")
                session.step(it)
                println(session.describe())
            }
            val png = File(System.getProperty("screen") ?: "target/screen.png")
            session.saveScreen(png)
            println("Screen saved to ${png.absolutePath}")
        }
    }
}

/** The app as its user runs it: the activities it starts, in one task, against the stand-in back end. */
class AppSession : AutoCloseable {
    companion object {
        /** The README's login steps `L`, ending on the chosen profile: the stub's user signs in. */
        const val LOGIN = "nav:Profile;tap:Sign up;tap:Sign in;type:Email=viewer@example.org;type:Password=screams1;tap:Sign in;tap:Vera"
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /** The stand-in back end; a test may call it (e.g. `stub.subscribeForTest`, before the login that reads the user). */
    val stub = BackendStub()
    private val port: Int
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var lastToast: String? = null

    init {
        // Each session is a new process of the app: its process-wide user map starts empty (a session before may have signed in).
        AppController.userHashMap.clear()
        port = stub.start(0).substringAfterLast(":").toInt()
        System.setProperty("screambox.appUrl", stub.appUrl())
        System.setProperty("screambox.consentUrl", stub.appUrl().substringBefore("/dms"))
        if (System.getProperty("log") == "on") ShadowLog.stream = System.out
        System.getProperty("qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        // A television's UiModeManager reports the television mode type, as its configuration does, and its
        // windows are not in touch mode (a remote's keys move the focus between buttons).
        if (app.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION) {
            shadowOf(app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        }
        // Retrofit hands its replies to the main thread on Android, which it tells by the VM's name.
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        System.setProperty("java.vm.name", vmName)
        // Activities get visual contexts (with a display), as on a device.
        System.setProperty("robolectric.createActivityContexts", "true")
        // The device has an id (Robolectric leaves ANDROID_ID unset).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // The platform creates the manifest's content providers at start (Robolectric doesn't): Firebase's among them.
        @Suppress("DEPRECATION")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // Its networks have type names (Robolectric leaves them unset), as utils.haveNetworkConnection reads them.
        @Suppress("DEPRECATION")
        connectivity().allNetworkInfo.forEach {
            ReflectionHelpers.setField(it, "mTypeName", if (it.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
        }
    }

    val foreground: Activity? get() = stack.lastOrNull()?.get()

    /** The device turns: the foreground activity is made again from its saved state, with its fragments. */
    fun recreate() {
        stack.last().recreate()
        settle()
    }

    /** Starts the launcher activity of the manifest (or the activity whose filter takes [link]) and waits until the app is quiet. */
    fun start(link: String? = null) {
        val intent = if (link == null) app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        else Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).let {
            it.setClassName(app, app.packageManager.resolveActivity(it, 0)?.activityInfo?.name ?: error("no activity of the manifest takes the link $link"))
        }
        launch(intent)
        settle()
    }

    /** Takes the steps (separated by ";") and returns the screen that they end on. */
    fun run(steps: String): String {
        steps.split(";").forEach { step(it) }
        return describe()
    }

    fun step(step: String) {
        val name = step.substringBefore(":").trim()
        val arg = step.substringAfter(":", "").trim()
        when (name) {
            "type" -> {
                val field = find(arg.substringBefore("=")) { it is EditText } as EditText
                field.requestFocus()
                field.setText(arg.substringAfter("="))
            }
            "tap" -> tap(runCatching { find(arg) { it.isClickable } }.getOrElse { find(arg) { true } })
            "back" -> {
                val top = overlays().lastOrNull()
                val dialog = dialogs().firstOrNull { it.window?.decorView === top }
                when {
                    dialog != null -> dialog.onBackPressed()
                    top != null -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                    else -> foreground?.onBackPressed()
                }
            }
            "drawer" -> {
                val drawer = find(null) { it is DrawerLayout } as DrawerLayout
                drawer.openDrawer(GravityCompat.START, false)
                idle()
                tap(find(arg) { true })
            }
            "key" -> pressKey(arg)
            "nav" -> {
                val nav = find(null) { it is BottomNavigationView } as BottomNavigationView
                val menu = nav.menu
                val item = (0 until menu.size()).map { menu.getItem(it) }
                    .firstOrNull { it.title.toString().equals(arg, true) } ?: error("no bottom item \"$arg\"")
                nav.findViewById<View>(item.itemId).performClick()
            }
            "network" -> setNetwork(arg != "off")
            // The Firebase host hands a received message to the app's messaging service as its RECEIVE intent.
            "push" -> Robolectric.buildService(ApplicationFirebaseMessagingService::class.java).create().get().handleIntent(
                Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcm.n.e", "1")
                    .putExtra("gcm.notification.title", arg.substringBefore("=")).putExtra("gcm.notification.body", arg.substringAfter("="))
            )
            "notification" -> {
                val posted = notifications().firstOrNull { it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == arg }
                    ?: error("no notification \"$arg\"")
                if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notificationManager().cancel(posted.tag, posted.id)
                posted.notification.contentIntent.send()
            }
            // the consent SDK's show call, as a host app makes it, on the foreground activity
            "consent" -> {
                val activity = foreground as FragmentActivity
                when (arg) {
                    "purposes" -> OTPublishersHeadlessSDK(activity).showConsentPurposesUI(activity)
                    "preferences" -> OTPublishersHeadlessSDK(activity).showPreferenceCenterUI(activity)
                    "banner" -> OTPublishersHeadlessSDK(activity).showBannerUI(activity)
                    else -> error("no consent screen \"$arg\"")
                }
            }
            "wait" -> {
                val ms = ((arg.toDoubleOrNull() ?: 1.0) * 1000).toLong()
                settle(minMs = ms, maxMs = 20_000 + 2 * ms)
                return
            }
            "drag" -> {
                // Touches the view at a fraction of its width, moves to another ("0.9>0.1", a swipe) and lets go
                // (a time bar's thumb with one fraction).
                val view = find(arg.substringBefore("=")) { true }
                val (from, to) = arg.substringAfter("=").split(">").map { view.width * (it.toFloatOrNull() ?: 0f) }.let { it.first() to it.last() }
                val time = SystemClock.uptimeMillis()
                listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEach {
                    val event = MotionEvent.obtain(time, time, it.first, it.second, view.height / 2f, 0)
                    view.dispatchTouchEvent(event)
                    event.recycle()
                }
            }
            "restart" -> {
                stack.reversed().forEach { it.get().finish() }
                idle()
                finishDone()
                start()
                return
            }
            else -> error("unknown step \"$step\"")
        }
        settle()
    }

    private fun tap(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        // A picture whose listener sits on a view laid over it: the nearest clickable view around it.
        var around = view.parent as? ViewGroup
        while (target == null && around != null) {
            target = all(around).firstOrNull { it.isClickable && onScreen(it) }
            around = around.parent as? ViewGroup
        }
        (target ?: view).performClick()
    }

    /** Presses a key of the remote on the window in front: the window's views get it, and an arrow that none takes moves the focus. */
    private fun pressKey(name: String) {
        val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
        if (code == KeyEvent.KEYCODE_UNKNOWN) error("no key \"$name\"")
        val dialog = dialogs().lastOrNull()
        val window = dialog?.window ?: foreground?.window ?: error("no window in front")
        val send = { action: Int -> dialog?.dispatchKeyEvent(KeyEvent(action, code)) ?: foreground!!.dispatchKeyEvent(KeyEvent(action, code)) }
        val taken = send(KeyEvent.ACTION_DOWN)
        send(KeyEvent.ACTION_UP)
        val direction = when (code) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            else -> return
        }
        if (taken) return
        val root = window.decorView as ViewGroup
        val focused = root.findFocus()
        (if (focused != null) focused.focusSearch(direction) else all(root).firstOrNull { it.isFocusable && onScreen(it) })?.requestFocus(direction)
    }

    /** Switches the device's network; with it off, the back end can't be reached either. */
    private fun setNetwork(on: Boolean) {
        val state = if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        @Suppress("DEPRECATION")
        connectivity().allNetworkInfo.forEach { shadowOf(it).setConnectionStatus(state) }
        if (on) stub.start(port) else stub.stop()
    }

    private fun notificationManager() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun notifications() = notificationManager().activeNotifications.toList()

    private fun connectivity() = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // ---- the activities the app starts

    private fun launch(intent: Intent) {
        val component = intent.component
        if (component == null || component.packageName != app.packageName && !isOwn(component.className)) {
            println("(opened outside the app: $intent)")
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.forEach { it.get().finish() }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        val existing = stack.firstOrNull { type.isInstance(it.get()) && !it.get().isFinishing }
        val previous = stack.lastOrNull()?.takeIf { !it.get().isFinishing }
        if (existing != null && intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0) {
            if (existing === previous) { existing.newIntent(intent); return }
            previous?.pause()
            stack.remove(existing)
            stack.add(existing)
            existing.newIntent(intent).restart().resume()
            previous?.stop()
            return
        }
        previous?.pause()
        stack.add(Robolectric.buildActivity(type, intent).setup())
        previous?.stop()
    }

    private fun isOwn(className: String) = runCatching { Class.forName(className) }.isSuccess

    /** Destroys finished activities; the one that comes to the top is resumed. */
    private fun finishDone(): Boolean {
        var changed = false
        for (controller in stack.toList()) {
            if (!controller.get().isFinishing) continue
            val top = controller === stack.last()
            if (top) controller.pause()
            // Its result goes to the activity below it, which started it.
            val below = stack.getOrNull(stack.indexOf(controller) - 1)?.get()
            val finished = shadowOf(controller.get())
            if (below != null) runCatching { shadowOf(below).receiveResult(controller.get().intent, finished.resultCode, finished.resultIntent) }
            controller.stop().destroy()
            stack.remove(controller)
            changed = true
            if (top) stack.lastOrNull()?.restart()?.resume()
        }
        return changed
    }

    private var frame: Bitmap? = null

    /** Runs the main looper for a moment and draws a frame, which runs the views' scroll animations (a drawer's slide). */
    private fun idle(ms: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        val root = foreground?.window?.decorView ?: return
        if (root.width == 0 || root.height == 0) return
        if (frame?.width != root.width || frame?.height != root.height) frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(frame!!))
    }

    /** Runs the main looper and the activities started, until the back end has been quiet for a while and the app's clock has run [minMs]. */
    fun settle(minMs: Long = 0, maxMs: Long = 20_000) {
        val begin = System.currentTimeMillis()
        val clockBegin = SystemClock.uptimeMillis()
        var quietSince = begin
        while (System.currentTimeMillis() - begin < maxMs) {
            val busy = !shadowOf(Looper.getMainLooper()).isIdle
            // A wait runs the clock by just its time; what comes after runs only what is due.
            idle(if (minMs > 0) (minMs - (SystemClock.uptimeMillis() - clockBegin)).coerceIn(0, 100) else 100)
            var changed = busy || finishDone()
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                launch(next)
                changed = true
            }
            if (finishDone()) changed = true
            if (loadPages()) changed = true
            val toast = ShadowToast.getTextOfLatestToast()
            if (toast != null && toast != lastToast) { lastToast = toast; println("(toast: $toast)") }
            val now = System.currentTimeMillis()
            if (changed || !stub.quietFor(400)) quietSince = now
            if (SystemClock.uptimeMillis() - clockBegin >= minMs && now - quietSince >= 1_500) break
            Thread.sleep(50)
        }
        // A reply handled in the last run of the looper can leave a layout pending (a list's new rows): lay it out now.
        windows().filter { it.isLayoutRequested && it.width > 0 }.forEach {
            it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY))
            it.layout(it.left, it.top, it.right, it.bottom)
        }
    }

    private val loadedPages = java.util.WeakHashMap<WebView, String>()

    /** A web view's engine loads the address that the app gave it and tells the app's client (Robolectric's web view loads nothing). */
    private fun loadPages(): Boolean {
        val views = windows().flatMap { all(it) }.filterIsInstance<WebView>().filter { it.url != null && loadedPages[it] != it.url }
        views.forEach { view -> loadedPages[view] = view.url; shadowOf(view).webViewClient?.run { onPageStarted(view, view.url, null); onPageFinished(view, view.url) } }
        return views.isNotEmpty()
    }

    // ---- what the screen shows

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun windows(): List<View> = listOfNotNull(foreground?.window?.decorView) + overlays()

    /** The windows that the foreground activity opened over itself (its dialogs and popup windows), in the order they opened. */
    private fun overlays(): List<View> {
        val activity = foreground ?: return emptyList()
        val roots = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        return roots.filter { it !== activity.window.decorView && it.isShown && ownerOf(it.context) === activity }
    }

    private fun ownerOf(context: Context?): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.let { ownerOf(it.baseContext) }

    /** The first view on the screen that [key] names (text, hint, id or description), or its n-th with "@n"; "image" names any picture. */
    private fun find(key: String?, accept: (View) -> Boolean): View {
        val nth = key?.substringAfterLast("@", "")?.toIntOrNull()
        val name = if (nth == null) key else key.substringBeforeLast("@")
        for (root in windows().reversed()) {
            val hits = all(root).filter { onScreen(it) && accept(it) && (name == null || matches(it, name)) }
            if (hits.size >= (nth ?: 1)) return hits[(nth ?: 1) - 1]
        }
        // Below the fold: the user scrolls it up into view, with what follows it below.
        for (root in windows().reversed()) {
            val hits = all(root).filter { it.isShown && accept(it) && (name == null || matches(it, name)) }
            if (hits.size >= (nth ?: 1)) {
                val hit = hits[(nth ?: 1) - 1]
                hit.requestRectangleOnScreen(Rect(0, 0, hit.width, maxOf(hit.height, hit.rootView.height)), true)
                idle()
                return hit
            }
        }
        error("nothing on the screen matches \"${key ?: "that kind of view"}\"")
    }

    /** Shown and at least partly inside its window (a closed drawer or a scrolled-away row is not). */
    private fun onScreen(view: View) = view.isShown && view.getGlobalVisibleRect(Rect())

    private fun matches(view: View, key: String): Boolean =
        idName(view) == key.removePrefix("#") || key == "image" && view is ImageView ||
            (view is TextView && (view.text.toString().trim().equals(key, true) ||
                view is EditText && view.hint?.toString()?.trim().equals(key, true))) ||
            view.contentDescription?.toString()?.trim().equals(key, true)

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    fun describe(): String {
        val activity = foreground ?: return "== no activity in the foreground"
        val out = StringBuilder("== ${activity.javaClass.name}\n")
        windows().forEachIndexed { index, root ->
            if (index > 0) out.append(if (dialogs().any { it.window?.decorView === root }) "-- dialog\n" else "-- popup\n")
            for (view in all(root)) {
                // A web view has no size here (Robolectric's draws nothing); it shows the address it loaded.
                if (!onScreen(view) && !(view is WebView && view.isShown)) continue
                val id = idName(view)?.let { " #$it" } ?: ""
                val tap = if (view.isClickable) " (tap)" else ""
                val focus = if (view.isFocused) " (focused)" else ""
                when (view) {
                    is WebView -> out.append("  page$id ${view.url}\n")
                    // The picture: where the video is, and the subtitle cues drawn over it.
                    is PlayerView -> view.player?.let { player ->
                        out.append("  video at ${minutes(player.currentPosition)} of ${minutes(player.duration)}${if (player.isPlaying) ", playing" else ""}\n")
                        if (view.subtitleView?.isShown == true) player.currentCues.cues.forEach { out.append("  subtitle \"${it.text}\"\n") }
                    }
                    is EditText -> out.append("  field$id hint=\"${view.hint ?: ""}\" text=\"${view.text}\"\n")
                    is CompoundButton -> out.append("  switch$id \"${view.text}\" ${if (view.isChecked) "on" else "off"}$focus\n")
                    is TextView -> if (view.text.isNotBlank())
                        out.append("  ${if (view.isClickable) "button" else "text"}$id \"${view.text.toString().replace("\n", " ")}\"$focus\n")
                    // Every picture, as "image@n" counts them (an icon with no id among them).
                    is ImageView -> {
                        val d = view.drawable
                        val shows = when {
                            d == null -> "empty"
                            d is BitmapDrawable -> "bitmap ${d.bitmap.width}x${d.bitmap.height}"
                            else -> d.javaClass.simpleName
                        }
                        out.append("  image$id $shows$tap$focus\n")
                    }
                    else -> if (view.isFocused) out.append("  view$id$focus\n")
                }
            }
        }
        for (posted in notifications()) {
            val extras = posted.notification.extras
            out.append("-- notification \"${extras.getCharSequence(Notification.EXTRA_TITLE)}\" \"${extras.getCharSequence(Notification.EXTRA_TEXT)}\"\n")
        }
        return out.toString()
    }

    private fun minutes(ms: Long) = if (ms < 0) "?" else "%d:%02d".format(ms / 60_000, ms / 1000 % 60)

    /** Draws the foreground activity and its open dialogs into a PNG. */
    fun saveScreen(file: File) {
        val roots = windows().filter { it.width > 0 && it.height > 0 }
        val base = roots.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        for (root in roots) {
            canvas.save()
            canvas.translate(((base.width - root.width) / 2).toFloat(), ((base.height - root.height) / 2).toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun close() {
        stub.stop()
    }
}
