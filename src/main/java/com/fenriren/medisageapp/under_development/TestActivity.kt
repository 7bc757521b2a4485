/*
 * Shows a test screen whose onCreate only calls the superclass and inflates the activity_test
 * layout. The nullable view fields, the floating action button fields and the visibility flag
 * start as null, and nothing in this class assigns them. The Play Core AppUpdateManager is built
 * lazily from this activity, so no update client exists until something reads the property.
 */
package com.fenriren.medisageapp.under_development

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.fenriren.medisageapp.R

class TestActivity : AppCompatActivity() {
    protected var toggleGroup: MaterialButtonToggleGroup? = null
    protected var updateButton: Button? = null
    protected var progressBar: ProgressBar? = null
    protected var tvVersionCode: TextView? = null
    protected var tvUpdateAvailable: TextView? = null


    /**
     * Created once, on first read, with this activity as its context.
     */
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }
    var mAddFab: FloatingActionButton? = null
    var mAddAlarmFab: FloatingActionButton? = null
    var mAddPersonFab: FloatingActionButton? = null

    var addAlarmActionText: TextView? = null

    var addPersonActionText: TextView? = null
    var isAllFabsVisible: Boolean? = null
    var txtFlexibleUpdateProgress: TextView? = null

    private val TAG = "MainActivity"
    private val REQ_CODE_VERSION_UPDATE = 530


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
    }

}
