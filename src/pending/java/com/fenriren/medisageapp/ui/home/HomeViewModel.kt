package com.fenriren.medisageapp.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import resource.Resource

import repository.MainRepository

import model.GeneralResponse

import com.fenriren.medisageapp.ui.data.home.userBasicDetails.NewUserBasicDetailsResponse
import com.fenriren.medisageapp.ui.data.login.MemberTypeResponse
import com.fenriren.medisageapp.ui.data.login.intro.IntroScreenResponse
import com.fenriren.medisageapp.ui.data.login.otp_less.OtpLessResponse
import com.fenriren.medisageapp.ui.data.models.deeplink.DeeplinkDetails

class HomeViewModel(val repository: MainRepository) : ViewModel() {
    val anyResult = MutableLiveData<Resource<Any>>()
    val generalResult = MutableLiveData<Resource<GeneralResponse>>()
    val userBasicDetails = MutableLiveData<Resource<NewUserBasicDetailsResponse>>()
    val memberTypeResult = MutableLiveData<Resource<MemberTypeResponse>>()
    val memberTypeUpdate = MutableLiveData<Resource<MemberTypeResponse>>()
    val introScreen = MutableLiveData<Resource<IntroScreenResponse>>()
    val deeplinkDetails = MutableLiveData<Resource<DeeplinkDetails>>()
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
        loading.i(loadingFlag)
    }


}
