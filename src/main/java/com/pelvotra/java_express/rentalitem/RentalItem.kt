/*
 * Shows a scrolling list of box rentals and loads more pages as the user nears the end of the
 * list. Each page number pushed into `paginator` is handled by `concatMap`, which passes it to
 * `dataFromNetwork`. That method waits one second and then starts the authorised API call. When
 * the call succeeds, the callback puts the page into the adapter and sets `totalpage`. The scroll
 * listener pushes the next page number only when `loading` is clear and pages remain. All
 * subscriptions live in `compositeDisposable`, which is cleared in `onDestroy`.
 */
package com.pelvotra.java_express.rentalitem

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.R
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.models.ColRespone
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_rental_item.*
import org.reactivestreams.Publisher

class RentalItem : AppCompatActivity() {

    var adpRentalItem: AdpRentalItem? = null
    /**
     * The scroll listener uses this with `!!`, so `assignViews` must run before any scrolling can
     * happen.
     */
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * This flag is true while a page request is in progress. It stops the scroll listener from
     * asking for another page.
     */
    private var loading: Boolean = false
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * With 10 items loaded, the listener asks for a page once the last visible index reaches 9 (10
     * <= 9 + 1). At index 8 the test is 10 <= 9, so no page is requested.
     */
    private val VISIBLE_THRESHOLD = 1
    var sessionManager: SessionManager? = null
    /**
     * This starts as the adapter's first, empty list. On success it is replaced by the new page's
     * list, which the adapter receives through `setItem`.
     */
    var colBoxRental = ArrayList<ColBoxRental.Data>()
    var snackbar: Snackbar? = null
    /**
     * This is the last page number requested. It starts at 1 and only goes up.
     */
    private var pageNumber: Int = 1
    /**
     * This stays 0 until the first successful response. Until then `totalpage > pageNumber` is
     * false, so scrolling cannot request page 2.
     */
    var totalpage = 0
    /**
     * Each `Int` sent here starts one page fetch through the chain built in `subscribeForData`.
     */
    private val paginator = PublishProcessor.create<Int>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * This is sent as the search argument with every page request. Nothing in this activity
     * changes it.
     */
    var search = ""

    private val TAG = RentalItem::class.java.simpleName

    /**
     * `sessionManager` must be set before `subscribeForData`, because that method at once requests
     * page 1, and `dataFromNetwork` reads `apiToken`. `assignViews` must also run first, because
     * the results go to `adpRentalItem`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)
        setContentView(R.layout.activity_rental_item)

        assignViews()
        subscribeForData()
        RcvRentalItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                totalItemCount = mLayoutManager!!.itemCount
                lastVisibleItem = mLayoutManager!!.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                    // The page number only moves forward while pages remain. For example, with
                    // `totalpage` 3 and `pageNumber` 3, scrolling sends nothing more.
                    if (totalpage > pageNumber) {
                        pageNumber += 1
                        paginator.onNext(pageNumber)
                        // `concatMap` also sets this flag, but it is set here too so that scroll
                        // events that follow at once do not push the same next page again.
                        loading = true
                    }
                }
            }
        })

        ImgRentalItemBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // This opens the form screen. The list is not reloaded when the user comes back.
        FabRentalItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@RentalItem, RentalItemForm::class.java)
                startActivity(intent)
            }
        })
    }

    private fun assignViews() {
        adpRentalItem = AdpRentalItem(colBoxRental, this)
        mLayoutManager = LinearLayoutManager(this)
        mLayoutManager!!.orientation = RecyclerView.VERTICAL
        RcvRentalItem.layoutManager = mLayoutManager
        RcvRentalItem.setHasFixedSize(true)
        RcvRentalItem.itemAnimator = DefaultItemAnimator()
        RcvRentalItem.adapter = adpRentalItem
    }

    private fun subscribeForData() {
        // `onBackpressureDrop` discards page numbers that arrive while the chain cannot accept
        // them. `concatMap` handles pages one at a time, in order, so a second page is not started
        // while the first is still open.
        val disposable = paginator.onBackpressureDrop()
                .concatMap(
                        object : Function<Int, Publisher<out List<ColBoxRental.Data>>> {
                            @Throws(Exception::class)
                            override fun apply(page: Int): Publisher<out List<ColBoxRental.Data>> {
                                // This runs on the thread that called `paginator.onNext`, which is
                                // the main thread here (`onCreate` and the scroll listener), so it
                                // can show the progress bar directly.
                                loading = true

                                PbrRentalItem.visibility = View.VISIBLE
                                return dataFromNetwork(page)
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<List<ColBoxRental.Data>> {
                            @Throws(Exception::class)
                            override fun accept(items: List<ColBoxRental.Data>) {
                                // This receives the list returned from `dataFromNetwork`'s `map`,
                                // not the rows from the API response.
                                adpRentalItem!!.setItem(items)
                                loading = false
                                PbrRentalItem.visibility = View.GONE
                            }
                        }
                )

        compositeDisposable.add(disposable)
        // `PublishProcessor` does not replay earlier values, so page 1 is sent only after the
        // subscription above exists.
        paginator.onNext(pageNumber)
    }

    /**
     * `Flowable.just(true).delay(...)` sends one value after one second, on RxJava's computation
     * scheduler. The `map` then starts the API call and returns at once, so this Flowable emits
     * exactly one list for each page.
     */
    private fun dataFromNetwork(page: Int): Flowable<List<ColBoxRental.Data>> {
        return Flowable.just(true)
                .delay(1, TimeUnit.SECONDS)
                .map(
                        object : Function<Boolean, List<ColBoxRental.Data>> {
                            @Throws(Exception::class)
                            override fun apply(it: Boolean): List<ColBoxRental.Data> {
                                // The page is loaded into the adapter by the observer below; the returned list stays empty
                                val items = ArrayList<ColBoxRental.Data>()

                                // The request carries the session token as a Bearer header,
                                // together with the page number and the search text. Its
                                // disposable goes into `compositeDisposable`, so `onDestroy` also
                                // cancels it.
                                compositeDisposable.add(JavaExpressConnection.GolekConn().indexBoxRental("Bearer " + sessionManager!!.apiToken, page, search)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(object : DisposableSingleObserver<ColRespone>() {
                                            override fun onSuccess(t: ColRespone) {
                                                PbrRentalItem!!.visibility = View.GONE

                                                // `isError` marks a failure that the server reported
                                                // in a normal response. Transport failures go to
                                                // `onError` instead.
                                                if (!t.isError) {
                                                    // Storing `lastPage` lets the scroll listener's
                                                    // `totalpage > pageNumber` check allow further
                                                    // pages.
                                                    totalpage = t.colBoxRental!!.lastPage!!
                                                    colBoxRental = t.colBoxRental!!.data!!

                                                    adpRentalItem!!.setItem(colBoxRental)
                                                    loading = false
                                               }
                                                else {
                                                    // The server's message is shown in red in a long
                                                    // snackbar. Its CLOSE action dismisses it.
                                                    snackbar = Snackbar.make(CrtRentalItem, t.message.toString(), Snackbar.LENGTH_LONG)
                                                    snackbar!!.setAction(("CLOSE"), object : View.OnClickListener {
                                                        override fun onClick(v: View) {
                                                            snackbar!!.dismiss()
                                                        }
                                                    })
                                                    val sbView = snackbar!!.view
                                                    // `R.id.snackbar_text` is the id of the Material
                                                    // snackbar's message view, so its colour can be
                                                    // changed.
                                                    val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                                                    textView.text = t.message
                                                    textView.setTextColor(Color.RED)
                                                    snackbar!!.show()
                                                }
                                            }

                                            override fun onError(e: Throwable) {
                                                // This catch keeps an exception thrown while
                                                // updating the progress bar or showing the toast
                                                // from escaping the error callback.
                                                try {
                                                    PbrRentalItem.visibility = View.GONE
                                                    Toast.makeText(this@RentalItem, e.message, Toast.LENGTH_LONG).show()
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }))

                                return items
                            }
                        }
                )
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        // `clear` disposes the paging chain and every API call added in `dataFromNetwork`, while
        // leaving the container usable.
        compositeDisposable.clear()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The base context is wrapped so that ViewPump can step into view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    fun selData(data: ColBoxRental.Data) {

    }
}
