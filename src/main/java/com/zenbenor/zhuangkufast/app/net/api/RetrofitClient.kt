/*
 * Sends every request as a POST whose body is the given map in JSON, and parses the answer lazily.
 * Nothing is sent until subscription, and the answer's type is then read from the observer's own
 * class by reflection. The network call runs on an io thread and the observer is called on the
 * main thread. One shared instance, reached through getInstance, serves the app.
 */
package com.zenbenor.zhuangkufast.app.net.api

import android.content.Context
import com.google.gson.Gson
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Posts a map as a JSON body to the backend. The answer is read as the type that the subscribing
 * RecObserver is declared with.
 */
class RetrofitClient private constructor() {

    interface Api {
        @POST
        fun post(@Url path: String, @Body body: RequestBody): Observable<ResponseBody>
    }

    private val gson = Gson()
    /**
     * No converter factory is added, so the interface can only take RequestBody and return
     * ResponseBody, and JSON is handled by hand with gson. A relative path such as
     * Zsgs/GetCompanyInfo resolves against baseUrl.
     */
    private val api = Retrofit.Builder().baseUrl(baseUrl)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(Api::class.java)

    /**
     * A request whose answer type is named by its subscriber alone.
     */
    class Post(private val source: Observable<Any>) {
        @Suppress("UNCHECKED_CAST")
        fun <T> subscribe(observer: RecObserver<T>) = (source as Observable<T>).subscribe(observer)
    }

    fun invokePostBody(context: Context?, path: String, map: Map<String, Any?>): Post = Post(post(path, map))

    /**
     * Calls that give T explicitly reach this overload; the JvmName keeps it apart from the Post
     * overload, whose parameter list is the same.
     */
    @JvmName("invokePostBodyTyped")
    fun <T> invokePostBody(context: Context?, path: String, map: Map<String, Any?>): Observable<T> = post(path, map)

    private fun <T> post(path: String, map: Map<String, Any?>): Observable<T> {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map))
        return object : Observable<T>() {
            override fun subscribeActual(observer: Observer<in T>) {
                // The observer must be the RecObserver subclass itself. If an operator is chained
                // after this Observable, that operator passes its own observer, no RecObserver
                // type argument is found and the body is read as Any.
                val type = responseType(observer.javaClass)
                api.post(path, body)
                    .map { gson.fromJson<T>(it.charStream(), type) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            }
        }
    }

    /**
     * The type argument that the observer's class gives RecObserver.
     */
    private fun responseType(cls: Class<*>): Type {
        var c: Class<*>? = cls
        while (c != null) {
            val sup = c.genericSuperclass
            if (sup is ParameterizedType && sup.rawType == RecObserver::class.java) return sup.actualTypeArguments[0]
            c = c.superclass
        }
        return Any::class.java
    }

    companion object {
        /**
         * The backend's address: the zhuangku.baseUrl setting, else the stand-in on this machine.
         */
        @JvmField
        val baseUrl: String = System.getProperty("zhuangku.baseUrl") ?: "http://localhost:8089/"

        private val client by lazy { RetrofitClient() }

        @JvmStatic
        fun getInstance(): RetrofitClient = client
    }
}
