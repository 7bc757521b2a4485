package com.fenriren.medisageapp.under_development

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L

/**
 * Asks Play for an update on creation. A flexible update is preferred when allowed, otherwise an
 * immediate one.
 */
class Test2Activity : AppCompatActivity(){

    private var appUpdateManager: AppUpdateManager? = null
    private var installStateUpdatedListener: InstallStateUpdatedListener? = null
    /**
     * For this request code, any result other than RESULT_OK drops the install listener.
     */
    private val REQ_CODE_VERSION_UPDATE = 530

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        checkForAppUpdate()

    }

    override fun onResume() {
        super.onResume()
        // Re-queries on every resume, so a flexible download that finished meanwhile, or an
        // immediate update that was left, is picked up again.
        checkNewAppVersionState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_VERSION_UPDATE && resultCode != RESULT_OK) {
            L.l("Update flow failed! Result code: $resultCode")
            unregisterInstallStateUpdListener()
        }
    }

    private fun checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // Returns a task that you use to check for an update.
        val appUpdateInfo = appUpdateManager!!.appUpdateInfo

        // Create a listener to track request state updates.
        installStateUpdatedListener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdateAndUnregister()
            }
        }

        // Checks that the platform will allow the specified type of update.
        appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Checks whether the platform allows the specified type of update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // Registered before the flow starts so the DOWNLOADED state is not missed.
                    appUpdateManager!!.registerListener(installStateUpdatedListener!!)
                    startAppUpdateFlexible(appUpdateInfo)
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo)
                }
            }
        }
    }

    private fun startAppUpdateImmediate(
        appUpdateInfo: AppUpdateInfo
    ) {
        try {
            appUpdateManager!!.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                // The current activity making the update request.
                this,
                // Include a request code to later monitor this update request.
                REQ_CODE_VERSION_UPDATE
            )
        } catch (e: IntentSender.SendIntentException) {
            // The immediate path registers no listener, so there is nothing to unregister here.
            e.printStackTrace()
        }
    }

    private fun startAppUpdateFlexible(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.FLEXIBLE,
                // The current activity making the update request.
                this,
                // Include a request code to later monitor this update request.
                REQ_CODE_VERSION_UPDATE
            )
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            unregisterInstallStateUpdListener()
        }
    }


    private fun checkNewAppVersionState() {
        // Set in onCreate, which always runs before onResume.
        appUpdateManager!!
            .appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                //FLEXIBLE:
                //If the update is downloaded but not installed,
                //notify the user to complete the update.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdateAndUnregister()
                }

                //IMMEDIATE:
                if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {
                    startAppUpdateImmediate(appUpdateInfo)
                }
            }
    }

    override fun onDestroy() {
        unregisterInstallStateUpdListener()
        super.onDestroy()
    }

    /**
     * Needed only for FLEXIBLE update
     * */
    private fun unregisterInstallStateUpdListener() {
        // Called from onDestroy, a failed result and a failed flexible start. The null checks make
        // it do nothing before checkForAppUpdate has run.
        if (appUpdateManager != null && installStateUpdatedListener != null)

            appUpdateManager!!.unregisterListener(installStateUpdatedListener!!)
    }

    private fun popupSnackbarForCompleteUpdateAndUnregister() {

    }
}
