/*
 * Lists lockers in a two-column grid with paging and search; selData returns a chosen locker to
 * the caller as the activity result. Loading follows the same pattern as the fragment list: a
 * processor of page numbers feeds concatMap, and dataFromNetwork waits a second before handing the
 * page to LokerDataFunction. LokerObserver then writes totalpage, colLoker and loading back into
 * this activity. Near the end of the list the scroll listener asks for the next page, and each
 * search edit cancels everything and starts over at page 1.
 */
package com.pelvotra.java_express.loker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.R
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

class Loker : AppCompatActivity() {
    /**
     * Shared with LokerDataFunction, which adds each request here so that searchData and onDestroy
     * can cancel it.
     */
    internal val compositeDisposable = CompositeDisposable()
    internal var sessionManager: SessionManager? = null
    internal var colLoker = ArrayList<ColLoker.Data>()
    internal var adpLoker: AdpLoker? = null
    internal var snackbar: Snackbar? = null
    internal var mLayoutManger: LinearLayoutManager? = null

    private var lastVisibleItem = 0
    private var totalItemCount = 0
    private var pageNumber = 1
    internal var loading = false
    /**
     * Last page reported by the server, set by LokerObserver; no page beyond it is requested.
     */
    internal var totalpage = 0
    private val VISIBLE_THRESHOLD = 1
    internal var search = ""

    /**
     * Never completed, so searchData can subscribe to it again after the old subscription is
     * cleared.
     */
    private val paginator: PublishProcessor<Int> = PublishProcessor.create<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)
        setContentView(R.layout.activity_loker)

        // The adapter and layout manager must be in place before subscribeForData emits the first
        // page.
        assignView()
        subscribeForData()
        val MMainLoker: RecyclerView = findViewById(R.id.RcvLoker)
        MMainLoker.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                totalItemCount = mLayoutManger!!.itemCount
                lastVisibleItem = mLayoutManger!!.findLastVisibleItemPosition()
                // Example for the grid: with 20 items loaded and item 19 last visible, 20 <= 19 +
                // 1 holds, so page 2 is emitted if totalpage is above 1.
                if (!loading && totalItemCount <= (lastVisibleItem + VISIBLE_THRESHOLD)) {
                    if (totalpage > pageNumber) {
                        pageNumber++
                        paginator.onNext(pageNumber)
                        loading = true
                    }
                }
            }
        })

        val btnBack = findViewById<ImageView>(R.id.ImgLokerBack)
        btnBack.setOnClickListener{
            finish()
        }

        // Every text change resets paging and reloads page 1 with the new term.
        val txfSearch = findViewById<EditText>(R.id.ELokerBack)
        txfSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                search = s.toString()
                searchData()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    private fun assignView() {
        adpLoker = AdpLoker(colLoker, this)
        // GridLayoutManager extends LinearLayoutManager, so the same field can serve
        // findLastVisibleItemPosition in the scroll listener.
        mLayoutManger = GridLayoutManager(this, 2)
        mLayoutManger!!.orientation = LinearLayoutManager.VERTICAL
        val MMainLoker = findViewById<RecyclerView>(R.id.RcvLoker)

        MMainLoker.layoutManager = mLayoutManger
        MMainLoker.setHasFixedSize(true)
        MMainLoker.itemAnimator = DefaultItemAnimator()
        MMainLoker.adapter = adpLoker
    }

    private fun subscribeForData() {
        //Subscribing to the paginator
        val disposable: Disposable = paginator
            .onBackpressureDrop()
            .concatMap(object:Function<Int, Publisher<out List<ColLoker.Data>>> {
                // Called as each page is taken, so the flag and the progress bar are set before
                // the request starts.
                override fun apply(page: Int): Publisher<out List<ColLoker.Data>> {
                    loading = true
                    findViewById<ProgressBar>(R.id.PbrLoker).visibility = View.VISIBLE
                    return dataFromNetwork(page)
                }

            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<List<ColLoker.Data>>{
                override fun accept(list: List<ColLoker.Data>) {
                    // This list is LokerDataFunction's return value; the page data itself reaches
                    // the adapter in LokerObserver.
                    adpLoker!!.setItem(list)

                    //Set loading flag to false
                    loading = false
                    findViewById<ProgressBar>(R.id.PbrLoker).visibility = View.GONE
                }

            })
        compositeDisposable.add(disposable)

        //Initial Paginator event
        paginator.onNext(pageNumber)
    }

    // Requests the page after a one-second delay
    private fun dataFromNetwork(page: Int): Flowable<List<ColLoker.Data>> {
        // delay uses the computation scheduler, so LokerDataFunction runs off the main thread.
        return Flowable.just(true)
            .delay(1, TimeUnit.SECONDS)
            .map(LokerDataFunction(this, page))
    }

    /**
     * Returns the chosen locker's id, number and warehouse name with Type 2 as an OK result and
     * closes the screen; the cast to Serializable selects that putExtra overload.
     */
    fun selData(colLoker: ColLoker.Data) {
        val intent = Intent()
        intent.putExtra("IdLoker", colLoker.id  as Serializable)
        intent.putExtra("NoLoker", colLoker.noLoker)
        intent.putExtra("WareHouseName", colLoker.wareHouseName)
        intent.putExtra("Type", 2)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun searchData() {
        // Disposes the current subscription and any pending requests so results for the old term
        // are dropped, then requests page 1 again.
        compositeDisposable.clear()
        adpLoker!!.removeAllData()
        pageNumber = 1
        subscribeForData()
    }

    /**
     * Registered while the activity is constructed, since the Activity Result API requires this
     * before the STARTED state; an OK result with data reloads from page 1.
     */
    var resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    searchData()
                }
            }
        )

    override fun onDestroy() {
        super.onDestroy()
        // Stops the paginator chain and pending requests once the activity is destroyed.
        compositeDisposable.clear()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity;
        // newBase must not be null.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
