/*
 * Lists a partner division's live events under an Upcoming/Past radio toggle and handles
 * registration, password checks, calendar entries, watching and invite sharing. init asks
 * HomeViewModel for the event list and registers three observers. The list observer fills
 * lstActiveEventModel and lstPastEventModel and calls loadLiveEventData, which rebuilds both
 * adapters. A register tap goes through validatePassword when the event has a password, then
 * registerLiveEvent, which asks for calendar permission or confirmation before registerEvent marks
 * the row and sends the request. addEventId carries the tapped position across the permission
 * prompt and into revertRegistration when registration fails.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.ktx.Firebase
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.EventsAdapter
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.connection.LinearLayoutManagerWithSmoothScroller
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.events.ActiveEvent
import com.fenriren.medisageapp.model.events.EventDetailModel
import com.fenriren.medisageapp.model.events.EventDetailResponse
import com.fenriren.medisageapp.model.events.LiveEventListModel
import com.fenriren.medisageapp.model.events.LiveEventsModel
import com.fenriren.medisageapp.model.events.RegisterLiveEventModelList
import com.fenriren.medisageapp.modules.home.DacastVideoActivity
import com.fenriren.medisageapp.modules.home.EventDetailsActivity
import com.fenriren.medisageapp.modules.home.FullScreenVideoActivity
import com.fenriren.medisageapp.modules.home.HomeViewModel
import com.fenriren.medisageapp.modules.home.LiveEventActivity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The companion object declares private constants with these same names and values, so the keys
 * written by newInstance and read in onCreate are identical whichever pair resolves.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PartnerUpcomingFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private val TAG = "MyEventsFragment"
    var customProgressDialog: CustomProgressDialog? = null
    private lateinit var prefManager: PrefManager
    private lateinit var viewModel: HomeViewModel
    var rvPastEvent: RecyclerView? = null
    var rvUpcomingEvent: RecyclerView? = null
    /**
     * Replaced with the server lists on each list response. The adapters receive these same list
     * objects, so changing an item's is_registered flag shows after notifyDataSetChanged.
     */
    var lstPastEventModel: List<com.fenriren.medisageapp.model.events.ActiveEvent> = ArrayList()
    var lstActiveEventModel: List<com.fenriren.medisageapp.model.events.ActiveEvent> = ArrayList()
    var lstEventDetailModel: List<EventDetailModel> = ArrayList()
    var adapter: EventsAdapter? = null
    var rbUpcomingEvent: AppCompatRadioButton? = null
    var rbPastEvent: AppCompatRadioButton? = null
    var tvNoRecordFound: TextView? = null
    var dialog: AlertDialog? = null
    private var extraPara: String? = null
    private var etEventPassword: EditText? = null
    private var btn_save: Button? = null
    private var iv_close: ImageView? = null
    var rgEvent: RadioGroup? = null
    /**
     * Position, in lstActiveEventModel, of the last event whose register action started. It is
     * kept after use and read later by registerLiveEvent's dialogs, onRequestPermissionsResult and
     * revertRegistration.
     */
    private var addEventId: Int? = null
    private var partnerDivisionId  : String? = null
    lateinit var registerLiveEventModel: ActiveEvent
    lateinit var liveEventsBannerPath: String
    lateinit var liveEventsModelData: LiveEventsModel
    private var is_time_to_show_event : Boolean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            // A param2 of "past_event" makes loadLiveEventData switch to the Past tab once the
            // lists arrive.
            extraPara = param2
            partnerDivisionId = param1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_partner_upcoming, container, false)

        init(root)
        return root
    }
    /**
     * While null or empty, loadLiveEventData skips scrolling. Otherwise it is compared with each
     * active event id as a string.
     */
    var actionIdExtra:String? = ""
    /**
     * Starts at 0, so when actionIdExtra matches no event the list scrolls to the first row.
     */
    var openItems: Int? = 0

    private fun init(view: View) {
        customProgressDialog = CustomProgressDialog(requireContext())
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        prefManager = PrefManager(requireActivity())

        /**Loader Observer*/
        viewModel.progressDialog?.observe(viewLifecycleOwner, { show ->
            if (show){
                customProgressDialog?.show()
            }else{
                customProgressDialog?.dismiss()
            } })

        prefManager = PrefManager(requireContext())

        /**Reset Notification Data */
        prefManager.eventDeepLink = ""
        prefManager.eventLive = ""


        rvPastEvent = view.findViewById(R.id.rvPastEvent)
        rvUpcomingEvent = view.findViewById(R.id.rvUpcomingEvent)
        rgEvent = view.findViewById(R.id.rgEvent)
        rbUpcomingEvent = view.findViewById(R.id.rbUpcomingEvent)
        rbPastEvent = view.findViewById(R.id.rbPastEvent)
        tvNoRecordFound = view.findViewById(R.id.tvNoRecordFound)
        //------------TO SET DEFAULT UPCOMING EVENT-----------
        rvUpcomingEvent?.setVisibility(View.VISIBLE)
        rvPastEvent?.visibility = View.GONE
        // Both branches set both button texts to black. Only the Upcoming branch can show the
        // empty label, and only when there are no active events. The Past branch always hides it,
        // so an empty past list shows an empty area.
        rgEvent?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbPastEvent -> {
                    rbUpcomingEvent?.setTextColor(Color.BLACK)
                    rbPastEvent?.setTextColor(Color.BLACK)
                    rvUpcomingEvent?.visibility = View.GONE
                    rvPastEvent?.visibility = View.VISIBLE
                    tvNoRecordFound?.visibility = View.GONE
                }
                R.id.rbUpcomingEvent -> {
                    rbUpcomingEvent?.setTextColor(Color.BLACK)
                    rbPastEvent?.setTextColor(Color.BLACK)
                    rvUpcomingEvent?.visibility = View.VISIBLE
                    rvPastEvent?.visibility = View.GONE
                    if (lstActiveEventModel.isEmpty()) {
                        tvNoRecordFound?.visibility = View.VISIBLE
                    }
                }
            }
        })
        // When offline, only an alert is shown and no request is made. The observers below are
        // still registered, but no data arrives for them.
        if (!NetworkUtil.getConnectivityStatus(requireActivity())) {
            MyUtils.showAlertDialog(requireActivity(), getString(R.string.network))
        }else {
            // The stored member id must be present and numeric, or the !! or toInt throws.
            viewModel.liveEventListData(prefManager.memberId!!.toInt())
        }

        liveEventListObsever()
        registerLiveEventObsever()
        registerEventDetailResponceObsever()

    }

    //region Observer

    private fun liveEventListObsever() {
        viewModel.obsLiveEventsData.observe(viewLifecycleOwner, { data ->

            activity?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = data.loading

            // On an error whose code is not 200, a toast shows the body's message. A null body
            // makes the template print "null".
            data.error?.let {
                if (data.error!!.code != 200) {
                    Toast.makeText(
                        requireActivity(),
                        " ${data.data?.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: run {
                data.data?.let {
                    // Status 1 counts as success. The banner path is kept in a field, while the
                    // thumbnail path is passed only to loadLiveEventData.
                    if (data.data!!.status == 1) {
                        lstPastEventModel = data.data!!.liveEventsModel.pastEvents
                        lstActiveEventModel = data.data!!.liveEventsModel.activeEvents
                        liveEventsModelData = data.data!!.liveEventsModel
                        val imagePath = data.data!!.liveEventsModel.thumbnailImagePath
                        liveEventsBannerPath = data.data!!.liveEventsModel.liveEventsBannerPath

                        L.l("______lstActiveEventModelSize:" + lstActiveEventModel.size)
                        L.l("______lstlstPastEventModel:" + lstPastEventModel.size)
                        loadLiveEventData(imagePath, liveEventsBannerPath)
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " ${(data.data as LiveEventListModel?)!!.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }
        })
    }

    private fun registerLiveEventObsever(){
        viewModel.obsRegisterLiveEventModelList.observe(viewLifecycleOwner, {
            data ->

            activity?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = data.loading

            data.error?.let {
                if (data.error!!.code != 200) {
                    // Failed registration undoes the optimistic is_registered flag that
                    // registerEvent set.
                    revertRegistration()
                    Toast.makeText(
                        requireActivity(),
                        " ${data.data?.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: run {
                data.data?.let {
                    if (data.data!!.status == 1) {
                        is_time_to_show_event = data.data!!.data!!.isTimeToShowEvent
                        // After a successful registration, the full list is fetched again. The
                        // rebuilt adapters then show the server's registration state.
                        viewModel.liveEventListData(prefManager.memberId!!.toInt())
                        // Only an explicit false shows the success toast. True or null takes the
                        // else branch, which needs liveEventData and throws at the !! if it is
                        // absent.
                        if (is_time_to_show_event==false){
                            Toast.makeText(requireContext(), ""+ resources.getString(R.string.you_are_sucessfully_register_for_live_event), Toast.LENGTH_SHORT).show()
                        }else{
                            registerLiveEventModel = data.data!!.data!!.liveEventData!!


                            val calendar = Calendar.getInstance()
                            val datenow: Long = calendar.getTimeInMillis()
                            val time  = calendar.getTimeInMillis()

                            var currentDate = SimpleDateFormat("dd/M/yyyy hh:mm:ss").format(Date())
                            println(" C DATE is  " + currentDate)
                        }

                    } else {
                        revertRegistration()
                        Toast.makeText(
                            requireActivity(),
                            " ${(data.data as RegisterLiveEventModelList?)!!.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }

        })
    }

    private fun registerEventDetailResponceObsever(){
        viewModel.obsEventDetailResponseData.observe(viewLifecycleOwner, {
            data ->

            activity?.let { Constant.hideSoftKeyboard(it) }
            viewModel.progressDialog?.value = data.loading

            data.error?.let {
                if (data.error!!.code != 200) {
                    Toast.makeText(
                        requireActivity(),
                        " ${data.data?.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: run {
                data.data?.let {
                    if (data.data!!.status == 1) {
                        // The detail response is assumed to hold at least one item. Only the first
                        // is used, and an empty list throws IndexOutOfBoundsException.
                        lstEventDetailModel = data.data!!.data
                        val intent = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                        intent.putExtra("from", "event")
                        intent.putExtra("title", lstEventDetailModel[0].title)
                        intent.putExtra("likes", lstEventDetailModel[0].likes)
                        intent.putExtra("insightful", lstEventDetailModel[0].insightful)
                        intent.putExtra("eventId", lstEventDetailModel[0].id)
                        // videoId arrives as a string and is converted with toInt, which throws
                        // for a non-numeric value.
                        intent.putExtra("videoId", lstEventDetailModel[0].videoId.toInt())
                        startActivity(intent)

                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " ${(data.data as EventDetailResponse?)!!.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }

        })
    }

    /**
     * Runs on every list response and builds new adapters each time. imagePath prefixes thumbnails
     * and eventPath prefixes the banner image names opened in EventDetailsActivity.
     */
    private fun loadLiveEventData(imagePath: String, eventPath: String) {
        if (lstActiveEventModel.isNotEmpty()) {
            L.l("_________lstActiveEventModelSize:" +lstActiveEventModel.size)
            rvUpcomingEvent?.visibility = View.VISIBLE
            tvNoRecordFound?.visibility = View.GONE
            rvUpcomingEvent?.layoutManager = LinearLayoutManagerWithSmoothScroller(context)
            // The cast throws unless the server list is an ArrayList. The "Active" tag is passed
            // to EventsAdapter.
            adapter = EventsAdapter(requireActivity(), lstActiveEventModel as ArrayList<com.fenriren.medisageapp.model.events.ActiveEvent>,imagePath,"Active")

            adapter!!.setOnItemClickListener(object : EventsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {

                    // A Vimeo banner video takes priority and opens the details screen with
                    // playback. Without one, a registerImage1 opens it with the banner only. With
                    // neither, a tap does nothing.
                    if (lstActiveEventModel[position]!!.banner_vimeo_video_id != null) {
                        val intent = Intent(requireActivity(), EventDetailsActivity::class.java)
                        intent.putExtra("playVideo", true)
                        intent.putExtra("videoId", lstActiveEventModel[position]!!.banner_vimeo_video_id)
                        intent.putExtra("bannerImage", "$eventPath/${lstActiveEventModel[position]!!.registerImage1}")
                        startActivity(intent)
                    } else if (lstActiveEventModel[position]!!.registerImage1 != null) {
                        L.l("________:$eventPath/image_name/${lstActiveEventModel[position]!!.bannerImage}")
                        val intent = Intent(requireActivity(), EventDetailsActivity::class.java)
                        intent.putExtra("playVideo", false)
                        intent.putExtra("videoId", "")
                        intent.putExtra("bannerImage", "$eventPath/${lstActiveEventModel[position]!!.registerImage1}")
                        startActivity(intent)
                    }
                }

                override fun onRegisterClick(view: View?, position: Int) {
                    // A null or empty password registers straight away. Otherwise the user must
                    // first type the matching password in validatePassword.
                    if (lstActiveEventModel[position]!!.password == null || lstActiveEventModel[position]!!.password!!.isEmpty()) {
                        registerLiveEvent(position, adapter!!)
                    } else {
                        validatePassword(
                            lstActiveEventModel[position]!!.password,
                            position,
                            adapter!!
                        )
                    }
                }

                override fun onWatchNowClick(view: View?, position: Int) {
                    val intent = Intent(requireActivity(), LiveEventActivity::class.java)
                    intent.putExtra("live_event_link", "app")
                    // The watch URL is plain concatenation: imageUrl, then active_live_event_url,
                    // then member id, "/", and linkId. The only separator added is the slash
                    // before linkId.
                    intent.putExtra(
                        "news_id",
                        RetrofitObject.imageUrl + lstActiveEventModel[position]!!
                            .active_live_event_url + prefManager.memberId + "/" + lstActiveEventModel[position]!!.linkId
                    )
                    intent.putExtra("live_event_id", lstActiveEventModel[position]!!.id.toString())
                    startActivity(intent)
                }

                override fun onInviteClick(view: View?, position: Int) {
                    var header =
                        "I am attending \"" + lstActiveEventModel[position].title
                            .toString() + "\" on " + lstActiveEventModel[position]!!.eventDate + " at " + lstActiveEventModel[position]!!.eventTime
                            .toString() + ". It should be an informative session. You should join too! "
                    // The thumbnail URL is imageUrl plus imagePath, "/", and the event's thumbnail
                    // file, and it is attached to the shared invite link.
                    createLinks(
                        RetrofitObject.imageUrl + imagePath + "/" + lstActiveEventModel[position]!!.thumbnailImage, header,
                        lstActiveEventModel[position]!!)
                }

            })
            rvUpcomingEvent?.adapter = adapter
        } else {
            // The !! assumes the layout always contains tvNoRecordFound.
            tvNoRecordFound!!.visibility = View.VISIBLE
        }

        if (!actionIdExtra.isNullOrEmpty()){

            // The loop runs from 0 to size−1, which is empty when there are no active events. It
            // does not stop early, so the last matching event wins.
            for (i in 0..lstActiveEventModel.size-1){
                if (lstActiveEventModel[i].id.toString().equals(actionIdExtra)){
                    openItems = i

                }
            }
            // Scheduled 100 ms later on the main looper instead of run inline. The adapter set
            // above is already attached when the scroll starts.
            Handler(Looper.getMainLooper()).postDelayed({
                openItems?.let { rvUpcomingEvent?.betterSmoothScrollToPosition(it) }
            },100)

        }


        // Unlike the upcoming list, the past list gets a plain LinearLayoutManager and an adapter
        // even when it is empty.
        if (rvPastEvent != null) {
            rvPastEvent!!.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        }
        val pastAdapter = EventsAdapter(requireActivity(), lstPastEventModel as ArrayList<com.fenriren.medisageapp.model.events.ActiveEvent>, imagePath,"Past")

        pastAdapter.setOnItemClickListener(object : EventsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                Toast.makeText(requireActivity(),"Event Added in Calender",Toast.LENGTH_SHORT).show()
                val calendar = Calendar.getInstance()
                val datenow: Long = calendar.getTimeInMillis()
                var time  = calendar.getTimeInMillis()

                val format = SimpleDateFormat("dd/M/yyyy hh:mm:ss")
                var currentDate = format.format(Date())

                    println("_C DATE is  " + currentDate)
                    println("_C startDate  " + time)

                try {
                    val timeInMillisecond: Long = format.parse(currentDate).getTime()
                    println("_C timeInMillisecond is  " + timeInMillisecond)

                } catch ( e:ParseException){
                    e.printStackTrace()
                }

            }

            override fun onWatchNowClick(view: View?, position: Int) {

                var intent: Intent? = null
                // An isNonVimeoEvent of "2" opens the Dacast player with the event id as videoId.
                // Any other value opens FullScreenVideoActivity with the id as eventId.
                if (lstPastEventModel[position]!!.isNonVimeoEvent.equals("2")) {

                    intent = Intent(
                        requireActivity(),
                        DacastVideoActivity::class.java
                    )
                    intent.putExtra("from", "event")
                    intent.putExtra("videoId", lstPastEventModel[position]!!.id)
                } else {

                    intent = Intent(
                        requireActivity(),
                        FullScreenVideoActivity::class.java
                    )
                    intent.putExtra("from", "event")
                    intent.putExtra("eventId", lstPastEventModel[position]!!.id)
                }

                startActivity(intent)
            }

            override fun onInviteClick(view: View?,  position: Int) {
                val header = "I am attending \"" + lstPastEventModel[position]!!.title
                    .toString() + "\" on " + lstPastEventModel[position]!!.eventDate
                    .toString() + " at " + lstPastEventModel[position]!!.eventTime
                    .toString() + ". It should be an informative session. You should join too! "
                createLinks(
                    RetrofitObject.imageUrl + imagePath + "/" + lstPastEventModel[position]!!.thumbnailImage, header,
                    lstPastEventModel[position]!!)
            }

            // Past events have no registration action.
            override fun onRegisterClick(view: View?, position: Int) {}
        })

        rvPastEvent?.adapter = pastAdapter

        // Checking rbPastEvent also fires the radio listener from init. The lines after it repeat
        // the same visibility settings.
        if (extraPara.equals("past_event")) {
            rbPastEvent?.isChecked = true
            rvUpcomingEvent?.visibility = View.GONE
            rvPastEvent?.visibility = View.VISIBLE
            tvNoRecordFound?.visibility = View.GONE
        }

    }

    //endregion




    public fun RecyclerView.betterSmoothScrollToPosition(targetItem: Int) {
        layoutManager?.let { layoutManager ->
            if (layoutManager is LinearLayoutManager) {

                val firstItemVisible = layoutManager.findFirstVisibleItemPosition()
                var itemPosition = firstItemVisible
                val visibleRange = firstItemVisible - targetItem

                if (visibleRange > 10) {
                    itemPosition = targetItem + 10
                } else if (visibleRange < -10) {
                    itemPosition = targetItem - 10
                }

                if (itemPosition != firstItemVisible) {
                    layoutManager.scrollToPosition(itemPosition)
                }
                // Posting lets the instant jump take effect before the animated scroll starts from
                // the new position.
                post { smoothScrollToPosition(targetItem) }
            } else {
                smoothScrollToPosition(targetItem)
            }
        }
    }

    private fun revertRegistration() {
        // getOrNull keeps a stale position from throwing if the list has since been replaced by a
        // shorter one.
        addEventId?.let { p -> lstActiveEventModel.getOrNull(p)?.is_registered = false }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Marks the row registered and refreshes the adapter before the request is sent.
     * registerLiveEventObsever clears the flag again if the server rejects it.
     */
    private fun registerEvent(position: Int, adapter: EventsAdapter) {
        lstActiveEventModel[position]!!.is_registered = true
        adapter.notifyDataSetChanged()

        viewModel.registerLiveEvent(prefManager.memberId!!.toInt(), lstActiveEventModel[position]!!.id)
    }

    /**
     * Permission missing with a rationale due: a dialog whose OK asks for permission and whose No
     * registers without the calendar. Permission missing, no rationale: ask at once. Permission
     * granted: a dialog whose OK registers and adds the calendar entry and whose No only
     * registers. After a permission request, registration finishes in onRequestPermissionsResult
     * using addEventId.
     */
    private fun registerLiveEvent(position: Int, adapter: EventsAdapter) {
        addEventId=position
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                builder.setMessage("If you want add events to Calender then click on OK").setTitle("Permission required")
                builder.setPositiveButton("OK") { dialog, id ->
                    Log.i(TAG, "Clicked")
                    makeRequest()
                }
                builder.setNegativeButton("No,Only Register") { dialog, id ->
                    registerEvent(position, adapter)
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                makeRequest()
            }
        } else {
            val builder = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
            builder.setMessage("If you want to add events to Calender then click on OK").setTitle("Permission required")
            builder.setPositiveButton("OK") { dialog, id ->
                Log.i(TAG, "Clicked")
                registerEvent(position, adapter)
                addEventToCalender(position)
            }
            builder.setNegativeButton("No,Only Register") { dialog, id ->
                registerEvent(position, adapter)
            }
            val dialog = builder.create()
            dialog.show()
        }
    }


    private fun validatePassword(password: String, position: Int, adapter: EventsAdapter) {

        // Each call inflates a new dialog layout and overwrites the shared field references. The
        // dialog is not cancelable, so only the close icon or a correct password closes it.
        val layout = LayoutInflater.from(requireActivity()).inflate(R.layout.custom_alert_validate_password, null, false)
        etEventPassword = layout.findViewById<View>(R.id.etEventPassword) as EditText?
        btn_save = layout.findViewById<View>(R.id.btn_save) as Button?
        iv_close = layout.findViewById<View>(R.id.iv_close) as ImageView?
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
        builder.setView(layout).setCancelable(false)

        dialog = builder.create()
        dialog!!.show()
        btn_save!!.setOnClickListener { view ->
            val password1 = etEventPassword!!.text.toString()
            if (!TextUtils.isEmpty(password1)) {
                // Exact, case-sensitive match against the password carried in the event data. A
                // match closes the dialog and continues to registerLiveEvent.
                if (password1.equals(password)) {
                    dialog!!.dismiss()
                    registerLiveEvent(position, adapter)
                } else {
                    Toast.makeText(requireActivity(), "Please enter correct password", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(requireActivity(), "Enter password", Toast.LENGTH_SHORT).show()
                etEventPassword!!.requestFocus()
            }
        }
        if (iv_close != null) {
            iv_close!!.setOnClickListener(View.OnClickListener { view ->
                dialog!!.cancel() })
        }
    }

    /**
     * Builds a Firebase dynamic link and logs its long URI, then hands the real share work to
     * createReffrerLink.
     */
    private fun createLinks(imageCompleteUrl: String, header: String, activeEventModel: com.fenriren.medisageapp.model.events.ActiveEvent ) {
        val dynamicLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse("https://www.medapp.example/")
            domainUriPrefix = "https://links.medapp.example"
            androidParameters { }
            iosParameters("com.example.ios") { }
        }

        Log.d("main", "Long link:" + dynamicLink.uri)

        createReffrerLink(imageCompleteUrl, header,activeEventModel)
    }

    private fun createReffrerLink(imageCompleteUrl: String, header: String, activeEventModel: com.fenriren.medisageapp.model.events.ActiveEvent ) {
        // The long link embeds the division id, the event id and a fixed tail. The header and
        // image URL are percent-encoded with Uri.encode, so quotes and spaces in the title survive
        // as query values.
        val myLink = "https://links.medapp.example/?link=https://www.medapp.example/elearning?liveEvent_forum/" +
                "$partnerDivisionId/" + activeEventModel.id+"/past_event"+ "&apn=com.example.medapp&st=${Uri.encode(header)}&si=${Uri.encode(imageCompleteUrl)}"
        Log.d("main", "shareLink:$myLink")

        // Shortening runs asynchronously. The isAdded check drops the result when the fragment is
        // no longer attached, where startActivity or requireActivity would throw.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(myLink))
            .buildShortDynamicLink()
            .addOnCompleteListener { task ->
                if (!isAdded) return@addOnCompleteListener
                if (task.isSuccessful) {
                    val shortLink = task.result.shortLink
                    Log.d("main", "shortLink:$shortLink")

                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_TEXT, header + "\n" + shortLink)
                    share.putExtra(Intent.EXTRA_SUBJECT, "MedApp Application")
                    startActivity(share)
                } else {
                    Log.e("main", "shortLink failed", task.exception)
                    Toast.makeText(requireActivity(), "Unable to create invite link", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Parses the session start and end as "yyyy-MM-dd HH:mm:ss" in the device zone, turns them
     * into epoch milliseconds, and inserts a calendar event with a reminder. A string in another
     * format makes df.parse throw ParseException, which is not caught here.
     */
    private fun addEventToCalender(position: Int) {

        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val sessionTime:Date = df.parse(lstActiveEventModel[position]!!.sessionTime)
        val sessionEndTime: Date = df.parse(lstActiveEventModel[position]!!.sessionEndTime)
        println("_C_sessionTime $sessionTime")
        println("_C_sessionTimeConv $sessionTime")
        // A round trip through Date.toString and getMilliSecondss gives back the same instant. The
        // parsed dates carry no milliseconds, so nothing is lost.
        val serverDateTime = getMilliSecondss(sessionTime.toString())
        val serverDateTimeEnd = getMilliSecondss(sessionEndTime.toString())
        println("_C_serverDateTime $serverDateTime")
        println("_C_serverDateTime $serverDateTimeEnd")

        // Passes "India" as the event location and status 1, with the reminder on and the attendee
        // row off.
        val calendarEventId = addAppointmentsToCalender(
            requireActivity(),
            lstActiveEventModel[position]!!,
            "India",
            1,
            serverDateTime,
            serverDateTimeEnd,
            true,
            false
        )

        // −1 is the default that addAppointmentsToCalender keeps when the event insert throws
        // before an id is assigned.
        if (calendarEventId != -1L) {
            Toast.makeText(requireActivity(),"Event Added in Calender",Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireActivity(),"Unable to add event in Calender",Toast.LENGTH_SHORT).show()
        }

    }


    //region Permission Method

    private fun makeRequest() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.WRITE_CALENDAR
            )) {
            // Request code 1 is the value handled by the "1" branch of onRequestPermissionsResult.
            // Both branches send the same request.
            requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR), 1)
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR), 1)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // On a grant, the calendar entry is added first and the registration sent after
                // it. On a denial, the event is still registered, but with no calendar entry.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

                        addEventId?.let { addEventToCalender(it) }
                        registerEvent(addEventId!!, adapter!!)
                    }
                } else {
                    Toast.makeText(requireActivity(), "Permission Denied", Toast.LENGTH_SHORT).show()
                    addEventId?.let { registerEvent(it, adapter!!) }
                }
                return
            }
        }
    }

    //endregion

    //region UTC TIME

    private fun getMilliSecondss(strDate: String): Long {

        var date: Date? = null

        try {
            // Date.toString() always writes English day and month names
            val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
            date = sdf.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date!!.time
    }

    //endregion

    //region Add Appointment to Calender

    fun addAppointmentsToCalender(
        curActivity: Activity,
        activeEvent: com.fenriren.medisageapp.model.events.ActiveEvent,
        place: String?,
        status: Int,
        startDate: Long,
        startEndDate: Long,
        needReminder: Boolean,
        needMailService: Boolean): Long {

        var eventID: Long = -1

        try {
            var values = ContentValues()
            // The calendar id is fixed at 1 rather than looked up from the provider.
            values.put(CalendarContract.Events.CALENDAR_ID, 1)
            values.put(CalendarContract.Events.TITLE, activeEvent.title)
            values.put(CalendarContract.Events.DESCRIPTION, activeEvent.description)
            values.put(CalendarContract.Events.EVENT_LOCATION, place)
            // The event ends at the session end time
            val endDate: Long = startEndDate
            values.put(CalendarContract.Events.DTSTART, startDate)
            values.put(CalendarContract.Events.DTEND, endDate)
            values.put(CalendarContract.Events.STATUS, status)
            // DTSTART and DTEND are epoch milliseconds, and the zone id tells the calendar how to
            // show them. The device default zone matches the one used to parse the session times.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            values.put(CalendarContract.Events.HAS_ALARM, 1)
            // A null insert result throws at the !!, and the catch below turns that into a −1
            // return.
            val eventUri  = (curActivity.applicationContext.contentResolver
                .insert(CalendarContract.Events.CONTENT_URI, values))!!.lastPathSegment

            eventID = eventUri!!.toLong()

            //region For Sending reminder

            if (needReminder) {
                values = ContentValues()
                values.put(CalendarContract.Reminders.EVENT_ID, eventID)
                values.put(CalendarContract.Reminders.MINUTES, 10) // Remind 10 minutes before the event starts
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                curActivity.applicationContext.contentResolver
                    .insert(CalendarContract.Reminders.CONTENT_URI, values)
            }
            //endregion

            //region For Sending mail

            if (needMailService) {
                values = ContentValues()
                values.put(CalendarContract.Attendees.EVENT_ID, eventID)
                values.put(CalendarContract.Attendees.ATTENDEE_NAME, "xxxxx") //Attendees name
                values.put(CalendarContract.Attendees.ATTENDEE_EMAIL, "attendee@medapp.example") // Attendees email
                values.put(
                    CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                    CalendarContract.Attendees.RELATIONSHIP_NONE
                )
                values.put(
                    CalendarContract.Attendees.ATTENDEE_TYPE,
                    CalendarContract.Attendees.TYPE_NONE
                )
                values.put(
                    CalendarContract.Attendees.ATTENDEE_STATUS,
                    CalendarContract.Attendees.ATTENDEE_STATUS_NONE
                )
                val uri = CalendarContract.Attendees.CONTENT_URI
                curActivity.applicationContext.contentResolver.insert(uri, values)
            }
            //endregion
        } catch (e: Exception) {
            Log.e(TAG, "Calendar insert failed", e)
        }
        return eventID
    }

    //endregion

    companion object {

        /**
         * Stores both strings as arguments. onCreate reads param1 as the division id, later parsed
         * as an Int for invite links, and param2 as the tab selector.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): PartnerUpcomingFragment {
            val fragment = PartnerUpcomingFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args

            return fragment
        }


        /**
         * These carry the same values as the file-level constants of the same names, so the
         * argument keys agree.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }
}
