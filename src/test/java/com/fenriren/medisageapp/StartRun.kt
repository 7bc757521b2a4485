package com.fenriren.medisageapp

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.fenriren.medisageapp.common.PrefManager
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's runner (`bash run`; surefire's default names leave it out of `mvn test`):
 * starts the stand-in server, launches the app from its launcher intent, or from the app link in
 * -Drun.link, and follows it from screen to screen, printing each one's activity and visible texts
 * and saving a screenshot of it in target/run/. -Drun.member=<id> signs that member in first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRun {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        val server = TestServer.connect()
        println("Stand-in server: ${server.url()}")
        System.getProperty("run.member").orEmpty().ifEmpty { null }?.let { id ->
            val member = server.state().find("members", "member_id", id) ?: error("no member $id")
            PrefManager(app).run {
                setMemberId(id); setAccessToken("token-$id"); setFirstName(member["first_name"].asString)
                setLastName(member["last_name"].asString); setMobileNumber(member["mobile_number"].asString)
                setCountryCode(member["country_code"].asString)
            }
            println("Signed in as member $id")
        }
        val link = System.getProperty("run.link").orEmpty()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // an app link opens the screen the manifest names for it; a dynamic link's own host is
        // Google's, which hands it to the launcher screen
        var intent: Intent? = if (link.isEmpty()) launcher else Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
            component = app.packageManager.resolveActivity(Intent(this).setPackage(app.packageName), 0)
                ?.activityInfo?.let { ComponentName(it.packageName, it.name) } ?: launcher.component
        }
        val dir = File("target/run").apply { deleteRecursively(); mkdirs() }
        var step = 0
        while (intent != null && step < 8) {
            step++
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            var next: Intent? = null
            for (i in 1..100) {
                // the screen's delayed steps, and the server's answers on other threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(30)
                if (i == 20) show(step, screen, dir)
                if (next == null) next = generateSequence { shadowOf(screen).nextStartedActivity }
                    .firstOrNull { it.component?.packageName == app.packageName }
                if (next != null && i >= 20) break
            }
            intent = next
        }
    }

    private fun show(step: Int, screen: Activity, dir: File) {
        val root = screen.window.decorView
        println("\n== $step. ${screen.javaClass.simpleName} (${screen.javaClass.name})")
        texts(root).distinct().forEach { println("   $it") }
        if (root.width == 0) {
            val dm = screen.resources.displayMetrics
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, dm.widthPixels, dm.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(dir, "$step-${screen.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is WebView -> listOf("[web page ${shadowOf(view).lastLoadedUrl}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.ifEmpty { null }?.takeIf { view.getGlobalVisibleRect(Rect()) })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
