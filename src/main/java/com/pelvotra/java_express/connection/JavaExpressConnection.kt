package com.pelvotra.java_express.connection

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object JavaExpressConnection {

    /**
     * The REST server's address: the stub server on this machine unless a run points it elsewhere.
     */
    @JvmField
    var baseUrl = "http://127.0.0.1:8000/api/"

    private val client = OkHttpClient()

    @JvmStatic
    fun GolekConn(): JavaExpressInterface {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(JavaExpressInterface::class.java)
    }
}
