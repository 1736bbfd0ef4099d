/*
 * Shows a paged, searchable list of rental locker records in a fragment, and opens forms, the
 * locker list and a detail sheet from it. A PublishProcessor of page numbers drives loading:
 * subscribeForData emits page 1, the scroll listener emits later pages, and concatMap passes each
 * page to dataFromNetwork. That method waits one second and then hands the page to
 * FrgLokerDataFromNetworkClosure. Its reply goes to FrgLokerObserver, which writes totalpage,
 * colLoker and loading back into this fragment, so those fields are state shared by the three
 * classes. Each search edit clears every subscription and restarts from page 1.
 */
package com.pelvotra.java_express.loker

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.ImagePreview
import com.pelvotra.java_express.R
import com.pelvotra.java_express.member.FrgMember
import com.pelvotra.java_express.member.MemberForm

import java.util.ArrayList

/**
 * Bundle keys that newInstance uses to store the two string arguments and onCreate uses to read
 * them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Use the [FrgLoker.newInstance] factory method to
 * create an instance of this fragment.
 */
class FrgLoker : androidx.fragment.app.Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds the paginator subscription and every request that FrgLokerDataFromNetworkClosure adds,
     * so clearing it cancels them all together.
     */
    val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * Current page data; FrgLokerObserver assigns the response list here before passing it to the
     * adapter.
     */
    var colLoker = ArrayList<ColLokerRental.Data>()
    internal var adpLokerRental: AdpLokerRental? = null
    internal var sessionManager: SessionManager? = null
    /**
     * True while a page is being fetched; the scroll listener requests no further page until this
     * is false again.
     */
    var loading = false
    /**
     * Page last requested; searchData resets it to 1, and the scroll listener advances it only
     * while it is below totalpage.
     */
    private var pageNumber = 1
    /**
     * How close to the end, in items, the last visible item must come before the next page is
     * requested.
     */
    private val VISIBLE_THRESHOLD = 1
    /**
     * Last page number reported by the server, set in FrgLokerObserver; while it stays 0, no page
     * after the first is requested.
     */
    var totalpage: Int = 0
    private var totalItemCount = 0
    private var lastVisibleItem: Int = 0
    private var rcvOrder: androidx.recyclerview.widget.RecyclerView? = null
    internal var progressBar: android.widget.ProgressBar? = null
    internal var mLayoutManger: androidx.recyclerview.widget.LinearLayoutManager? = null
    private var eFrgLokerSearch: android.widget.EditText? = null
    private var fabFrgWithDraw: FloatingActionButton? = null
    private var imgFrgLokerCheck: android.widget.ImageView? = null
    /**
     * Current text of the search field, sent with every page request.
     */
    var search = ""
    internal var coordinatorLayout: androidx.coordinatorlayout.widget.CoordinatorLayout? = null
    var snackbar: Snackbar? = null
    /**
     * Emits page numbers into the chain built in subscribeForData; it is never completed, so it
     * can be subscribed again after compositeDisposable is cleared.
     */
    private val paginator = io.reactivex.processors.PublishProcessor.create<Int>()
    internal var mBottomSheetDialog: Dialog? = null
    /**
     * Kept null so the bottom-sheet layout is inflated without a parent and attached only through
     * setContentView.
     */
    private var nullParent: android.view.ViewGroup? = null
    private val TAG = FrgMember::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built only when an activity is attached; FrgLokerDataFromNetworkClosure reads its
        // apiToken for each request.
        sessionManager = activity?.let { SessionManager(it) }
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_frg_loker, container, false)
        // Views and the adapter must exist before subscribeForData, which shows the progress bar
        // and emits page 1 at once.
        assignView(v)
        subscribeForData()

        rcvOrder!!.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                totalItemCount = mLayoutManger!!.getItemCount()
                lastVisibleItem = mLayoutManger!!.findLastVisibleItemPosition()

                // Example: with 10 items and item 9 last visible, 10 <= 9 + 1 holds, so with
                // totalpage 3 and pageNumber 1, page 2 is emitted. The loading check keeps
                // repeated scroll events from emitting the same page twice.
                if (!loading && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                    // End has been reached
                    if (totalpage > pageNumber) {
                        pageNumber++
                        paginator.onNext(pageNumber)
                        loading = true
                    }
                }
            }
        })

        fabFrgWithDraw!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the rental form with TypeRequest 1 and no record attached.
                startActivity(Intent(activity, LokerRentalForm::class.java).putExtra("TypeRequest",1))

            }
        })

        imgFrgLokerCheck!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the Loker activity, which lists lockers in a two-column grid.
                startActivity(Intent(activity, Loker::class.java))
            }
        })

        eFrgLokerSearch!!.addTextChangedListener(object : android.text.TextWatcher {

            // Each change to the text restarts loading from page 1 with the new term, which means
            // one new request chain per keystroke.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                search = s.toString()
                searchData()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: android.text.Editable) {
            }
        })


        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the paginator subscription and any pending requests so no callback touches the
        // views of the destroyed layout.
        compositeDisposable.clear()
    }


    /**
     * Looks up the views and sets up the RecyclerView; adpLokerRental stays null if no activity is
     * attached yet.
     */
    fun assignView(view: View) {
        eFrgLokerSearch = view.findViewById(R.id.EFrgLokerSearch) as EditText
        rcvOrder = view.findViewById(R.id.RcvFrgLoker) as RecyclerView
        progressBar = view.findViewById(R.id.PbrFrgLoker) as ProgressBar
        coordinatorLayout = view.findViewById(R.id.CrtFrgLoker) as CoordinatorLayout
        fabFrgWithDraw = view.findViewById(R.id.FabFrgLoker) as FloatingActionButton
        imgFrgLokerCheck = view.findViewById(R.id.ImgFrgLokerCheck) as ImageView


        // The adapter gets this fragment, so it can reach public methods such as selData and
        // dialogBottomBox.
        adpLokerRental = activity?.let { AdpLokerRental(colLoker, it, this) }
        mLayoutManger = LinearLayoutManager(activity)
        mLayoutManger!!.orientation = androidx.recyclerview.widget.RecyclerView.VERTICAL
        rcvOrder!!.layoutManager = mLayoutManger
        // Fixed size tells RecyclerView that changes to its items do not alter its own dimensions,
        // which saves layout passes.
        rcvOrder!!.setHasFixedSize(true)
        rcvOrder!!.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        rcvOrder!!.adapter = adpLokerRental
    }

    private fun subscribeForData() {
        // Page numbers emitted while the concatMap buffer is full are dropped rather than failing
        // with a backpressure error; concatMap then loads one page at a time, in order.
        val disposable = paginator
                .onBackpressureDrop()
                .concatMap(object : io.reactivex.functions.Function<Int,org.reactivestreams.Publisher<out kotlin.collections.List<ColLokerRental.Data>>>{
                    override fun apply(page: Int): org.reactivestreams.Publisher<out kotlin.collections.List<ColLokerRental.Data>> {
                        // Runs when concatMap takes a page, so the flag and the progress bar are
                        // set for the first page as well.
                        loading = true
                        progressBar!!.visibility = View.VISIBLE
                        return dataFromNetwork(page)
                    }

                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.functions.Consumer<Any> {
                    override fun accept(t: Any) {
                        // Receives the list that FrgLokerDataFromNetworkClosure returns; the
                        // fetched records reach the adapter through FrgLokerObserver.
                        adpLokerRental!!.setItem(t as List<ColLokerRental.Data>)
                        loading = false
                        progressBar!!.visibility = View.GONE
                    }
                })

        compositeDisposable.add(disposable)
        // Starts the first load with the current pageNumber, which is 1 on creation and after
        // searchData.
        paginator.onNext(pageNumber)
    }

    private fun dataFromNetwork(page: Int): io.reactivex.Flowable<List<ColLokerRental.Data>> {
        // delay runs on RxJava's computation scheduler, so the closure's apply starts its request
        // off the main thread.
        return io.reactivex.Flowable.just(true)
                .delay(1, java.util.concurrent.TimeUnit.SECONDS)
                .map(FrgLokerDataFromNetworkClosure(this, page))
    }

    fun selData(colData: ColLokerRental.Data) {
        // Opens MemberForm with the chosen record under the Data extra.
        startActivity(Intent(activity, MemberForm::class.java).putExtra("Data", colData))
    }


    /**
     * Shows a full-screen bottom sheet with one record's locker number, member, entry date and
     * attachment image, and offers three tap targets.
     */
    fun dialogBottomBox(colLoker: ColLokerRental.Data){
        val view = android.view.LayoutInflater.from(activity).inflate(R.layout.msg_bottom_box, nullParent)

        mBottomSheetDialog = activity?.let {
            BottomSheetDialog(it, R.style.MaterialDialogSheet)
        }

        mBottomSheetDialog!!.setContentView(view)
        mBottomSheetDialog!!.setCancelable(true)
        // The window is stretched to the whole screen and pinned to the bottom; on Lollipop and
        // later, the status bar is drawn transparent over it.
        mBottomSheetDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            mBottomSheetDialog!!.window!!.statusBarColor = Color.TRANSPARENT
        }


        val vwBottomBox = view.findViewById<View>(R.id.VwMsgBottomBox)
        val tvAction = view.findViewById(R.id.TvMsgBottomBoxAction) as TextView
        val tvCode = view.findViewById(R.id.TvMsgBottomBoxCode) as TextView
        val tvMember = view.findViewById(R.id.TvMsgBottomMember) as TextView
        val tvDateIn = view.findViewById(R.id.TvMsgBottomDateIn) as TextView
        val imgBox = view.findViewById(R.id.ImgMsgBottomBox) as ImageView

        tvCode.text = colLoker.noLoker
        tvMember.text = colLoker.member
        tvDateIn.text = colLoker.dateItemIn

        activity?.let {
            // Loads the attachment with 10-pixel rounded corners and shows the grey ellipse
            // drawable while loading and on failure; attachment must not be null here.
            Glide.with(it)
                    .load(colLoker.attachment!!)
                    .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(10))
                                    .placeholder(R.drawable.elipze_bg_grey)
                                    .error(R.drawable.elipze_bg_grey)
                    )
                    .into(imgBox)

        }


        imgBox.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Each handler dismisses the sheet before starting anything, so the sheet is gone
                // when the user comes back.
                mBottomSheetDialog!!.dismiss()
                startActivity(
                    Intent(activity, ImagePreview::class.java).putExtra("ImageUrl", colLoker.attachment)
                )
            }
        })

        tvAction.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mBottomSheetDialog!!.dismiss()
                Log.d("colLokerRentalForm",colLoker.idLoker.toString())
                // Opens the same rental form as the floating button, but passes the record as Data
                // together with TypeRequest 2.
                startActivity(
                        Intent(activity, LokerRentalForm::class.java).putExtra("Data", colLoker).putExtra("TypeRequest",2)
                )

            }
        })

        // Tapping the background area closes the sheet without taking any action.
        vwBottomBox.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                mBottomSheetDialog!!.dismiss()
            }

        })

        mBottomSheetDialog!!.show()
    }

    /**
     * Clearing first disposes the old chain and its pending requests, so a late reply for the
     * previous term is dropped; the same processor then serves the new subscription.
     */
    private fun searchData() {
        compositeDisposable.clear()
        adpLokerRental!!.removeAllData()
        pageNumber = 1
        subscribeForData()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment FrgLoker.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): FrgLoker {
            val fragment = FrgLoker()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            // The fragment manager keeps arguments set this way when it re-creates the fragment,
            // and onCreate reads them back.
            fragment.arguments = args
            return fragment
        }
    }
}
