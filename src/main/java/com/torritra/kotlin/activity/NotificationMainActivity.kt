/*
 * Shows one screen chosen by a notification's type, inside a host screen that takes the event's
 * colour and language. onCreate reads the intent extras, saves any event id, key and colour into
 * GeneralHelper storage, and colours the status bar and toolbar from the saved colour. It then
 * calls showFragmentForType, which puts the matching fragment into container_body. onBackPressed
 * either goes back normally or clears the task and starts MainActivityWithSidePanel. Calendar sync
 * is a two-step flow: addAgendaToCalendar stores its arguments in fields, and
 * onRequestPermissionsResult reuses them after the permission dialog returns.
 */
package com.torritra.kotlin.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.profile.contest.ConfirmDialogListener
import com.torritra.activity.MainActivityWithSidePanel
import com.torritra.api.StateCallHandler
import com.torritra.application.ChatApplication
import com.torritra.fragment.AttendeeFragment
import com.torritra.fragment.BusinessCardListFragment
import com.torritra.fragment.ChatListFragment
import com.torritra.fragment.ContestFragment
import com.torritra.fragment.CustomSectionFragment3
import com.torritra.fragment.EventFeedFragment
import com.torritra.fragment.EventFragment
import com.torritra.fragment.EventInfoFragment
import com.torritra.fragment.GridFragment
import com.torritra.fragment.ImageGalleryFragment
import com.torritra.fragment.InteractiveMapFragment
import com.torritra.fragment.LiveSessionFragment
import com.torritra.fragment.MyMeetingsFragment
import com.torritra.fragment.NotesFragment
import com.torritra.fragment.PeopleListFragment
import com.torritra.fragment.QrCodeFragment
import com.torritra.fragment.QrCodeScannerFragment
import com.torritra.fragment.ScheduleFragment
import com.torritra.fragment.SessionFragment
import com.torritra.fragment.SponsorListFragment
import com.torritra.fragment.feed.FeedFragment2
import com.torritra.fragment.feed.UserSpecificWebLinkFragment
import com.torritra.helper.AppConstants
import com.torritra.helper.GeneralHelper
import com.torritra.helper.IndicatorDialog
import com.torritra.helper.LocaleHelper
import com.torritra.maicci.R
import com.torritra.models.statecall.StateCallResponse
import com.torritra.models.statecall.offline.Agenda

/**
 * Holds the notification's extras in string fields that onCreate fills once; showFragmentForType
 * and onBackPressed read them later.
 */
class NotificationMainActivity : AppCompatActivity() {

    /**
     * Created in onCreate before super.onCreate, so it exists before anything else here reads
     * saved values through it.
     */
    private lateinit var generalHelper: GeneralHelper
    /**
     * Kept across calls to showFragmentForType. If a later call matches no type, the fragment
     * chosen earlier is committed again.
     */
    private var currentFragment: Fragment? = null
    private var loadingDialog: IndicatorDialog? = null
    private var toolbar: Toolbar? = null
    private var agenda: Agenda? = null
    /**
     * Matched in onRequestPermissionsResult to pick out the calendar request from any other
     * permission result.
     */
    private val calendarPermissionRequestCode = 123
    /**
     * Shown as the toolbar title only when neither title_to_display nor title is a non-empty
     * extra.
     */
    private var title = "Screen Title"
    /**
     * Stays empty when the intent has no extras at all; otherwise onCreate sets it to
     * "NotificationMessage" when camefrom is missing. onBackPressed handles the empty value and
     * "NotificationMessage" the same way.
     */
    private var cameFrom = ""
    private var type = ""
    private var tab = ""
    private var id = ""
    private var eventKey = ""
    private var eventId = ""
    private var eventColor = ""
    /**
     * Must hold digits, because types 16 and 35 call toInt on it; a value such as "yes" throws
     * NumberFormatException.
     */
    private var loggedIn = "0"
    /**
     * This field and reminderStartTime keep addAgendaToCalendar's arguments while the permission
     * dialog is open.
     */
    private var addYesOrNo = ""
    private var reminderStartTime = ""

    /**
     * Ignores status, message and response. Any result clears every activity in this task affinity
     * and starts the side-panel main screen fresh.
     */
    private val getStateCallListener = object : StateCallHandler.StateCallListener {
        override fun onStateResult(status: String?, msg: String?, stateCallResponse: StateCallResponse?) {
            finishAffinity()
            val intent = Intent(this@NotificationMainActivity, MainActivityWithSidePanel::class.java)
            startActivity(intent)
        }
    }

    /**
     * Rebuilds the fragment for the stored type, then closes the loading dialog only if one exists
     * and is showing.
     */
    private val stateCallShowFragmentListener = object : StateCallHandler.StateCallListener {
        override fun onStateResult(status: String?, msg: String?, stateCallResponse: StateCallResponse?) {
            showFragmentForType()
            try {
                // dismiss returns Unit, so the elvis return runs only when there is no dialog or
                // it is hidden. The catch likewise just ends the callback.
                getLoadingDialog()?.takeIf { it.isShowing }?.dismiss() ?: return
            } catch (e: Exception) {
                return
            }
        }
    }

    // Opens the screen that matches the notification type
    private fun showFragmentForType() {
        // An unlisted type leaves currentFragment null, so nothing is shown and the title is not
        // set. Types 40-46 need a numeric id, and an empty or non-numeric id leaves
        // currentFragment null. loggedIn defaults to "0" so types 16 and 35 can parse it.
        when (type) {
            "14" -> currentFragment = EventInfoFragment.newInstance(title, "NotificationMainActivity", 1, -1)
            "15" -> currentFragment = EventFeedFragment.newInstance(title, "NotificationMainActivity", 18, -1, tab)
            "16" -> currentFragment = AttendeeFragment.newInstance(title, "NotificationMainActivity", loggedIn.toInt())
            "17" -> currentFragment = ScheduleFragment.newInstance(title, "NotificationMainActivity")
            "18" -> currentFragment = PeopleListFragment.newInstance(title, "NotificationMainActivity", 5, -1)
            "20" -> currentFragment = PeopleListFragment.newInstance(title, "NotificationMainActivity", 7, -1)
            "22" -> currentFragment = SponsorListFragment.newInstance(title, "NotificationMainActivity", 9, -1)
            "24" -> currentFragment = InteractiveMapFragment.newInstance(title, "NotificationMainActivity", 28, -1, "")
            "25" -> currentFragment = ChatListFragment.newInstance(title, "NotificationMainActivity")
            "26" -> currentFragment = MyMeetingsFragment.newInstance(title, "NotificationMainActivity", tab)
            "27" -> currentFragment = GridFragment.newInstance(title, "NotificationMainActivity", 21, -1)
            "28" -> currentFragment = NotesFragment.newInstance("NotificationMainActivity", title, 19, -1)
            "29" -> currentFragment = BusinessCardListFragment.newInstance("NotificationMainActivity", title, "", 23, -1)
            "30" -> currentFragment = SessionFragment.newInstance("NotificationMainActivity", title, generalHelper.getSavedString(AppConstants.SESSION_KEY), 21, -1)
            "31" -> currentFragment = QrCodeFragment.newInstance(title, "NotificationMainActivity", 14, -1)
            "32" -> currentFragment = EventFragment.newInstance(title, "NotificationMainActivity", 15, -1, "")
            "33" -> currentFragment = LiveSessionFragment.newInstance(title, "NotificationMainActivity", 19, -1)
            "34" -> currentFragment = FeedFragment2.newInstance(title, "NotificationMainActivity", 13, -1)
            "35" -> currentFragment = AttendeeFragment.newInstanceWithGroup(title, "NotificationMainActivity", "PEOPLE_WIDGET", id, loggedIn.toInt())
            "36" -> currentFragment = ContestFragment.newInstance(title, "NotificationMainActivity", 21, -1)
            "37" -> currentFragment = UserSpecificWebLinkFragment.newInstance(title, "NotificationMainActivity", id)
            "38" -> currentFragment = QrCodeScannerFragment.newInstance(title, "NotificationMainActivity", 14, -1)
            "40" -> id.toIntOrNull()?.let { currentFragment = PeopleListFragment.newInstance(title, "NotificationMainActivity", 1, it) }
            "41" -> id.toIntOrNull()?.let { currentFragment = SponsorListFragment.newInstance(title, "NotificationMainActivity", 2, it) }
            "42" -> id.toIntOrNull()?.let { currentFragment = CustomSectionFragment3.newInstance(title, "NotificationMainActivity", 3, it) }
            "43" -> id.toIntOrNull()?.let { currentFragment = CustomSectionFragment3.newInstance(title, "NotificationMainActivity", 4, it) }
            "44" -> id.toIntOrNull()?.let { currentFragment = CustomSectionFragment3.newInstance(title, "NotificationMainActivity", 5, it) }
            "45" -> id.toIntOrNull()?.let { currentFragment = ImageGalleryFragment.newInstance(title, "NotificationMainActivity", 8, it) }
            "46" -> id.toIntOrNull()?.let { currentFragment = CustomSectionFragment3.newInstance(title, "NotificationMainActivity", 6, it) }
        }

        // When no fragment was chosen, the transaction and the title change are both skipped.
        currentFragment?.let {
            try {
                val transaction = supportFragmentManager.beginTransaction()
                // replace removes whatever fragment is in container_body, so only one notification
                // screen is ever stacked there. The tag lets the fragment be found by that name
                // later.
                transaction.replace(R.id.container_body, it, "Fragment Opened")
                transaction.commit()
                // Requires the toolbar to be set as the action bar first, as onCreate does. If the
                // commit throws (for example after the state is saved), the catch returns before
                // the title is set.
                supportActionBar!!.setTitle(title)
            } catch (e: Exception) {
                return
            }
        }
    }

    /**
     * Returns the field as is, so callers must handle null; stateCallShowFragmentListener does
     * this with safe calls.
     */
    fun getLoadingDialog(): IndicatorDialog? {
        return loadingDialog
    }

    /**
     * The arguments go into fields first, because when permission must be asked for, the sync runs
     * later in onRequestPermissionsResult.
     */
    fun addAgendaToCalendar(agenda: Agenda, addYesOrNo: String, reminderStartTime: String) {
        this.agenda = agenda
        this.addYesOrNo = addYesOrNo
        this.reminderStartTime = reminderStartTime
        // Asks only when both permissions are missing. If, say, READ_CALENDAR is granted and
        // WRITE_CALENDAR is not, the code skips the request and calls syncAgendaToCalendar
        // directly.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED &&
            androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), calendarPermissionRequestCode)
        } else {
            generalHelper.syncAgendaToCalendar(this, this, this.agenda!!, addYesOrNo, reminderStartTime)
        }
    }

    /**
     * Wraps the base context with the saved language before it is attached, so resources looked up
     * by this activity use that locale.
     */
    override fun attachBaseContext(newBase: Context?) {
        val localeUpdatedContext = LocaleHelper.applySavedLanguage(newBase)
        super.attachBaseContext(localeUpdatedContext)
    }

    override fun onBackPressed() {
        // Assumes the Application object is a ChatApplication; any other application class throws
        // ClassCastException here.
        val chatApplication = application as ChatApplication
        val currentClassName = NotificationMainActivity::class.java.canonicalName as String
        // The returned class name is compared with this activity's canonical name to pick one of
        // the three back actions below.
        val topClassName = chatApplication.getTopTorritraActivity(currentClassName)
        Log.i("Destory method", "onDestroy class name 1 = $topClassName and class name 2 = $currentClassName")

        if (topClassName != currentClassName) {
            // A caller that named itself in camefrom, other than "NotificationMessage", gets
            // ordinary back navigation.
            if (cameFrom.isNotEmpty() && cameFrom != "NotificationMessage") {
                super.onBackPressed()
            } else {
                // onCreate has already saved a non-empty event_id from this intent. So for
                // event_id "7", the saved value is "7" and back is normal, unless the saved id
                // changed after this screen opened. A mismatch restarts the main screen.
                if (generalHelper.getSavedString(AppConstants.eventId) == eventId) {
                    super.onBackPressed()
                } else {
                    finishAffinity()
                    startActivity(Intent(this, MainActivityWithSidePanel::class.java))
                }
            }
        } else {
            print("Class name has matched")
            // This screen is the top one the application reports, so it clears the task and starts
            // the main screen rather than leaving the app.
            finishAffinity()
            startActivity(Intent(this, MainActivityWithSidePanel::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper and language are applied before super.onCreate and setContentView, so the
        // inflated layout already uses the saved locale.
        generalHelper = GeneralHelper(applicationContext)
        generalHelper.applyLanguageLocale(this, applicationContext)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_main)

        // Lays content out behind the status bar at full size; the status bar colour is then set
        // on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val window = window
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // At this point the colour still comes from what an earlier run saved, since this
                // intent's colour is stored further down. Color.parseColor throws
                // IllegalArgumentException for text such as an empty string.
                window.statusBarColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }

        val bundle = intent.extras
        bundle?.let {
            // title_to_display wins over title. An empty value counts as absent, so an empty
            // title_to_display falls back to title.
            if (it.containsKey("title_to_display") && it.getString("title_to_display", "").isNotEmpty()) {
                title = it.getString("title_to_display", "")
            } else if (it.containsKey("title") && it.getString("title", "").isNotEmpty()) {
                title = it.getString("title", "")
            }

            // get rather than containsKey is used, but a present empty string still falls back to
            // "NotificationMessage".
            cameFrom = if (it.get("camefrom") != null && it.getString("camefrom", "").isNotEmpty()) {
                it.getString("camefrom", "")
            } else {
                "NotificationMessage"
            }

            if (it.containsKey("type") && it.getString("type", "").isNotEmpty()) {
                type = it.getString("type", "")
            }
            if (it.containsKey("tab") && it.getString("tab", "").isNotEmpty()) {
                tab = it.getString("tab", "")
            }
            // Stays empty when missing, which makes types 40-46 show nothing and gives types 35
            // and 37 an empty id.
            if (it.containsKey("id") && it.getString("id", "").isNotEmpty()) {
                id = it.getString("id", "")
            }
            if (it.containsKey("logged_in") && it.getString("logged_in", "").isNotEmpty()) {
                loggedIn = it.getString("logged_in", "0")
            }
            // intent.extras is the same non-null bundle as it, so the !! here cannot throw inside
            // this let.
            if (intent.extras!!.containsKey("event_key") && intent.extras!!.getString("event_key", "").isNotEmpty()) {
                eventKey = intent.extras!!.getString("event_key", "")
            }
            if (intent.extras!!.containsKey("event_id") && intent.extras!!.getString("event_id", "").isNotEmpty()) {
                eventId = intent.extras!!.getString("event_id", "")
            }
            // event_color is preferred. app_color is used only when event_color is missing or
            // empty.
            if (intent.extras!!.containsKey("event_color") && intent.extras!!.getString("event_color", "").isNotEmpty()) {
                eventColor = intent.extras!!.getString("event_color", "")
            } else if (intent.extras!!.containsKey("app_color") && intent.extras!!.getString("app_color", "").isNotEmpty()) {
                eventColor = intent.extras!!.getString("app_color", "")
            }
        }

        // Only non-empty values overwrite the stored ones, so a notification without these extras
        // keeps the previous event's id, key and colour. The event key is stored under
        // AppConstants.apiKey.
        if (eventId.isNotEmpty()) {
            generalHelper.saveString(AppConstants.eventId, eventId)
        }
        if (eventKey.isNotEmpty()) {
            generalHelper.saveString(AppConstants.apiKey, eventKey)
        }
        if (eventColor.isNotEmpty()) {
            generalHelper.saveString(AppConstants.eventColor, eventColor)
        }

        // Repeats the window setup after saving, so the status bar now shows this intent's colour
        // instead of the one read above.
        val window = window
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        toolbar = findViewById(R.id.toolbar)
        // The toolbar must become the action bar before showFragmentForType, which sets the title
        // through supportActionBar!!. Both home and up are hidden, so the toolbar shows no back
        // arrow.
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        toolbar!!.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)))

        // Runs last, when type, tab, id, loggedIn and title are all filled in from the extras.
        showFragmentForType()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == calendarPermissionRequestCode) {
            // Only the first result is checked, which is WRITE_CALENDAR given the order in the
            // request. An empty array, as when the request is interrupted, goes to the dialog
            // branch.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If the agenda field is still null, nothing is synced and no dialog is shown.
                agenda?.let { generalHelper.syncAgendaToCalendar(this, this, it, addYesOrNo, reminderStartTime) }
            } else {
                // After a denial, offers to open this app's system settings page; choosing cancel
                // does nothing.
                GeneralHelper(this).showConfirmDialog(
                    this,
                    this,
                    resources.getString(R.string.permission),
                    resources.getString(R.string.calendar_permission_msg),
                    resources.getString(R.string.settings),
                    resources.getString(R.string.cancel),
                    object : ConfirmDialogListener {
                        override fun onConfirm() {
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // Builds a URI of the form package:<this app's package name>, which
                            // the details-settings action needs to open the right app's page.
                            intent.data = Uri.fromParts("package", packageName, null)
                            startActivity(intent)
                        }

                        override fun onCancel() {}
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Calls applySavedLanguage with this activity on every resume; unlike in
        // attachBaseContext, the context it returns is not used.
        LocaleHelper.applySavedLanguage(this)
    }
}
