/*
 * Shows a paged, searchable member list and returns the member the user picks to the calling
 * screen. Page numbers are pushed into a PublishProcessor. Each page number runs through a chain
 * that waits one second and then calls the member index endpoint, and that request's observer
 * fills the adapter and records the last page. Scrolling near the end pushes the next page while
 * the last page has not been reached. A text change or a successful return from MemberForm clears
 * every subscription, empties the adapter and restarts from page 1. The fields loading,
 * pageNumber, totalpage and search are shared between the scroll listener, the chain and the
 * request callbacks.
 */
package com.pelvotra.java_express.member

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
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
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class SearchMember : AppCompatActivity() {
    val compositeDisposable = CompositeDisposable()
    internal var sessionManager: SessionManager? = null
    internal var adpMemberSearch: AdpMemberSearch? = null
    var snackbar: Snackbar? = null
    var loading: Boolean = false
    var colMemberSearch = ArrayList<ColMember.Data>()
    private var pageNumber = 1
    /**
     * The load fires when the last item is visible: with 20 items, position 19 gives 20 <= 20 and
     * loads, while position 18 gives 20 <= 19 and does not.
     */
    private val VISIBLE_THRESHOLD = 1
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    internal var mLayoutManger: LinearLayoutManager? = null
    /**
     * Emits page numbers; only the chain built in subscribeForData consumes them.
     */
    private val paginator = PublishProcessor.create<Int>()
    /**
     * Current search text, read when each page request is built, so paging continues with the
     * latest query.
     */
    var search: String = ""
    /**
     * Last page reported by the server; it stays 0 until the first reply, which blocks scroll
     * paging until then.
     */
    var totalpage = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this@SearchMember)
        setContentView(R.layout.activity_search_member)
        assignView()
        subscribeForData()
        val rcvSearchMember = findViewById<RecyclerView>(R.id.RcvSearchMember)
        rcvSearchMember.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Both counts are read on every scroll so the threshold test uses the current list
                // size.
                totalItemCount = mLayoutManger!!.itemCount
                lastVisibleItem = mLayoutManger!!.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                    // With totalpage 3 and pageNumber 1, page 2 is requested; once pageNumber
                    // reaches 3, no more pages are pushed.
                    if (totalpage > pageNumber) {
                        pageNumber++
                        paginator.onNext(pageNumber)
                        // Marking loading here stops repeated scroll events from pushing the same
                        // or later page before the chain starts.
                        loading = true
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.ImgSearchMemberBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        findViewById<EditText>(R.id.ESearchMemberBack).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Each keystroke restarts the search from page 1 with the new text.
                search = p0.toString()
                searchData()
            }

            override fun afterTextChanged(p0: Editable) {

            }

        })
        findViewById<FloatingActionButton>(R.id.FabSearchMember).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val i = Intent(this@SearchMember,MemberForm::class.java)
                i.putExtra("TypeRequest", 1)
                // Opens MemberForm through resultLauncher, so a saved member triggers a refresh in
                // the launcher's callback.
                resultLauncher.launch(i)
            }

        })
    }

    private fun assignView(){
        adpMemberSearch = AdpMemberSearch(colMemberSearch, this)
        mLayoutManger = LinearLayoutManager(this@SearchMember)
        mLayoutManger!!.orientation = LinearLayoutManager.VERTICAL
        // The same RecyclerView is looked up again for each setting.
        findViewById<RecyclerView>(R.id.RcvSearchMember).layoutManager = mLayoutManger
        findViewById<RecyclerView>(R.id.RcvSearchMember).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.RcvSearchMember).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.RcvSearchMember).adapter = adpMemberSearch
    }

    private fun subscribeForData() {
        // Page numbers the chain cannot accept yet are dropped rather than buffered, and concatMap
        // handles the accepted pages one at a time in order.
        val disposable = paginator
                .onBackpressureDrop()
                .concatMap(object : Function<Int, Publisher<out List<ColMember.Data>>> {
                    override fun apply(page: Int): Publisher<out List<ColMember.Data>> {
                        loading = true
                        findViewById<ProgressBar>(R.id.PbrSearchMember).visibility = View.VISIBLE
                        return dataFromNetwork(page)
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<ColMember.Data>> {
                    override fun accept(items: List<ColMember.Data>) {
                        // The list received here is the empty one built in dataFromNetwork, and it
                        // arrives right after the request is started, so loading is cleared before
                        // the server replies.
                        adpMemberSearch!!.setItem(items)
                        loading = false
                        findViewById<ProgressBar>(R.id.PbrSearchMember).visibility = View.GONE
                    }
                })
        // Kept in the composite so searchData and onDestroy can cancel the whole chain.
        compositeDisposable.add(disposable)
        // Must come after subscribe, because a PublishProcessor does not replay values to later
        // subscribers.
        paginator.onNext(pageNumber)
    }

    // The returned list is always empty; results reach the adapter through the request's observer.
    private fun dataFromNetwork(page: Int): Flowable<List<ColMember.Data>> {
        // Because searchData clears the composite, a new keystroke within this one-second delay
        // cancels the pending page before its request is sent.
        return Flowable.just(true)
                .delay(1, TimeUnit.SECONDS)
                .map(object : Function<Boolean, List<ColMember.Data>> {
                    override fun apply(it: Boolean): List<ColMember.Data> {
                        val colMember = ArrayList<ColMember.Data>()
                        val golekConn = JavaExpressConnection.GolekConn()
                        // Sends the saved API token as a Bearer header with the page number and
                        // search text; the request is added to the same composite, so clearing it
                        // also cancels requests that are still running.
                        compositeDisposable.add(golekConn.indexMember( "Bearer " + sessionManager!!.apiToken,page,search)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : DisposableSingleObserver<ColRespone>() {
                                    override fun onSuccess(item: ColRespone) {
                                        findViewById<ProgressBar>(R.id.PbrSearchMember).visibility = View.GONE
                                        if (!item.isError) {
                                            // Stores the server's last page, which the scroll
                                            // listener uses as the upper bound.
                                            totalpage = item.member!!.lastPage!!
                                            // Replaces the list reference with the server's page
                                            // data before passing it to the adapter.
                                            this@SearchMember.colMemberSearch = item.member!!.data!!
                                            adpMemberSearch!!.setItem(this@SearchMember.colMemberSearch)
                                            loading = false
                                        } else {
                                            // A reply flagged as an error is shown in a red
                                            // snackbar with a CLOSE action that dismisses it.
                                            this@SearchMember.snackbar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.CrtSearchMember)!!, item.message.toString(), Snackbar.LENGTH_LONG)
                                                    .setAction("CLOSE", object : View.OnClickListener {
                                                        override fun onClick(view: View?) {
                                                            snackbar!!.dismiss()
                                                        }
                                                    })
                                            val sbView = snackbar!!.view
                                            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                                            textView.text = item.message
                                            textView.setTextColor(Color.RED)
                                            snackbar!!.show()
                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        // Any exception thrown while hiding the progress bar or
                                        // showing the toast is printed and swallowed.
                                        try {
                                            findViewById<ProgressBar>(R.id.PbrSearchMember).visibility = View.GONE
                                            Toast.makeText(this@SearchMember, e.message, Toast.LENGTH_LONG).show()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                })
                        )
                        return colMember
                    }
                })
    }

    /**
     * Returns the chosen member under the extra data, with Type set to 1, as RESULT_OK to the
     * screen that started this one, then closes.
     */
    fun selData(colMember : ColMember.Data) {
        val i = Intent()
        i.putExtra("data",colMember)
        i.putExtra("Type",1)
        setResult(RESULT_OK, i)
        finish()
    }

    /**
     * Registered in a property initializer, so it exists before onCreate; a refresh happens only
     * when MemberForm returns RESULT_OK with an Intent.
     */
    var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            searchData()
        }
    }
    private fun searchData(){
        // clear() disposes everything but leaves the composite usable, which subscribeForData
        // needs when it adds the new chain.
        compositeDisposable.clear()
        adpMemberSearch!!.removeAllData()
        // Resets paging before resubscribing, since subscribeForData pushes the current
        // pageNumber.
        pageNumber = 1
        subscribeForData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending delays and requests whose callbacks would otherwise touch this
        // activity's views.
        compositeDisposable.clear()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context so that view inflation in this activity goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
