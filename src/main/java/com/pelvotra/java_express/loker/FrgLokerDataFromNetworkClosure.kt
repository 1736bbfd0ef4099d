/*
 * Maps the delayed trigger in FrgLoker's chain to a request for one page of rental lockers, sent
 * with the session's bearer token and the current search term. The request joins the fragment's
 * compositeDisposable, and FrgLokerObserver handles its reply on the main thread.
 */
package com.pelvotra.java_express.loker

import com.pelvotra.java_express.connection.JavaExpressConnection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

internal class FrgLokerDataFromNetworkClosure(
    val loker: FrgLoker,
    private val page: Int
) : Function<Boolean, List<ColLokerRental.Data>> {

    override fun apply(it: Boolean): List<ColLokerRental.Data> {
        // The page arrives through FrgLokerObserver; the returned list stays empty
        val list: MutableList<ColLokerRental.Data> = ArrayList()
        JavaExpressConnection.GolekConn().indexLokerRental(
            "Bearer " + loker.sessionManager!!.apiToken,
            page, loker.search
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(FrgLokerObserver(this))
            .let { loker.compositeDisposable.add(it) }
        return list
    }

}
