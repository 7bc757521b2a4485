/*
 * Exposes three server requests (slider data, home-page flags and live-event registration) to the
 * UI as read-only LiveData, each backed by a private MutableLiveData. Each request runs in
 * viewModelScope. It first publishes Resource.Loading and then whatever the injected
 * HomeRepository returns. The calls are independent and may be made in any order.
 */
package com.fenriren.medisageapp.modules.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.example.medisageappmvvm.data.network.Resource
import com.example.medisageappmvvm.data.network.responses.HomeFlagsResponce
import com.example.medisageappmvvm.data.network.responses.SliderResponce
import com.example.medisageappmvvm.data.repository.HomeRepository
import com.example.medisageappmvvm.data.responses.RegisterLiveEventResponce
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@HiltViewModel
class HomeViewModelH @Inject constructor(
    private val repository: HomeRepository
) : ViewModel() {

    private val _sliderResponse = MutableLiveData<Resource<SliderResponce>>()
    val sliderResponse: LiveData<Resource<SliderResponce>>
        get() = _sliderResponse

    /**
     * It assigns value rather than using postValue, which relies on viewModelScope dispatching on
     * the main thread. It returns the launched Job so callers can cancel it.
     */
    fun sliderData() = viewModelScope.launch {

        _sliderResponse.value = Resource.Loading
        _sliderResponse.value = repository.sliderData()

    }

    private val _homeFlagDataResponse = MutableLiveData<Resource<HomeFlagsResponce>>()
    val homeFlagDataResponse: LiveData<Resource<HomeFlagsResponce>>
        get() = _homeFlagDataResponse

    /**
     * The id goes to the repository unchanged. Calling this again while a request is running
     * starts another Job, and whichever finishes last sets the final value.
     */
    fun homePageFlags(id: Int) = viewModelScope.launch {

        _homeFlagDataResponse.value = Resource.Loading
        _homeFlagDataResponse.value = repository.homePageFlags(id)

    }

    private val _registerLiveEventResponce =
        MutableLiveData<Resource<RegisterLiveEventResponce>>()
    val registerLiveEventResponce: LiveData<Resource<RegisterLiveEventResponce>>
        get() = _registerLiveEventResponce

    fun registerLiveEvent(memberId: Int, eventId: Int) = viewModelScope.launch {

        val json = JSONObject()
        json.put("member_id", memberId)
        json.put("event_id", eventId)

        // Builds a body such as {"member_id":5,"event_id":12} and sends it with the
        // application/json media type.
        val string = json.toString().toRequestBody("application/json".toMediaTypeOrNull())

        _registerLiveEventResponce.value = Resource.Loading
        _registerLiveEventResponce.value = repository.registerLiveEvent(string)

    }
}
