/*
 * Binds a list of ActiveEvent records into RecyclerView rows showing the day, month, title,
 * partner, start time and a cover image loaded with Glide. onBindViewHolder parses each item's
 * sessionTime and chooses which action buttons to show. That choice depends on whether eventType
 * is "Past" and, for upcoming events on today's date, on how many minutes remain against the
 * item's bufferTime. Binding also writes formatted eventDate and eventTime back onto the item, so
 * other code reading arrPost sees them only after that row has been bound. Button taps go to the
 * OnItemClickListener with the row position, so setOnItemClickListener must be called before any
 * tap.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.events.ActiveEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EventsAdapter(
    act: Activity,
    private val arrPost: ArrayList<ActiveEvent>,
    thumbnailImagePath: String,
    eventType: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var act: Activity
    private var mItemClickListener: OnItemClickListener? = null
    var thumbnailImagePath: String
    private var eventType: String

    init {
        this.act = act
        this.thumbnailImagePath = thumbnailImagePath
        this.eventType = eventType
        // Screen size is kept in shared Constant state and computed here only if an earlier caller
        // has not already set a positive width and height.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(this.act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vItem = LayoutInflater.from(act).inflate(R.layout.row_events_item, parent, false)
        return ItemHolder(vItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item:ActiveEvent =getItem(position)
        holder as ItemHolder
        // sessionTime must match this pattern; a mismatch makes parse throw, so every item needs a
        // full date and time string.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val dt:Date=sdf.parse(item.sessionTime)!!

        val sdfDate = SimpleDateFormat("dd")
        val sdfMonth = SimpleDateFormat("MMMM")
        val sdfYear = SimpleDateFormat("yyyy")
        val eventDate = sdfDate.format(dt)
        val eventMonth = sdfMonth.format(dt)
        val eventYear = sdfYear.format(dt)

        holder.txtEventDate.text = "" + eventDate
        holder.txtEventMonth.text = "" + eventMonth

        // Only the exact string "Past" selects the past layout; any other eventType value is
        // treated as upcoming.
        if(eventType=="Past"){
            holder.btnInvite.text=act.getString(R.string.shareWithColleagues)
            holder.btnEventAddToCalender.visibility=View.GONE
            holder.btnEventRegisterNow.visibility=View.GONE
        }else {
            holder.btnInvite.text=act.getString(R.string.inviteYourColleagues)
            holder.btnWatchedNow.visibility=View.GONE
            holder.btnEventRegisterNow.visibility=View.VISIBLE
            holder.btnEventAddToCalender.visibility=View.GONE
            holder.btnWatchedNow.setBackgroundResource(R.drawable.rounded_corner_button_red)
        }
        val apiEventTime: String
        if(eventType!="Past"){
            val dtApi:Date=sdf.parse(item.sessionTime)!!
            val sdfTime = SimpleDateFormat("HH:mm:ss")
            val apiEventDate = SimpleDateFormat("yyyy-MM-dd").format(dtApi)
            apiEventTime = sdfTime.format(dtApi)
            val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val currentTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

            // Parsing both clock strings back through the time-only format puts them on the same
            // base day, so only their time of day is compared. Once the start time has passed,
            // diff is negative and still satisfies the buffer check below.
            val dateEventTime = sdfTime.parse(apiEventTime)!!
            val dateCurrentTime = sdfTime.parse(currentTime)!!

            // minutes until the event starts, compared by time of day only
            val diff = (dateEventTime.time - dateCurrentTime.time) / 1000 / 60
            // Buttons are set by the time check only when the event falls on today's date. Other
            // upcoming events keep Watch Now and Add to Calendar hidden and Register shown from the
            // branch above, as in row_events_item.
            if (apiEventDate == currentDate) {
                // For example, an event at 18:30:00 checked at 18:10:00 gives a diff of 20; with a
                // bufferTime of 30, Watch Now is shown and Register and Add to Calendar are
                // hidden.
                if (diff <= item.bufferTime) {
                    holder.btnWatchedNow.visibility=View.VISIBLE
                    holder.btnEventRegisterNow.visibility=View.GONE
                    holder.btnEventAddToCalender.visibility=View.GONE
                } else {
                    holder.btnWatchedNow.visibility=View.GONE
                    holder.btnEventRegisterNow.visibility=View.VISIBLE
                    holder.btnEventAddToCalender.visibility=View.VISIBLE
                }
            }
        }else{
            // Past events still need the clock time for the time label and for item.eventTime
            // below.
            val sdfTime1 = SimpleDateFormat("HH:mm:ss")
            val dtApi1:Date=sdf.parse(item.sessionTime)!!
            apiEventTime = sdfTime1.format(dtApi1)
        }
        // The label and colour follow the registration flag even when the Register button is
        // hidden.
        if (item.is_registered) {
            holder.btnEventRegisterNow.text = act.getString(R.string.registered)
            holder.btnEventRegisterNow.setBackgroundResource(R.drawable.rounded_corner_button_green)
        } else {
            holder.btnEventRegisterNow.text = act.getString(R.string.registerNow)
            holder.btnEventRegisterNow.setBackgroundResource(R.drawable.rounded_corner_button_blue)
        }

        holder.txtEventDtl.text = item.title
        holder.txtEventCompany.text = item.partnerName
        // take(5) keeps only hours and minutes, so "18:30:00" is shown as "18:30 hrs(IST)".
        holder.txtEventTime.text = apiEventTime.take(5) + " hrs(IST)"
        // This mutates the shared item so later handlers, such as calendar or invite actions, can
        // read a display-ready date and time.
        item.eventDate = "$eventDate $eventMonth $eventYear"
        item.eventTime = apiEventTime.take(5) + "  hrs(IST)"

        L.l("eventImagePath:" + RetrofitObject.imageUrl + thumbnailImagePath + "/" + item.thumbnailImage)

        val imgEventCover = holder.imgEventCover
        // The same logo is used as the placeholder while loading and as the image if the load
        // fails.
        Glide.with(act)
            .load(RetrofitObject.imageUrl + thumbnailImagePath + "/" + item.thumbnailImage)
            .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new))
            .into(imgEventCover)

        // Listeners are reattached on every bind so the captured position matches the row's
        // current item. The !! makes a tap throw if no listener was registered.
        holder.btnEventAddToCalender.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }

        holder.btnEventRegisterNow.setOnClickListener {
            mItemClickListener!!.onRegisterClick(it, position)
        }

        holder.btnWatchedNow.setOnClickListener {
            mItemClickListener!!.onWatchNowClick(it, position)
        }

        holder.btnInvite.setOnClickListener {
            mItemClickListener!!.onInviteClick(it, position)
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }


    /**
     * Looks up each row's views once. It registers itself as the click listener, but
     * onBindViewHolder replaces those listeners on every bind.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var  imgEventCover:AppCompatImageView
        var  txtEventDate:AppCompatTextView
        var  txtEventMonth:AppCompatTextView
        var  txtEventDtl:AppCompatTextView
        var  txtEventCompany:AppCompatTextView
        var  txtEventTime:AppCompatTextView
        var  btnEventRegisterNow:AppCompatButton
        var  btnEventAddToCalender:AppCompatButton
        var  btnWatchedNow:AppCompatButton
        var  btnInvite:AppCompatButton
        init {
            imgEventCover = itemView.findViewById(R.id.imgEventCover)
            txtEventDate = itemView.findViewById(R.id.txtEventDate)
            txtEventMonth = itemView.findViewById(R.id.txtEventMonth)
            txtEventDtl = itemView.findViewById(R.id.txtEventDtl)
            txtEventCompany = itemView.findViewById(R.id.txtEventCompany)
            txtEventTime = itemView.findViewById(R.id.txtEventTime)
            btnEventRegisterNow = itemView.findViewById(R.id.btnEventRegisterNow)
            btnEventAddToCalender = itemView.findViewById(R.id.btnEventAddToCalender)
            btnWatchedNow = itemView.findViewById(R.id.btnWatchedNow)
            btnInvite = itemView.findViewById(R.id.btnInvite)
            btnEventRegisterNow.setOnClickListener(this)
            btnEventAddToCalender.setOnClickListener(this)
            btnWatchedNow.setOnClickListener(this)
            btnInvite.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }
    }

    /**
     * An index outside arrPost throws IndexOutOfBoundsException.
     */
    private fun getItem(position: Int): ActiveEvent {
        return arrPost[position]
    }

    /* ############ item click interface ########## */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * onItemClick is fired by the Add to Calendar button, and the other three methods by the
     * Register, Watch Now and Invite buttons.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onRegisterClick(view: View?, position: Int)
        fun onWatchNowClick(view: View?, position: Int)
        fun onInviteClick(view: View?, position: Int)
    }
}
