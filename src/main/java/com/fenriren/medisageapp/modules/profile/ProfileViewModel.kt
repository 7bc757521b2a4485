package com.fenriren.medisageapp.modules.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.util.SingleLiveEvent
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.certificates.CertificatesResponse
import com.fenriren.medisageapp.model.mostLikes.MostLikesResponce
import com.fenriren.medisageapp.model.profile.ProfileListModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every request first posts ApiResult(loading = true) to its LiveData and then posts the repository
 * result to the same LiveData. Observers see a loading state followed by the outcome.
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both profileData and updateMember(id) post here, so an observer gets the same kind of value
     * from either call and cannot tell which request produced it.
     */
    val obsProfileData: MediatorLiveData<ApiResult<ProfileListModel>> = MediatorLiveData()
    /**
     * updateBasicDetail, updateAdditionalDetail and updateMember(memberId, ...) all post to this
     * one stream, so a later response replaces an earlier one for its observers.
     */
    val obsRegisterMemberData: MediatorLiveData<ApiResult<RegisterMemberModel>> = MediatorLiveData()
    val obsSuccessModel: MediatorLiveData<ApiResult<SuccessModel>> = MediatorLiveData()
    val obsCertificatesResponse: MediatorLiveData<ApiResult<CertificatesResponse>> = MediatorLiveData()
    val obsMostLikeResponce: MediatorLiveData<ApiResult<MostLikesResponce>> = MediatorLiveData()
    /**
     * Created once per ViewModel. Every request in this class calls it from inside a
     * Dispatchers.IO block, so its methods may block.
     */
    private val repository: ProfileRepository = ProfileRepository()
    /**
     * Each request sets this to true with setValue, which must run on the main thread, so every
     * public request method must be called from the main thread. This class only ever sets it to
     * true. Because the field is a nullable var, the ?. calls skip silently if it is set to null.
     */
    var progressDialog: SingleLiveEvent<Boolean>? = SingleLiveEvent()
    private var obsImageFilePath: File? = null


    fun profileData(id: Int) {
        progressDialog?.setValue(true)
        obsProfileData.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            // The repository call runs on the IO dispatcher, off the main thread. Results are
            // delivered with postValue because setValue throws when it is called from a background
            // thread.
            withContext(Dispatchers.IO) {
                obsProfileData.postValue(repository.profileData(id))

            }
        }

    }

    /**
     * This Int overload works the same way as profileData. It asks repository.profileData for the
     * member and posts the result to obsProfileData.
     */
    fun updateMember(id: Int) {
        progressDialog?.setValue(true)
        obsProfileData.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsProfileData.postValue(repository.profileData(id))


            }
        }
    }

    /**
     * The path depends on selectedFile. When it is null, a JSON body goes to
     * repository.updateBasicDetail. Otherwise each text field and the image go as separate
     * multipart parts to repository.updateMemberTest. Either way the result reaches
     * obsRegisterMemberData. Only member id, names, email, city and the device token and type are
     * sent.
     */
    fun updateBasicDetail(
        memberId: String,
        fNmame: String,
        lName: String,
        email: String,
        password: String,
        city: String,
        qualification: String,
        state: String,
        regYear: String,
        practiceType: String,
        clinicalChallenges: String,
        affilation: String,
        mobileNo: String,
        contyCode: String,
        country: String,
        deviceId: String,
        specialityId: Int,
        regNo: String,
        deviceToken: String,
        deviceType: String,
        selectedFile: File?
    ) {
        val jsonPost = JSONObject()
        jsonPost.put("member_id", memberId);
        jsonPost.put("fname", fNmame);
        jsonPost.put("lname", lName);

        jsonPost.put("email", email)
        jsonPost.put("city", city)
        jsonPost.put("device_token", deviceToken);
        jsonPost.put("device_type", deviceType);
        // In the JSON branch the image field is always an empty string. Image bytes are only sent
        // in the multipart branch.
        jsonPost.put("profile_image", "");
        L.l("jsonPost_update_member:" + jsonPost)
        // The JSON body is built on the caller's thread before the coroutine starts. The request
        // uses it only when no file is selected.
        val resultRequestBody = jsonPost.toString().toRequestBody("application/json".toMediaTypeOrNull())
        progressDialog?.setValue(true)
        obsRegisterMemberData.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Each field becomes its own request body typed multipart/form-data. These bodies
                // are built in both branches but passed on only when a file exists.
                val member_id = memberId.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                val fnamerequestBody = fNmame.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                val lnamerequestBody = lName.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                val emailrequestBody = email.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                val cityrequestBody = city.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                val device_tokenrequestBody = deviceToken.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                val device_typerequestBody = deviceType.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                var multiPartBody: MultipartBody.Part? = null
                // The file goes into a part named profile_image that carries the file's own name.
                // For example, a file at /cache/avatar.jpg gives the filename "avatar.jpg". OkHttp
                // reads the file's bytes when the request is written, not here.
                if (selectedFile != null) {
                    val requestFile = selectedFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    multiPartBody = MultipartBody.Part.createFormData("profile_image", selectedFile.name, requestFile)
                }

                if (selectedFile == null) {
                    obsRegisterMemberData.postValue(
                        repository.updateBasicDetail(
                            resultRequestBody
                        )
                    )

                } else {
                    // multiPartBody!! cannot fail here. selectedFile is a read-only parameter, and
                    // multiPartBody was assigned whenever selectedFile is non-null.
                    obsRegisterMemberData.postValue(
                        repository.updateMemberTest(
                            member_id,
                            fnamerequestBody,
                            lnamerequestBody,
                            emailrequestBody,
                            cityrequestBody,
                            device_tokenrequestBody,
                            device_typerequestBody,
                            multiPartBody!!
                        )
                    )


                }
            }
        }
    }


    /**
     * Sends only member id, city, qualification, state, registration year, speciality id,
     * registration number and device token and type, as a single JSON body. There is no multipart
     * branch, so selectedFile does not change the request.
     */
    fun updateAdditionalDetail(
        memberId: String,
        fNmame: String,
        lName: String,
        email: String,
        passwoed: String,
        city: String,
        qualification: String,
        state: String,
        regYear: String,
        practiceType: String,
        clinicalChallenges: String,
        affilation: String,
        mobileNo: String,
        contyCode: String,
        country: String,
        deviceId: String,
        specialityId: Int,
        regNo: String,
        deviceToken: String,
        deviceType: String,
        selectedFile: File?
    ) {
        val jsonPost = JSONObject()
        jsonPost.put("member_id", memberId);
        jsonPost.put("city", city)
        jsonPost.put("qualification", qualification)
        jsonPost.put("state", state)
        jsonPost.put("registered_year", regYear)
        // specialityId is put as an Int, so the JSON holds a number rather than a string. For
        // example, 5 becomes "speciality_id":5, while every other field here is a quoted string.
        jsonPost.put("speciality_id", specialityId);
        jsonPost.put("rno", regNo);
        jsonPost.put("device_token", deviceToken);
        jsonPost.put("device_type", deviceType);
        L.l("jsonPost_AdditionalDetail:" + jsonPost)
        val resultRequestBody = jsonPost.toString().toRequestBody("application/json".toMediaTypeOrNull())
        progressDialog?.setValue(true)
        obsRegisterMemberData.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {


                obsRegisterMemberData.postValue(repository.updateAdditionalDetail(resultRequestBody))


            }
        }
    }


    /**
     * Always sends one JSON body with every profile field, including the password, to
     * repository.updateMember. selectedFile is not uploaded; it is only stored in
     * obsImageFilePath.
     */
    fun updateMember(
        memberId: String,
        fNmame: String,
        lName: String,
        email: String,
        passwoed: String,
        city: String,
        qualification: String,
        state: String,
        regYear: String,
        practiceType: String,
        clinicalChallenges: String,
        affilation: String,
        mobileNo: String,
        contyCode: String,
        country: String,
        deviceId: String,
        specialityId: Int,
        regNo: String,
        deviceToken: String,
        deviceType: String,
        selectedFile: File?
    ) {

        val jsonPost = JSONObject()
        jsonPost.put("member_id", memberId);
        jsonPost.put("fname", fNmame);
        jsonPost.put("lname", lName);
        jsonPost.put("email", email)
        jsonPost.put("password", passwoed);
        jsonPost.put("city", city)
        jsonPost.put("qualification", qualification)
        jsonPost.put("state", state)
        jsonPost.put("registered_year", regYear)
        jsonPost.put("practice_type", practiceType);
        jsonPost.put("clinical_challenges", clinicalChallenges);
        jsonPost.put("affiliation", affilation);
        jsonPost.put("mobile_number", mobileNo);
        jsonPost.put("country_code", contyCode);
        jsonPost.put("country", country);
        jsonPost.put("device_id", deviceId);/*Basic Detail*/
        jsonPost.put("speciality_id", specialityId);
        jsonPost.put("rno", regNo);
        jsonPost.put("device_token", deviceToken);
        jsonPost.put("device_type", deviceType);
        jsonPost.put("profile_image", "");/*Basic Detail*/
        // The password is left out of the logged copy
        L.l("jsonPost_update_member:" + JSONObject(jsonPost.toString()).apply { remove("password") })
        // This keeps a reference to the caller's File for the ViewModel's lifetime, replacing any
        // earlier value.
        obsImageFilePath = selectedFile
        val resultRequestBody = jsonPost.toString().toRequestBody("application/json".toMediaTypeOrNull())
        progressDialog?.setValue(true)
        obsRegisterMemberData.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val member_id = memberId.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                val fnamerequestBody = fNmame.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                val lnamerequestBody = lName.toRequestBody("multipart/form-data".toMediaTypeOrNull())


                obsRegisterMemberData.postValue(repository.updateMember(resultRequestBody))


            }
        }
    }

    /**
     * Wraps the value as text/plain. The !! throws NullPointerException on null, so callers must
     * pass a non-null string. The inner call has an explicit String receiver, so it resolves to
     * OkHttp's extension, not back to this method.
     */
    fun toRequestBody(value: String?): RequestBody {
        return value!!.toRequestBody("text/plain".toMediaTypeOrNull())

    }


    /**
     * The array is nested under a single key. For example, [3,7] becomes
     * {"communities_selected":[3,7]}. That body and the id are passed to
     * repository.updateCommunities, and the result goes to obsSuccessModel.
     */
    fun updateCommunities(id: Int, myarray: JSONArray) {
        progressDialog?.setValue(true)
        val postParameters = JSONObject()
        postParameters.put("communities_selected", myarray)
        val resultRequestBody = postParameters.toString().toRequestBody("application/json".toMediaTypeOrNull())
        obsSuccessModel.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsSuccessModel.postValue(repository.updateCommunities(id, resultRequestBody))

            }
        }
    }


    /**
     * The certificate list for the given id is fetched and posted to obsCertificatesResponse. Each
     * call replaces the previous value on that stream.
     */
    fun liveEventsCertificates(id: Int) {
        progressDialog?.setValue(true)
        obsCertificatesResponse.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsCertificatesResponse.postValue(repository.liveEventsCertificates(id))

            }
        }
    }

    /**
     * pageCount is passed to the repository unchanged. Each page's result replaces the previous
     * value in obsMostLikeResponce, so merging pages is up to the observer.
     */
    fun mostLikedData(id: Int, pageCount: Int) {
        progressDialog?.setValue(true)
        obsMostLikeResponce.postValue(ApiResult(loading = true))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsMostLikeResponce.postValue(repository.mostLikedData(id, pageCount))

            }
        }

    }
}
