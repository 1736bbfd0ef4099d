/*
 * Maps the delayed trigger in Loker's chain to a request for one page of lockers, sent with the
 * session's bearer token and the current search term; the request is tracked in Loker's
 * compositeDisposable and answered on the main thread through LokerObserver.
 */
package com.pelvotra.java_express.loker

import com.pelvotra.java_express.connection.JavaExpressConnection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

internal class LokerDataFunction(
    val loker: Loker,
    private val page: Int
) : Function<Boolean, List<ColLoker.Data>> {

    override fun apply(it: Boolean): List<ColLoker.Data> {
        // The page arrives through LokerObserver; the returned list stays empty
        val list: MutableList<ColLoker.Data> = ArrayList()
        JavaExpressConnection.GolekConn().indexLoker(
            "Bearer " + loker.sessionManager!!.apiToken,
            page, loker.search
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(LokerObserver(this))
            .let { loker.compositeDisposable.add(it) }
        return list
    }

}
