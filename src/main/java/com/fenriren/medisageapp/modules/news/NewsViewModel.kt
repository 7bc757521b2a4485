package com.fenriren.medisageapp.modules.news

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.fenriren.medisageapp.common.util.SingleLiveEvent
import com.fenriren.medisageapp.model.ApiResult
import com.fenriren.medisageapp.model.SuccessModel
import com.fenriren.medisageapp.model.news.NewsListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * News articles and the per-article feedback ("viewed", "read"). Like HomeViewModel, each method
 * posts a loading value and then the repository's result from Dispatchers.IO.
 */
class NewsViewModel(application: Application) : AndroidViewModel(application) {

    val obsNewsArticlesData = MediatorLiveData<ApiResult<NewsListModel>>()
    val obsNewsDetailsData = MediatorLiveData<ApiResult<SuccessModel>>()

    private val repository: NewsRepository = NewsRepository()
    var progressDialog: SingleLiveEvent<Boolean>? = SingleLiveEvent()

    fun newsArticles(id: Int) {
        progressDialog?.value = true

        // reset to loading
        obsNewsArticlesData.postValue(ApiResult(null, true, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsNewsArticlesData.postValue(repository.newsArticles(id))
            }
        }
    }

    /**
     * Sends {"member_id", "news_article_id", "action_type"}; the result goes to obsNewsDetailsData.
     * Feedback is silent, so the progress dialog stays hidden.
     */
    fun newsArticleFeedback(memberId: Int, articleId: Int, actionType: String) {
        progressDialog?.value = false
        val jsonObject = JSONObject()

        jsonObject.put("member_id", memberId)
        jsonObject.put("news_article_id", articleId)
        jsonObject.put("action_type", actionType)

        val body =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())

        obsNewsDetailsData.postValue(ApiResult(null, false, null))
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                obsNewsDetailsData.postValue(repository.newsArticleFeedback(body))
            }
        }
    }
}
