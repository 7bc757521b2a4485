/*
 * Shows the signed-in member's live events in two lists, upcoming and past, switched by a radio
 * group, and drives registration, watching, invitations and calendar entries from them. Network
 * work goes through HomeViewModel: the fragment issues requests and three observers react to the
 * results, toggling the shared progress dialog and either toasting errors or updating state. A
 * successful list response replaces both event lists and rebuilds both adapters in
 * loadLiveEventData. Registering marks the row at once, calls the server, and reverts the mark if
 * the call fails; when calendar write permission is held or granted, the event also goes into the
 * device calendar. Invites shorten a long dynamic link and hand text plus link to the system share
 * sheet.
 */
package com.fenriren.medisageapp.modules.home

import android.Manifest
import android.annotation.SuppressLint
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
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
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

import androidx.activity.result.contract.ActivityResultContracts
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
import com.fenriren.medisageapp.model.events.LiveEventsModel

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MyEventsFragment : Fragment() {

    private lateinit var viewModel: HomeViewModel

    /**
     * Created in onViewCreated and shown or dismissed only by the progressDialog observer; each
     * response observer writes its loading flag into that same value to drive it.
     */
    private var customProgressDialog: CustomProgressDialog? = null


    /**
     * Holds the password dialog built in validatePassword, so the save and close listeners can
     * dismiss or cancel the dialog that is currently on screen.
     */
    var dialog: AlertDialog? = null

    private var liveEventsModelData: LiveEventsModel? = null

    /**
     * Set from a registration response only when that response says the event is already due to be
     * shown.
     */
    private var registerLiveEventModel: ActiveEvent? = null

    private var etEventPassword: EditText? = null
    private var btnSave: Button? = null
    private var ivClose: ImageView? = null
    private lateinit var prefManager: PrefManager
    private var adapter: EventsAdapter? = null
    /**
     * Both lists are replaced on each successful list response, after which loadLiveEventData
     * builds fresh adapters over them; every click handler reads its row from these fields by
     * position.
     */
    private var lstPastEventModel: MutableList<ActiveEvent> = ArrayList()
    private var lstActiveEventModel: MutableList<ActiveEvent> = ArrayList()
    private var lstEventDetailModel: List<EventDetailModel> = ArrayList()
    /**
     * Assigned only on a successful list response, so reading it before then throws.
     */
    private lateinit var liveEventsBannerPath: String

    private var tvNoRecordFound: TextView? = null
    private var rvPastEvent: RecyclerView? = null
    private var rvUpcomingEvent: RecyclerView? = null
    private var rgEvent: RadioGroup? = null
    private var rbUpcomingEvent: AppCompatRadioButton? = null
    private var rbPastEvent: AppCompatRadioButton? = null
    /**
     * Row the upcoming list scrolls to; starts at 0 and keeps the last index whose id matched
     * actionIdExtra.
     */
    private var openItems: Int? = 0
    /**
     * Read from the arguments; only a value above 0 sends notification feedback.
     */
    private var notificationIdExtra: Int? = null

    /**
     * Id of an event to bring into view, compared as a string against each active event's id.
     */
    private var actionIdExtra: String? = ""

    private var isTimeToShowEvent: Boolean? = null
    /**
     * Holds a position in lstActiveEventModel, not a server id; set in registerLiveEvent and read
     * later by the permission callbacks and revertRegistration, which run without the original
     * position.
     */
    private var addEventId: Int? = null

    companion object {
        private const val TAG = "MyEventsFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_events, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        customProgressDialog = CustomProgressDialog(
            requireActivity()
        )

        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        // The one place the progress dialog is shown or hidden; the response observers never touch
        // the dialog directly.
        viewModel.progressDialog?.observe(viewLifecycleOwner) {
            if (it) {
                customProgressDialog?.show()
            } else {
                customProgressDialog?.dismiss()
            }
        }
        prefManager = PrefManager(requireContext())

        // getInt yields 0 when the key is absent, so a bundle without notificationId sends no
        // feedback; memberId!!.toInt() throws if the stored member id is null or not numeric.
        if (arguments != null) {
            actionIdExtra = arguments?.getString("actionId")
            notificationIdExtra = arguments?.getInt("notificationId")
            if (notificationIdExtra!! > 0) {
              viewModel.notificationFeedback(prefManager.memberId!!.toInt(),notificationIdExtra!!)
            }
        }

        // Both stored values are cleared every time this view is created.
        prefManager.eventDeepLink = ""
        prefManager.eventLive = ""
        rvPastEvent = view.findViewById(R.id.rvPastEvent)
        rvUpcomingEvent = view.findViewById(R.id.rvUpcomingEvent)
        rgEvent = view.findViewById(R.id.rgEvent)
        rbUpcomingEvent = view.findViewById(R.id.rbUpcomingEvent)
        rbPastEvent = view.findViewById(R.id.rbPastEvent)
        tvNoRecordFound = view.findViewById(R.id.tvNoRecordFound)
        // Upcoming is the initial tab, so visibility matches it before the user touches the radio
        // group.
        rvUpcomingEvent?.visibility = View.VISIBLE
        rvPastEvent?.visibility = View.GONE

        // Swaps which list is visible. The past tab always hides the empty text, while the
        // upcoming tab only shows it when there are no active events; hiding it again is left to
        // loadLiveEventData.
        rgEvent?.setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->

            when (i) {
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
        }

        // Without connectivity only an alert appears and no list request is sent from here.
        if (!NetworkUtil.getConnectivityStatus(
                requireActivity()
            )
        ) {
            MyUtils.showAlertDialog(
                requireActivity(),
                getString(R.string.network)
            )
        } else {
            // The result of this request reaches liveEventListObserver through obsLiveEventsData.
            viewModel.liveEventListData(prefManager.memberId!!.toInt())
        }

        // Observers are bound to viewLifecycleOwner, so they stop delivering once this view is
        // destroyed.
        liveEventListObserver()
        registerLiveEventObserver()
        registerEventDetailResponseObserver()
    }

    /**
     * Handles list responses. An error whose code is 200 produces nothing: no toast, and the data
     * branch is skipped because the elvis block runs only when error is null. With status 1, both
     * lists are replaced, the banner path is stored and both adapters are rebuilt; any other
     * status toasts the server message.
     */
    private fun liveEventListObserver() {
        viewModel.obsLiveEventsData.observe(viewLifecycleOwner) {
            requireActivity()?.let { it1 -> Constant.hideSoftKeyboard(it1) }
            viewModel.progressDialog?.value = it.loading
            it.error?.let { err ->
                if (err.code != 200) {
                    Toast.makeText(
                        requireActivity(),
                        " ${err.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: kotlin.run {
                val data = it.data
                data?.let { data ->
                    if (data.status == 1) {
                        lstPastEventModel = data.liveEventsModel.pastEvents as MutableList<ActiveEvent>
                        lstActiveEventModel = data.liveEventsModel.activeEvents as MutableList<ActiveEvent>
                        liveEventsModelData = data.liveEventsModel
                        val thumbnailImagePath = data.liveEventsModel.thumbnailImagePath
                        liveEventsBannerPath = data.liveEventsModel.liveEventsBannerPath
                        loadLiveEventData(thumbnailImagePath,liveEventsBannerPath)
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " ${it.data?.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Handles the server's answer to a registration. Any failure, either an error with a code
     * other than 200 or a status other than 1, calls revertRegistration to undo the mark set early
     * by registerEvent. On success the whole list is requested again, so the registered flag
     * afterwards comes from the server.
     */
    private fun registerLiveEventObserver() {
        viewModel.obsRegisterLiveEventModelList.observe(viewLifecycleOwner) {
            requireActivity()?.let { it1 -> Constant.hideSoftKeyboard(it1) }
            viewModel.progressDialog?.value = it.loading
            it.error?.let { err ->
                if (err.code != 200) {
                    revertRegistration()
                    Toast.makeText(
                        requireActivity(),
                        " ${err.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: kotlin.run {
                val data = it.data
                data?.let { data ->
                    if (data.status == 1) {

                        isTimeToShowEvent = data.data.isTimeToShowEvent
                        viewModel.liveEventListData(prefManager.memberId!!.toInt())
                        // When the event is not yet showing, the user gets a registration
                        // confirmation; otherwise the returned event is kept in
                        // registerLiveEventModel.
                        if (isTimeToShowEvent == false) {
                            Toast.makeText(
                                requireContext(),
                                "" + resources.getString(R.string.you_are_sucessfully_register_for_live_event),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            registerLiveEventModel = data.data.liveEventData
                            val currentTime = Calendar.getInstance().timeInMillis
                        }
                    } else {
                        revertRegistration()
                        Toast.makeText(
                            requireActivity(),
                            " ${it.data?.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Opens the full-screen player for the first event in a successful detail response; an empty
     * data list throws at index 0, and videoId must parse as an Int or toInt throws.
     */
    private fun registerEventDetailResponseObserver() {
        viewModel.obsEventDetailResponseData.observe(viewLifecycleOwner) {
            requireActivity()?.let { it1 -> Constant.hideSoftKeyboard(it1) }
            viewModel.progressDialog?.value = it.loading
            it.error?.let { err ->
                if (err.code != 200) {
                    Toast.makeText(
                        requireActivity(),
                        " ${err.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } ?: kotlin.run {
                val data = it.data
                data?.let { data ->
                    if (data.status == 1) {
                        lstEventDetailModel = data.data
                        val intent = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                        intent.putExtra("from", "event")
                        intent.putExtra("title", lstEventDetailModel[0].title)
                        intent.putExtra("likes", lstEventDetailModel[0].likes)
                        intent.putExtra("insightful", lstEventDetailModel[0].insightful)
                        intent.putExtra("eventId", lstEventDetailModel[0].id)
                        intent.putExtra("videoId", lstEventDetailModel[0].videoId.toInt())
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            " ${it.data?.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Clears the registered flag at the remembered position. getOrNull keeps a position that no
     * longer exists after a reload from throwing, and a null addEventId skips the reset but still
     * redraws the adapter.
     */
    private fun revertRegistration() {
        addEventId?.let { p -> lstActiveEventModel.getOrNull(p)?.is_registered = false }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Marks the row registered and redraws before the request returns, so the tap shows at once;
     * registerLiveEventObserver reverts it on failure. Callers must pass a position valid in
     * lstActiveEventModel.
     */
    private fun registerEvent(position: Int, adapter: EventsAdapter) {
        lstActiveEventModel[position].is_registered = true
        adapter.notifyDataSetChanged()

        viewModel.registerLiveEvent(
            prefManager.memberId!!.toInt(),
            lstActiveEventModel[position].id
        )

    }

    /**
     * Rebuilds both adapters from the current fields. The active adapter goes into the adapter
     * field, which revertRegistration and the permission callbacks use, while the past adapter is
     * a local that shadows it. Example: with two active events and an actionIdExtra equal to the
     * second one's id, openItems becomes 1 and the upcoming list scrolls there.
     */
    private fun loadLiveEventData(thumbnailImagePath: String?, liveEventsBannerPath: String?) {

        if (lstActiveEventModel.isNotEmpty()) {
            L.l("_________lstActiveEventModelSize:" + lstActiveEventModel.size)
            rvUpcomingEvent?.visibility = View.VISIBLE
            tvNoRecordFound?.visibility = View.GONE
            rvUpcomingEvent?.layoutManager = LinearLayoutManagerWithSmoothScroller(context)
            adapter = EventsAdapter(requireActivity(),
                lstActiveEventModel as ArrayList<ActiveEvent>, thumbnailImagePath.orEmpty(), "Active")

            adapter!!.setOnItemClickListener(object : EventsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                        // Three cases: a banner video id opens details with playback; otherwise a
                        // missing first register image leaves nothing to show and an alert
                        // appears; otherwise details open with the banner image only. In both
                        // detail cases the banner is the banner path, a slash, and registerImage1.
                        if (!lstActiveEventModel[position].banner_vimeo_video_id.isNullOrEmpty()) {
                            val intent = Intent(requireActivity(), EventDetailsActivity::class.java)
                            intent.putExtra("playVideo", true)
                            intent.putExtra("videoId", lstActiveEventModel[position].banner_vimeo_video_id)
                            val banner = liveEventsBannerPath + "/" + lstActiveEventModel[position].registerImage1
                            intent.putExtra("bannerImage", banner)
                            startActivity(intent)
                        } else {
                            if (lstActiveEventModel[position].registerImage1.isNullOrEmpty()) {
                                MyUtils.showAlertDialog(
                                    requireActivity(),
                                    getString(R.string.msg_details_not_available)
                                )
                            } else {

                                val intent = Intent(requireActivity(), EventDetailsActivity::class.java)
                                intent.putExtra("playVideo", false)
                                intent.putExtra("videoId", "")
                                val banner = liveEventsBannerPath + "/" + lstActiveEventModel[position].registerImage1
                                intent.putExtra("bannerImage", banner)

                                startActivity(intent)
                            }
                        }
                }

                // Registration starts only for unregistered events. With no password it goes
                // straight to the permission and registration flow; with a password,
                // validatePassword calls registerLiveEvent only after a match.
                override fun onRegisterClick(view: View?, position: Int) {
                    val is_registered = lstActiveEventModel[position].is_registered
                    if (!is_registered) {
                        val eventPassword = lstActiveEventModel[position].password
                        if (eventPassword.isNullOrEmpty()) {
                            registerLiveEvent(position, adapter!!)
                        } else {
                            validatePassword(lstActiveEventModel[position].password,position,adapter!!)
                        }
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.already_registered), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onWatchNowClick(view: View?, position: Int) {

                    val intent = Intent(requireActivity(), LiveEventActivity::class.java)
                    intent.putExtra("live_event_link", "app")
                    // The stream address is built by plain concatenation: image base URL, the
                    // event's live URL, member id, a slash, then linkId; it travels under the key
                    // news_id with the event id as a string.
                    intent.putExtra("news_id", RetrofitObject.imageUrl + lstActiveEventModel[position].active_live_event_url + prefManager.memberId + "/" + lstActiveEventModel[position].linkId)
                    intent.putExtra("live_event_id", lstActiveEventModel[position].id.toString())
                    startActivity(intent)

                }

                override fun onInviteClick(view: View?, position: Int) {
                    // The invite text embeds title, date and time as received; the thumbnail URL
                    // joins base URL, thumbnail path and file name with slashes.
                    val header =
                        "I am attending \"" + lstActiveEventModel[position].title + "\" on " + lstActiveEventModel[position].eventDate + " at " + lstActiveEventModel[position].eventTime + ". It should be an informative session. You should join too! "
                    createLinks(
                        RetrofitObject.imageUrl + thumbnailImagePath + "/" + (lstActiveEventModel[position].thumbnailImage),
                        header,lstActiveEventModel[position]
                    )
                }


            })

            rvUpcomingEvent?.adapter = adapter

        } else {
            // With no active events the empty message shows, and any adapter attached by an
            // earlier load stays on the upcoming list.
            tvNoRecordFound!!.visibility = View.VISIBLE
        }


        // Scans every active event and keeps the last matching index; with no match openItems
        // keeps its earlier value, 0 at first, so the list still scrolls to the top row.
        if (actionIdExtra != null  && !actionIdExtra!!.isEmpty()) {
            for (i in 0..lstActiveEventModel.size - 1) {
                if (lstActiveEventModel[i].id.toString() == actionIdExtra) {
                    openItems = i
                }
            }
            // The scroll is posted 100 ms later on the main looper, after the adapter has been
            // assigned in this pass.
            Handler(Looper.getMainLooper()).postDelayed({
                openItems?.let { rvUpcomingEvent?.betterSmoothScrollToPosition(it) }
            }, 100)
        }
        rvPastEvent?.layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
        // Local adapter for past events; the adapter field keeps pointing at the active one.
        val adapter = EventsAdapter(
            requireActivity(),
            lstPastEventModel as ArrayList<ActiveEvent>, thumbnailImagePath.orEmpty(), "Past"
        )
        adapter.setOnItemClickListener(object : EventsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                Toast.makeText(
                    requireActivity(),
                    "Event Added in Calender",
                    Toast.LENGTH_SHORT
                ).show()

                var startDate = Calendar.getInstance().timeInMillis
                val format: java.text.DateFormat = SimpleDateFormat("dd/M/yyyy hh:mm:ss")
                val endDateStr = format.format(Date())
                var endDate: Date? = null
                try {
                    endDate = format.parse(endDateStr)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }

            override fun onWatchNowClick(view: View?, position: Int) {

                val intent: Intent
                // A type flag of "2" opens the alternative video activity with the event id as
                // both videoId and eventId; every other value opens FullScreenVideoActivity with
                // only eventId.
                if (lstPastEventModel[position].isNonVimeoEvent == "2") {
                    intent = Intent(requireActivity(), DacastVideoActivity::class.java)
                    intent.putExtra("from", "event")
                    intent.putExtra("videoId", lstPastEventModel[position].id)
                    intent.putExtra("eventId", lstPastEventModel[position].id)
                } else {
                    intent = Intent(requireActivity(), FullScreenVideoActivity::class.java)
                    intent.putExtra("from", "event")
                    intent.putExtra("eventId", lstPastEventModel[position].id)
                }
                startActivity(intent)

            }

            override fun onInviteClick(view: View?, position: Int) {
                val header =
                    "I am attending \"" + lstPastEventModel[position].title + "\" on " + lstPastEventModel[position].eventDate + " at " + lstPastEventModel[position].eventTime + ". It should be an informative session. You should join too! "
                createLinks(
                    RetrofitObject.imageUrl + thumbnailImagePath + "/" + (lstPastEventModel[position].thumbnailImage),
                    header,lstPastEventModel[position]
                )

            }

            override fun onRegisterClick(view: View?, position: Int) {

            }
        })
        rvPastEvent?.adapter = adapter
    }

    /**
     * Entry point for registration, gated on calendar write permission. The position is saved
     * first because the permission result arrives later in a callback that only has addEventId.
     * With permission held, the server registration and the calendar insert both happen now;
     * otherwise a rationale dialog offers granting or registering without a calendar entry, or the
     * system prompt is shown directly.
     */
    private fun registerLiveEvent(position: Int, adapter: EventsAdapter) {
        addEventId = position
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_CALENDAR
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            L.l("_____________click_1")
            // Check whether the permission was denied before
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
                L.l("_____________click_2")
                // Asking user to grant permission after description as follows:
                val builder = AlertDialog.Builder(requireActivity())
                builder.setMessage(getString(R.string.msg_add_event_calender))
                    .setTitle(getString(R.string.permission_required))
                builder.setPositiveButton(
                    getString(R.string.ok))
                { dialog, id -> // send request
                    makeRequest()
                }
                // This choice registers on the server but adds nothing to the calendar.
                builder.setNegativeButton(
                    getString(R.string.no_only_register))
                { dialog, id -> //for registering only without adding in calender
                    registerEvent(position, adapter)
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                L.l("_____________click_3")
                // Request user to access permission:
                makeRequest()
            }
        } else {
            // All permissions have been granted
            registerEvent(position, adapter)
            // Runs after the registration request is sent, so a calendar failure here does not
            // stop the registration.
            addEventToCalender(position)
        }
    }

    /**
     * Compares the typed text with the event's password exactly, case included. The dialog ignores
     * back and outside touches, so it ends only on a correct password, which dismisses it and
     * continues to registerLiveEvent, or on the close icon, which cancels without registering.
     * Empty input keeps it open and refocuses the field.
     */
    private fun validatePassword(eventPassword: String, position: Int, adapter: EventsAdapter) {
        val view = LayoutInflater.from(requireActivity())
            .inflate(R.layout.custom_alert_validate_password, null, false)
        etEventPassword = view.findViewById(R.id.etEventPassword)
        btnSave = view.findViewById(R.id.btn_save)
        ivClose = view.findViewById(R.id.iv_close)
        val builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
        builder.setView(view)
            .setCancelable(false)
        dialog = builder.create()
        dialog!!.show()
        btnSave!!.setOnClickListener {
            val pass = etEventPassword!!.text.toString()
            if (!TextUtils.isEmpty(pass)) {
                if (pass == eventPassword) {
                    dialog!!.dismiss()
                    registerLiveEvent(position, adapter)
                } else {
                    Toast.makeText(
                        requireActivity(),
                        "Please enter correct password",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    requireActivity(),
                    "Enter password",
                    Toast.LENGTH_SHORT
                ).show()
                etEventPassword!!.requestFocus()
            }
        }
        ivClose?.setOnClickListener { v -> dialog!!.cancel() }
    }

    //Create dynamic link
    private fun createLinks(imageCompleteUrl: String, header: String, activeEventModel: ActiveEvent) {
        // Builds a dynamic link with the ktx builder, then hands off to createRefererLink, which
        // does the shortening and sharing.
        Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse("https://www.carehub.example/")
            domainUriPrefix = "https://links.carehub.example"
            // Open links with this app on Android
            androidParameters {
            }

            // Open links with com.example.ios on iOS
            iosParameters("com.example.ios") { }
        }
        createRefererLink(imageCompleteUrl, header,activeEventModel)
    }

    private fun createRefererLink(imageCompleteUrl: String, header: String, activeEventModel: ActiveEvent) {
        // The long link carries the event id twice in its path, the Android package under apn, the
        // invite text under st and the image URL under si; Uri.encode keeps spaces, quotes and
        // slashes in those two values from breaking the query string.
        val link =
            "https://links.carehub.example/?link=https://www.carehub.example/elearning?live_event/" + activeEventModel.id + "/" + activeEventModel.id + "&apn=com.fenriren.medisageapp&st=" + Uri.encode(header) + "&si=" + Uri.encode(imageCompleteUrl)

        // The long link is shortened asynchronously; only on success is the share sheet started,
        // with the invite text and the short link on a new line. A failed request shows nothing to
        // the user.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(link))
            .buildShortDynamicLink()
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    val shortLink = it.result.shortLink
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    val shareBodyText = header
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "$shareBodyText\n$shortLink")
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "CareHub Application")
                    startActivity(sharingIntent)
                }
            }
    }

    //Scrolling to a specific item: jump close to the target first, then scroll smoothly
    private fun RecyclerView.betterSmoothScrollToPosition(targetItem: Int) {
        // Only a LinearLayoutManager gets the jump. Example: first visible row 40 and target 5
        // give a difference of 35, so the list jumps to row 15 and then smooth-scrolls the last 10
        // rows; a target within 10 rows scrolls smoothly from where it is.
        val manager = layoutManager
        if (manager is LinearLayoutManager) {
            val firstItem = manager.findFirstVisibleItemPosition()
            val itemsToScroll = firstItem - targetItem
            val topItem = when {
                itemsToScroll > 10 -> targetItem + 10
                itemsToScroll < -10 -> targetItem - 10
                else -> firstItem
            }
            if (topItem != firstItem) manager.scrollToPosition(topItem)
            // post queues the smooth scroll behind the jump, so it starts from the new position.
            this@betterSmoothScrollToPosition.post {
                smoothScrollToPosition(targetItem)
            }
        } else {
            smoothScrollToPosition(targetItem)
        }
    }

    /**
     * Derives the start time in two steps: sessionTime is parsed as yyyy-MM-dd HH:mm:ss in the
     * device time zone, the Date is rendered with toString, and getMilliSeconds parses that text
     * back to epoch milliseconds. A sessionTime in another format makes parse throw ParseException
     * here, outside any catch.
     */
    private fun addEventToCalender(position: Int) {

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val dt = simpleDateFormat.parse(lstActiveEventModel[position].sessionTime)
        val convertTime = dt.toString()

        val milliSeconds = getMilliSeconds(convertTime)

        // Asks for a reminder but no attendee, so of the two optional inserts only the reminder
        // runs.
        val eventID = addAppointmentsToCalender(requireActivity(), lstActiveEventModel[position],
            "India", 1, milliSeconds, true, false)
        // -1 means the event insert failed or threw, so no confirmation is shown.
        if (eventID != -1L) {
            Toast.makeText(requireActivity(), "Event Added in Calender", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Uses the platform request with request code 1, so the answer comes back through
     * onRequestPermissionsResult under that code.
     */
    private fun makeRequest() {


        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_CALENDAR)) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_CALENDAR), 1
            )

        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_CALENDAR),
                1
            )
        }

    }

    /**
     * Registered as a field initializer, since registerForActivityResult must be called before the
     * fragment is started. On grant it adds the pending event to the calendar and registers it;
     * addEventId!! and adapter!! throw if no registration is pending or no active adapter exists.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()) {
            it.entries.forEach {
                Log.d(TAG, "${it.key} = ${it.value}")
            }

            if (it[Manifest.permission.WRITE_CALENDAR] == true) {
                Log.d(TAG, "Permission granted")
                addEventId?.let { eventPosition -> addEventToCalender(eventPosition) }
                registerEvent(addEventId!!, adapter!!)
            } else {
                Log.d(TAG, "Permission not granted")
            }
        }

    /**
     * Launches the request only when access is not already held; a null context when detached
     * compares unequal to granted, so that case also launches.
     */
    private fun checkPermissions() {
        if ((context?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.WRITE_CALENDAR
                )
            } ==
                    PackageManager.PERMISSION_GRANTED)
        ) {

            Log.d(TAG, "Permission Already Granted")
        } else {
            Log.d(TAG, "Request Permissions")
            requestMultiplePermissions.launch(
                arrayOf(
                    Manifest.permission.WRITE_CALENDAR))
        }
    }

    /**
     * Code 1 matches makeRequest. An empty result, which the platform delivers when the request is
     * interrupted, or a denial opens the settings dialog; a grant is rechecked and then adds the
     * calendar entry and registers, the same two steps as the direct path in registerLiveEvent.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {

        when (requestCode) {
            1 -> {
                if (!(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    manulaPermision()
                } else {
                    if (ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.WRITE_CALENDAR
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        addEventId?.let { addEventToCalender(it) }
                        registerEvent(addEventId!!, adapter!!)

                    }
                }

            }

        }
    }

    /**
     * Offers the app's system settings page, where the permission can be granted by hand; Cancel
     * only logs.
     */
    private fun manulaPermision() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.permission_required))
        builder.setMessage(getString(R.string.msg_add_event_calender))
        builder.setPositiveButton("Open Setting") { dialog, which ->
            val intent = Intent()
            intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", requireActivity().packageName, null)
            requireActivity().startActivity(intent)
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            Log.d(TAG, "onClick: Cancelling")
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Parses text in the layout Date.toString produces, with a US locale so English day and month
     * names match regardless of device language. If parsing fails the stack trace is printed and
     * date!! then throws NullPointerException.
     */
    private fun getMilliSeconds(strDate: String): Long {
        var date: Date? = null
        val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
        try {
            date = sdf.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date!!.time
    }

    /**
     * Returns the new event's row id, or -1 when the event insert fails. The whole body is one try
     * block, so a failure in the reminder or attendee insert is logged but the id already obtained
     * is still returned.
     */
    private fun addAppointmentsToCalender(
        curActivity: Activity, activeEvent: ActiveEvent, place: String,
        status: Int, startDate: Long, needReminder: Boolean, needMailService: Boolean
    ): Long {
        var eventID: Long = -1

        try {
            val eventValues = ContentValues()
            eventValues.put(CalendarContract.Events.CALENDAR_ID, 1) // arbitrary
            eventValues.put(CalendarContract.Events.TITLE, activeEvent.title)
            eventValues.put(CalendarContract.Events.DESCRIPTION, activeEvent.description)
            eventValues.put(CalendarContract.Events.EVENT_LOCATION, place)

            // Duration comes from bufferTime in minutes: 30 gives 30 × 60,000 = 1,800,000 ms after
            // the start.
            val endDate = startDate + 1000 * 60 * activeEvent.bufferTime
            eventValues.put(CalendarContract.Events.DTSTART, startDate)
            eventValues.put(CalendarContract.Events.DTEND, endDate)

            eventValues.put(
                CalendarContract.Events.STATUS,
                status
            ) // 0 for tentative, 1 for confirmed, 2 for canceled

            eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC/GMT +5:30")
            eventValues.put(CalendarContract.Events.HAS_ALARM, 1)

            val eventUri = curActivity.applicationContext.contentResolver
                .insert(
                    Uri.parse("content://com.android.calendar/events"),
                    eventValues
                )
            // The provider returns the inserted row's URI, whose last segment is the numeric event
            // id needed to attach the reminder; a null URI throws here and the catch leaves
            // eventID at -1.
            eventID = eventUri!!.lastPathSegment!!.toLong()
            if (needReminder) {
                /***************** Event: Reminder(with alert)  */
                val reminderValues = ContentValues()

                reminderValues.put("event_id", eventID)
                // The reminder alert fires 10 minutes before the event start.
                reminderValues.put("minutes", 10)
                reminderValues.put(
                    "method",
                    CalendarContract.Reminders.METHOD_ALERT
                )

                val reminderUri = curActivity.applicationContext.contentResolver
                    .insert(
                        Uri.parse("content://com.android.calendar/reminders"),
                        reminderValues
                    )
            }
            if (needMailService) {
                /***************** Event: Meeting(without alert)  */
                val attendeeValues = ContentValues()

                attendeeValues.put("event_id", eventID)
                attendeeValues.put("attendeeName", "${prefManager.firstName} ${prefManager.lastName}") // Attendee name
                attendeeValues.put("attendeeEmail", "${prefManager.email}") // Attendee email
                attendeeValues.put("attendeeRelationship", 0) // Relationship_Attendee(1), Relationship_None(0),
                // Organizer(2), Performer(3), Speaker(4)
                attendeeValues.put("attendeeType", 0) // None(0), Optional(1), Required(2), Resource(3)
                attendeeValues.put("attendeeStatus", 0) // NOne(0), Accepted(1), Decline(2),
                // Invited(3), Tentative(4)

                val attendeuri = Uri.parse("content://calendar/events")
                val u = curActivity.applicationContext.contentResolver
                    .insert(attendeuri, attendeeValues)

            }

        } catch (e: Exception) {
            Log.e(TAG, "Calendar insert failed", e)
        }

        return eventID

    }

    /**
     * Puts the given fragment in the dashboard container, tagged with its class's simple name, and
     * adds the change to the back stack so Back returns here.
     */
    fun loadFragment(fragment: Fragment) {
        requireActivity()?.let {
            val transaction =
                it.supportFragmentManager.beginTransaction().replace(
                    R.id.frameDashbord, fragment,
                    fragment.javaClass.simpleName
                ).addToBackStack("tag")
            transaction.commit()
        }
    }

}
