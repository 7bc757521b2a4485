package com.fenriren.medisageapp.ui.home

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.example.medisageappmvvm.data.network.Resource

import com.fenriren.medisageapp.repository.MainRepository

import com.fenriren.medisageapp.model.GeneralResponse

import com.fenriren.medisageapp.ui.data.home.userBasicDetails.NewUserBasicDetailsResponse
import com.fenriren.medisageapp.ui.data.login.MemberTypeResponse
import com.fenriren.medisageapp.ui.data.login.intro.IntroScreenResponse
import com.fenriren.medisageapp.ui.data.login.otp_less.OtpLessResponse
import com.fenriren.medisageapp.ui.data.models.deeplink.DeeplinkDetails

// The default repository gives the class a no-argument constructor, so `by viewModels()` (and
// `activityViewModels()`) can create it with the default factory.
class HomeViewModel(val repository: MainRepository = MainRepository()) : ViewModel() {
    val anyResult = MutableLiveData<Resource<Any>>()
    val generalResult = MutableLiveData<Resource<GeneralResponse>>()
    val userBasicDetails = MutableLiveData<Resource<NewUserBasicDetailsResponse>>()
    val memberTypeResult = MutableLiveData<Resource<MemberTypeResponse>>()
    val memberTypeUpdate = MutableLiveData<Resource<MemberTypeResponse>>()
    val introScreen = MutableLiveData<Resource<IntroScreenResponse>>()
    private val deeplinkDetails = MutableLiveData<Resource<DeeplinkDetails>>()
    val otpLessResponse = MutableLiveData<Resource<OtpLessResponse>>()

    // created but never kept
    init {
        MutableLiveData<Any>()
    }

    val messageText = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    init {
        MutableLiveData<Any>()
    }

    val flag = MutableLiveData<Boolean>()

    init {
        MutableLiveData<Any>()
    }

    fun setLoading(loadingFlag: Boolean) {
        loading.value = loadingFlag
    }

    val errorMessage = MutableLiveData<String>()

    /** Loads the member's details into userBasicDetails; the push token goes to the server too. */
    fun getNewUserTypeDetails(userId: String, fcmToken: String) = viewModelScope.launch {
        userBasicDetails.value = Resource.Loading
        userBasicDetails.value = repository.getUserDetails(userId, fcmToken)
    }

    /** Loads the member types into memberTypeResult. */
    fun homeLoadFunction() = viewModelScope.launch {
        memberTypeResult.value = Resource.Loading
        memberTypeResult.value = repository.getMemberTypes()
    }

    /** Loads the intro pages into introScreen. */
    fun introScreen() = viewModelScope.launch {
        introScreen.value = Resource.Loading
        introScreen.value = repository.getIntroScreens()
    }

    /** Asks the server what an opened app link (path and query) stands for; see getDeeplinkDetails. */
    fun fetchDeeplinkData(userId: String, url: String) = viewModelScope.launch {
        deeplinkDetails.value = Resource.Loading
        deeplinkDetails.value = repository.getDeeplinkDetails(userId, url)
    }

    fun getDeeplinkDetails(): LiveData<Resource<DeeplinkDetails>> = deeplinkDetails

    // A web page's open file input, answered by the results below; cameraImageUri is where a
    // picture taken for it is written.
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var cameraImageUri: Uri? = null

    /** Files picked for the web page's file input (none when the picker was cancelled). */
    fun onFileResult(uris: List<Uri>) {
        filePathCallback?.onReceiveValue(if (uris.isEmpty()) null else uris.toTypedArray())
        filePathCallback = null
    }

    /** The camera's result for the file input: the taken picture, or nothing. */
    fun onCameraResult(resultCode: Int) {
        val uri = cameraImageUri
        filePathCallback?.onReceiveValue(if (resultCode == Activity.RESULT_OK && uri != null) arrayOf(uri) else null)
        filePathCallback = null
        cameraImageUri = null
    }

    /** Back from the app's settings screen: the file input is answered with nothing, so it can be used again. */
    fun onPermissionSettings() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }


}
