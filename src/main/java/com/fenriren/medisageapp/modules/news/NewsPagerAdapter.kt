/*
 * Shows news posts as ViewPager pages, one card per NewsModel, with its header, summary, community
 * tag, formatted date and a Glide-loaded image. instantiateItem inflates row_news_card, adds it to
 * the container and returns it as the page key, and isViewFromObject and destroyItem cast that key
 * to LinearLayout. Clicks on read, like and insightful go to the listener from
 * setOnItemClickListener, which must be set before any page is built. Like and insightful toggle
 * flags on the shared arrPost items, and share builds a Firebase dynamic link, shortens it and
 * sends it through ACTION_SEND.
 */
package com.fenriren.medisageapp.modules.news

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.ktx.Firebase
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.news.NewsModel

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

/**
 * arrPost is held by reference, so like and insightful toggles change the caller's NewsModel
 * objects.
 */
class NewsPagerAdapter(
    var mContext: Context,
    private val arrPost: ArrayList<NewsModel>,
    var prefManager: PrefManager
) :
    PagerAdapter() {

    var mLayoutInflater: LayoutInflater

    /**
     * The inflater is fetched once from mContext and reused for every page.
     */
    init {
        this.mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * An empty arrPost yields zero pages, so instantiateItem never runs.
     */
    override fun getCount(): Int {
        L.l("_________arrPost:" + arrPost.size)
        return arrPost.size
    }


    /**
     * Identity check against the key returned by instantiateItem; the cast throws if the key is
     * not a LinearLayout.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj as LinearLayout
    }

    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("Range", "SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = mLayoutInflater.inflate(R.layout.row_news_card, container, false)
        val tvNewDetails = itemView.findViewById(R.id.tvNewDetails) as TextView
        val textViewHeader = itemView.findViewById(R.id.textViewHeader) as TextView
        val textViewDate = itemView.findViewById(R.id.textViewDate) as TextView
        val textViewCommunity = itemView.findViewById(R.id.textViewCommunity) as TextView
        val tvReadTheFullArticle = itemView.findViewById(R.id.tvReadTheFullArticle) as TextView
        val imgNewsArrowUp = itemView.findViewById(R.id.imgNewsArrowUp) as ImageView
        val txtShare = itemView.findViewById<AppCompatTextView>(R.id.txtShare)
        val txtLike = itemView.findViewById<AppCompatTextView>(R.id.txtLike)
        val txtInsightful = itemView.findViewById<AppCompatTextView>(R.id.txtInsightful)

        // Default icons are set first and then replaced below according to the post's current like
        // and insightful state.
        txtInsightful?.leftDrawable(R.mipmap.insightful,R.dimen._20sdp)
        txtLike?.leftDrawable(R.mipmap.like,R.dimen._20sdp)
        txtShare?.leftDrawable(R.mipmap.share,R.dimen._20sdp)

        // onSwipe fires whenever a page view is built, which is not necessarily when the page is
        // shown; the !! throws if no listener was set.
        mItemClickListener!!.onSwipe(itemView, position)
        L.l("___________arrPost.size:" + arrPost.size)
        // The animated up-arrow appears only on the first page and only when there is more than
        // one post.
        if(arrPost.size == 1){
            imgNewsArrowUp.visibility = View.GONE
        }else{
            if (position == 0) {
                imgNewsArrowUp.visibility = View.VISIBLE
                Glide.with(mContext).asGif().load(R.mipmap.news_arrow_up).into(imgNewsArrowUp)
            } else {
                imgNewsArrowUp.visibility = View.GONE
            }
        }
        val imgNews = itemView.findViewById(R.id.imgNews) as ImageView

        L.l("___________position_insightful:" + arrPost[position].insightful)
        // Any count of 1 or more shows the active icon, e.g. likes = 5 gives like_a.
        if (arrPost[position].insightful >= 1) {
            txtInsightful?.leftDrawable(R.mipmap.insightful_a,R.dimen._20sdp)
        } else {
            txtInsightful?.leftDrawable(R.mipmap.insightful,R.dimen._20sdp)
        }
        if (arrPost[position].likes >= 1) {
            txtLike?.leftDrawable(R.mipmap.like_a,R.dimen._20sdp)
        } else {
            txtLike?.leftDrawable(R.mipmap.like,R.dimen._20sdp)
        }

        // The share text is fixed when the page is built, so later name changes in prefManager
        // appear only once the page is rebuilt.
        var message = "Dr. " + prefManager.firstName + " " + prefManager.lastName +
                " would like you to read the article,  " + "\"" + arrPost[position].header +
                "\". Download the HealthWire app to read "

        // Unlike the other buttons, the share view is dereferenced with !!, so the layout must
        // contain txtShare.
        txtShare!!.setOnClickListener {
            val imageCompleteUrl =
                (RetrofitObject.imageUrl) + (arrPost[position].path + arrPost[position].cardImage)
            L.l("______________imageCompleteUrl:" + arrPost[position].id)
            createLinks(imageCompleteUrl, message, arrPost[position])
        }

        // The fraction and trailing 'Z' are left unparsed and the time is read as UTC. parse
        // throws ParseException if createdAt does not start with this pattern.
        val pattern = "yyyy-MM-dd'T'HH:mm:ss"
        val simpleDateFormat = SimpleDateFormat(pattern)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val date = simpleDateFormat.parse(arrPost[position].createdAt)

        val pattern2 = "dd-MMM-yyyy"
        // This formatter keeps the default time zone, so a UTC time near midnight can be shown as
        // the neighbouring day.
        val simpleDateFormat2 = SimpleDateFormat(pattern2)
        val date2 = simpleDateFormat2.format(date)

        textViewCommunity.text = "#" + arrPost[position].community_name
        textViewDate.text = date2 + " | " + arrPost[position].journal
        textViewHeader.text = arrPost[position].header
        tvNewDetails.text = arrPost[position].smallDescription
        // Base URL, path and file name are joined with no separator added, so path must supply its
        // own slashes.
        val imageCompleteUrl = (RetrofitObject.imageUrl) + (arrPost[position].path + arrPost[position].cardImage)
        // ic_logo_new shows while loading and placeholder replaces it if the load fails.
        Glide.with(mContext).load(imageCompleteUrl).apply(
            RequestOptions().placeholder(
                R.mipmap.ic_logo_new
            )
                .error(R.mipmap.placeholder)
        ).priority(Priority.IMMEDIATE)
            .into(imgNews)

        tvReadTheFullArticle.setOnClickListener {
            mItemClickListener!!.onItemClick(tvReadTheFullArticle, position)
        }

        // The listener runs before the local toggle, so it still sees the previous insightful
        // value in arrPost.
        txtInsightful?.setOnClickListener {
            mItemClickListener!!.onInsightfulClick(txtInsightful, position)
            if (arrPost[position].insightful >= 1) {
                txtInsightful.leftDrawable(R.mipmap.insightful,R.dimen._20sdp)
                arrPost[position].insightful = 0

            } else {
                txtInsightful.leftDrawable(R.mipmap.insightful_a,R.dimen._20sdp)
                arrPost[position].insightful = 1
            }
        }
        // Same order as insightful: the listener gets the old likes value, then the flag flips
        // between 0 and 1.
        txtLike?.setOnClickListener {
            mItemClickListener!!.onLikeClick(txtLike, position)
            if (arrPost[position].likes >= 1) {
                txtLike.leftDrawable(R.mipmap.like,R.dimen._20sdp)
                arrPost[position].likes = 0

            } else {
                txtLike.leftDrawable(R.mipmap.like_a,R.dimen._20sdp)
                arrPost[position].likes = 1
            }
        }
        container.addView(itemView)
        return itemView
    }

    /**
     * Logs a long link built from fixed parameters, then passes its arguments on to
     * createReffrerLink, which does the actual sharing.
     */
    private fun createLinks(imageCompleteUrl: String, message: String, model: NewsModel) {
        Log.d("main", "create link")

        var longDynamicLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse("https://www.healthwire.example/")
            domainUriPrefix = "https://app-links.example"
            // Open links with this app on Android
            androidParameters { }
            // Open links with com.example.ios on iOS
            iosParameters("com.example.ios") { }
        }.uri
        Log.d("main", "Long link:" + longDynamicLink)

        createReffrerLink(imageCompleteUrl, message, model)
    }

    private fun createReffrerLink(imageCompleteUrl: String, message: String, model: NewsModel) {

        // The message and image URL are encoded with Uri.encode so spaces and quotes survive as
        // the st and si query values, and model.id fills both path segments.
        val shareLink = "https://app-links.example/?link=https://www.healthwire.example/elearning?news/${model.id}/${model.id}&apn=com.fenriren.medisageapp&st=${Uri.encode(message)}&si=${Uri.encode(imageCompleteUrl)}"

        Log.d("main", "shareLink:" + shareLink)

        // Shortening is asynchronous, so the share sheet opens only after the callback returns,
        // and a post can be shared again while a request is pending.
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(shareLink))
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val shortLink = task.result!!.shortLink
                    val flowchartLink = task.result!!.previewLink
                    Log.d("main", "shortLink:" + shortLink)

                    // The shared text is the message, a newline, then the short link.
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, message + "\n" + shortLink)
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, "HealthWire Application")
                    }
                    // The intent is started directly, so the system picks how to handle text/plain
                    // without a forced chooser.
                    mContext.startActivity(sendIntent)
                } else {
                    // On failure nothing is shared; the exception is logged and the user sees a
                    // short toast.
                    Log.e("main", "short link failed", task.exception)
                    Toast.makeText(mContext, "Unable to create share link", Toast.LENGTH_SHORT).show()
                }
            }
    }

    // Despite the name, the scaled drawable is placed on the right side of the text.
    fun TextView.leftDrawable(@DrawableRes id: Int = 0, @DimenRes sizeRes: Int) {
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to a size ×
        // size square taken from the dimension resource.
        val drawable = ContextCompat.getDrawable(context, id)
        val size = resources.getDimensionPixelSize(sizeRes)
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Detaches the page view that instantiateItem added; the key must again be a LinearLayout.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as LinearLayout)
    }

    /**
     * Every callback receives the tapped view and the page position, which indexes arrPost.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onLikeClick(view: View, position: Int)
        fun onInsightfulClick(view: View, position: Int)
        fun onSwipe(view: View, position: Int)
    }

    /**
     * Stays null until setOnItemClickListener is called, and every callback site dereferences it
     * with !!.
     */
    private var mItemClickListener: NewsPagerAdapter.OnItemClickListener? = null
    fun setOnItemClickListener(mItemClickListener: NewsPagerAdapter.OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }
}
