package com.fenriren.medisageapp

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.modules.MediSageApplication
import com.fenriren.medisageapp.stubserver.StubServer
import org.robolectric.shadows.ShadowLooper

/**
 * The stand-in server for tests and runs: started once on a free port; connect() points the app's
 * URL settings at it (MediSageApplication sets production URLs each time it starts) and puts the
 * server's data back to its seed.
 */
object TestServer {
    val server: StubServer by lazy { StubServer.start(0) }

    fun connect(): StubServer {
        val url = server.url()
        MediSageApplication.serverId = 1
        MediSageApplication.baseUrl = url
        MediSageApplication.webUrl = url
        MediSageApplication.apiV3Url = url + "api/v3/"
        MediSageApplication.apiV1Url = url + "api/v1/"
        MediSageApplication.mediApiUrl = url + "mediapi/"
        MediSageApplication.vimeoUrl = url + "vimeo/"
        MediSageApplication.communityUrl = url + "community"
        MediSageApplication.searchUrl = url + "search"
        MediSageApplication.notificationsUrl = url + "notifications"
        MediSageApplication.whatsAppClinicUrl = url + "clinic/"
        server.state().reset()
        return server
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), or fails. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}

/** A laid-out row of the list (the list is measured and laid out first). */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
