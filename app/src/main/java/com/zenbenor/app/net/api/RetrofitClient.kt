/*
 * Sends every backend request through one lazily built Retrofit service and returns it as an
 * RxJava Observable of the raw body. Each call goes through api(), which rebuilds the service
 * whenever the base URL property has changed, then through schedule(), which runs it on the IO
 * scheduler, delivers on the main thread and turns failures into ExceptionHandle.ResponeThrowable.
 * Parsing the body is left to the subscriber.
 */
package com.zenbenor.app.net.api

import android.content.Context
import com.google.gson.Gson
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.ExceptionHandle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The one HTTP client of the app: POST `<baseUrl><method>` with the params as a JSON body and the user
 * token in the `token` header. The base URL is the system property `zenbenor.baseUrl`.
 */
class RetrofitClient private constructor() {

    interface ApiService {
        /**
         * The method string is resolved against the base URL, e.g. App/GetBannerList under it; a
         * null token leaves the header out.
         */
        @POST
        fun post(@Url method: String, @Header("token") token: String?, @Body body: RequestBody): Observable<ResponseBody>

        @Multipart
        @POST
        fun upload(@Url method: String, @Header("token") token: String?, @Part files: List<MultipartBody.Part>): Observable<ResponseBody>
    }

    private var baseUrl: String? = null
    private var service: ApiService? = null

    /**
     * Synchronized so concurrent first calls build one service; comparing with baseUrl makes a
     * changed property take effect on the next request.
     */
    @Synchronized
    private fun api(): ApiService {
        val url = System.getProperty("zenbenor.baseUrl", DEFAULT_BASE_URL)!!
        if (service == null || url != baseUrl) {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
            service = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
            baseUrl = url
        }
        return service!!
    }

    /**
     * Mapping errors before observeOn means the subscriber's onError gets a ResponeThrowable for
     * transport failures.
     */
    private fun schedule(call: Observable<ResponseBody>): Observable<ResponseBody> =
        call.onErrorResumeNext { e: Throwable -> Observable.error(ExceptionHandle.handleException(e)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private fun json(params: Map<String, Any?>): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(params))

    /**
     * Every file goes under the same form field name, keeping its own file name.
     */
    private fun filePart(file: File): MultipartBody.Part =
        MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))

    fun invokePostBody(activity: Context?, method: String, params: Map<String, Any?>): Observable<ResponseBody> =
        schedule(api().post(method, UserDao.userToken, json(params)))

    /**
     * Sends no token header at all.
     */
    fun invokePostBodyNoToken(activity: Context?, method: String, params: Map<String, Any?>): Observable<ResponseBody> =
        schedule(api().post(method, null, json(params)))

    fun uploadPic(activity: Context?, method: String, file: File): Observable<ResponseBody> =
        schedule(api().upload(method, UserDao.userToken, listOf(filePart(file))))

    /**
     * One part per file, in list order.
     */
    fun uploadPics(activity: Context?, method: String, files: List<File>): Observable<ResponseBody> =
        schedule(api().upload(method, UserDao.userToken, files.map { filePart(it) }))

    companion object {
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8800/"

        @JvmField
        val instance = RetrofitClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
