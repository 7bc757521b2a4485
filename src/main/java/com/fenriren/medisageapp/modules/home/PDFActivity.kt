/*
 * Downloads the chosen document off the main thread, then renders it page by page into a
 * RecyclerView. onCreate builds the URL and the cache file name and starts a background Thread;
 * its result comes back on the UI thread, where showPdf opens a read-only descriptor and a
 * PdfRenderer over the cached file, or showNotAvailable shows the message. PageAdapter draws each
 * page from that shared renderer when a row is bound, and onDestroy closes the renderer and then
 * the descriptor.
 */
package com.fenriren.medisageapp.modules.home

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.databinding.ActivityPdfBinding
import com.fenriren.medisageapp.model.JournalArticlesModel
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Journal article, newsletter or reading material viewer. The caller passes a JournalArticlesModel
 * as the Serializable extra "lstJournalArticlesModel"; the document at imageUrl + path + file_name
 * is downloaded into the cache and its pages are drawn one under the other.
 */
class PDFActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPdfBinding
    /**
     * Set by showPdf and closed in onDestroy after the renderer that reads from it; stays null
     * when the download or open fails.
     */
    private var fileDescriptor: ParcelFileDescriptor? = null
    /**
     * Created over fileDescriptor in showPdf; PageAdapter opens every page from it, so it must
     * stay open while the list is shown.
     */
    private var pdfRenderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarEditProfile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(ActionBarUtils.getArrowLeft(applicationContext))

        val journalArticle =
            intent.extras?.getSerializable("lstJournalArticlesModel") as JournalArticlesModel?
        if (journalArticle == null) {
            finish()
            return
        }
        // A blank title falls back to the file name, e.g. title "" and file_name "a.pdf" shows
        // "a.pdf".
        supportActionBar?.title = journalArticle.title.ifEmpty { journalArticle.file_name }
        binding.rvPdfPages.layoutManager = LinearLayoutManager(this)

        // A null path adds nothing, so the URL is imageUrl followed directly by file_name.
        val pdfUrl = RetrofitObject.imageUrl + (journalArticle.path ?: "") + journalArticle.file_name
        L.l("pdfUrl:$pdfUrl")
        binding.progressBar.visibility = View.VISIBLE
        binding.tvNoRecordFound.visibility = View.GONE
        // File(...).name keeps only the last segment of file_name, so id 7 with "docs/a.pdf" is
        // cached as journal_7_a.pdf; opening the same article again overwrites that copy.
        val pdfFile = File(cacheDir, "journal_" + journalArticle.id + "_" + File(journalArticle.file_name).name)
        // execute() blocks, so the download runs on its own thread and hands its outcome back
        // through runOnUiThread.
        Thread {
            // Any exception, HTTP status or I/O alike, becomes false and leads to the
            // not-available message.
            val downloaded = try {
                download(pdfUrl, pdfFile)
                true
            } catch (e: Exception) {
                L.l("pdf download failed:" + e.message)
                false
            }
            runOnUiThread {
                // The activity may have closed during the download; its views are then left alone.
                if (!isFinishing && !isDestroyed) {
                    binding.progressBar.visibility = View.GONE
                    if (downloaded) showPdf(pdfFile) else showNotAvailable()
                }
            }
        }.start()
    }

    private fun download(url: String, target: File) {
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        // use closes the response and its body stream on every path, including the throws below.
        response.use {
            // Non-2xx statuses throw, e.g. a 404 becomes "HTTP 404", caught by the try in
            // onCreate.
            if (!it.isSuccessful) throw IllegalStateException("HTTP " + it.code)
            val body = it.body ?: throw IllegalStateException("empty body")
            // Streams the body straight into the cache file instead of holding it in memory.
            target.outputStream().use { out -> body.byteStream().copyTo(out) }
        }
    }

    private fun showPdf(file: File) {
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            pdfRenderer = PdfRenderer(fileDescriptor!!)
            binding.rvPdfPages.adapter = PageAdapter(pdfRenderer!!)
        } catch (e: Exception) {
            L.l("pdf open failed:" + e.message)
            showNotAvailable()
        }
    }

    private fun showNotAvailable() {
        binding.tvNoRecordFound.visibility = View.VISIBLE
        binding.tvNoRecordFound.text = getString(R.string.msg_details_not_available)
    }

    /**
     * One row per page; each page is rendered at the list's width when it is bound.
     */
    private inner class PageAdapter(private val renderer: PdfRenderer) :
        RecyclerView.Adapter<PageAdapter.PageHolder>() {

        /**
         * The row view is the ImageView itself; no layout is inflated.
         */
        inner class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val imageView = ImageView(parent.context)
            /**
             * Full width with wrap-content height plus adjustViewBounds lets each row take the
             * bitmap's aspect ratio.
             */
            imageView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            imageView.adjustViewBounds = true
            return PageHolder(imageView)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            // PdfRenderer allows only one open page at a time.
            renderer.openPage(position).use { page ->
                val width = binding.rvPdfPages.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
                // Keeps the page's aspect ratio, e.g. a 612x792 page at width 1080 gives
                // 1080*792/612 = 1397 after integer division.
                val height = width * page.height / page.width
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // Pages without a background would render transparent, so the bitmap is filled
                // white first.
                bitmap.eraseColor(Color.WHITE)
                // With null clip and transform the whole page is scaled to fill the bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                holder.imageView.setImageBitmap(bitmap)
            }
        }

        /**
         * One row per page of the opened document.
         */
        override fun getItemCount(): Int = renderer.pageCount
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The renderer is closed before the descriptor it reads from; both are null when no PDF
        // was opened, so the ?. calls skip them.
        pdfRenderer?.close()
        fileDescriptor?.close()
    }
}
