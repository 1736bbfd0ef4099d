/*
 * Shows a paged, searchable list of box rental items in a Fragment and opens a bottom-sheet detail
 * view for a chosen item. Page numbers pushed into the paginator processor are turned into lists
 * by an RxJava pipeline built in subscribeForData and handed to the adapter on the main thread.
 * The scroll listener asks for the next page, and the loading, pageNumber and totalpage fields
 * keep it from asking twice or past the last page. A search edit or a QR scan result calls
 * searchData, which drops the running pipeline, empties the list and starts again at page 1.
 */
package com.pelvotra.java_express.box

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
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
import com.pelvotra.java_express.ScannerQrCode
import com.pelvotra.java_express.rentalitem.ColBoxRental
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FrgBox : Fragment() {

    private var rcvOrder: RecyclerView? = null
    internal var progressBar: ProgressBar? = null
    internal var coordinatorLayout: CoordinatorLayout? = null
    private var fabFrgWithDraw : FloatingActionButton? = null
    private var imgFrgBoxBack : ImageView? = null
    private var imgFrgBoxScaner : ImageView? = null
    private var eFrgBoxSearch : EditText? = null
    internal var adpFrgBox: AdpFrgBox? = null
    private var nullParent: ViewGroup? = null
    internal var mBottomSheetDialog: Dialog? = null
    /**
     * Holds the page subscription; it is cleared in onDestroyView and before each search restart,
     * and clear() leaves it usable for the next add.
     */
    internal val compositeDisposable = CompositeDisposable()
    internal var sessionManager : SessionManager? = null

    internal var mLayoutManger: LinearLayoutManager? = null
    /**
     * Backing list handed to the adapter in assignView.
     */
    var colBoxRental = ArrayList<ColBoxRental.Data>()
    private var totalItemCount: Int = 0
    private var lastVisibleItem = 0
    var loading = false
    var totalpage: Int = 0
    private var pageNumber= 1
    /**
     * With 20 items and last visible position 19, 20 <= 19 + 1 holds, so the next page is
     * requested when the final row appears.
     */
    private val VISIBLE_THRESHOLD = 1
    var search = ""
    /**
     * Each onNext value is a page number that runs one load through the pipeline in
     * subscribeForData.
     */
    private val paginator = PublishProcessor.create<Int>()

    private var param1: String? = null
    private var param2: String? = null
    private val TAG : String = FrgBox::class.java.simpleName

    var snackbar : Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null if the fragment is not attached to an activity yet.
        sessionManager = activity?.let { SessionManager(it) }

        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_frg_box, container, false)
        // Must run before subscribeForData, whose pipeline dereferences progressBar and adpFrgBox
        // with !!.
        assignView(view)
        subscribeForData()
        rcvOrder!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                totalItemCount = mLayoutManger!!.itemCount
                lastVisibleItem = mLayoutManger!!.findLastVisibleItemPosition()

                // Request the next page once the end of the list comes into view
                if (!loading && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                    // Stops at the last page: with totalpage 3 and pageNumber 3 nothing more is
                    // requested.
                    if (totalpage > pageNumber) {
                        pageNumber++
                        paginator.onNext(pageNumber)
                        // Set here so further scroll events before the load starts cannot push
                        // another page number.
                        loading = true
                    }
                }
            }
        })

        fabFrgWithDraw!!.setOnClickListener {
            val intent = Intent(activity, BoxForm::class.java)
            // BoxForm is also opened from dialogBottomBox, there with TypeRequest 2 and the item
            // as Data.
            intent.putExtra("TypeRequest", 1)
            startActivity(intent)
        }

        imgFrgBoxBack!!.setOnClickListener {
            activity?.finish()
        }

        imgFrgBoxScaner!!.setOnClickListener {
            val intent = Intent(activity, ScannerQrCode::class.java)
            // The scanner's result comes back through resultLauncher.
            resultLauncher.launch(intent)
        }

        eFrgBoxSearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every character change restarts the list from page 1 through searchData.
                search = s.toString()
                searchData()
            }
            override fun afterTextChanged(s: Editable) {}
        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    fun assignView(view: View) {
        rcvOrder = view.findViewById<View>(R.id.RcvFrgBox) as RecyclerView
        progressBar= view.findViewById<View>(R.id.PbrFrgBox) as ProgressBar
        coordinatorLayout= view.findViewById<View>(R.id.CrtFrgBox) as CoordinatorLayout
        fabFrgWithDraw= view.findViewById<View>(R.id.FabFrgBox) as FloatingActionButton
        imgFrgBoxBack= view.findViewById<View>(R.id.ImgFrgBoxBack) as ImageView
        imgFrgBoxScaner = view.findViewById<View>(R.id.ImgFrgBoxBarcode) as ImageView
        eFrgBoxSearch = view.findViewById<View>(R.id.EFrgBoxSearch) as EditText
        // The adapter shares colBoxRental and is given this fragment; it stays null without an
        // activity.
        adpFrgBox = activity?.let { AdpFrgBox(colBoxRental, it,this) }
        mLayoutManger = LinearLayoutManager(activity)
        mLayoutManger!!.orientation = RecyclerView.VERTICAL
        rcvOrder!!.layoutManager = mLayoutManger
        rcvOrder!!.setHasFixedSize(true)
        rcvOrder!!.itemAnimator = DefaultItemAnimator()
        rcvOrder!!.adapter = adpFrgBox
    }
    private fun subscribeForData()
    {
        // onBackpressureDrop discards page numbers that arrive without downstream demand, and
        // concatMap loads pages one at a time in order. The mapper runs on the thread calling
        // paginator.onNext, which is the main thread here, so it can touch progressBar.
        val disposable = paginator
            .onBackpressureDrop()
            .concatMap { page ->
                loading = true
                progressBar!!.visibility = View.VISIBLE
                dataFromNetwork(page!!)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { colNewsFeeders ->
                adpFrgBox!!.setItem(colNewsFeeders)
                // Clearing the flag lets the scroll listener request the following page.
                loading = false
                progressBar!!.visibility = View.GONE
            }

        compositeDisposable.add(disposable)
        // Must come after subscribe, because a PublishProcessor does not replay values sent before
        // anyone subscribes; this loads the current page, which is 1 after a search.
        paginator.onNext(pageNumber)
    }

    private fun dataFromNetwork(page: Int): Flowable<List<ColBoxRental.Data>> {
        // The one-second delay runs on RxJava's computation scheduler, so
        // FrgBoxDataFromNetworkClosure builds the page's list there, which is why the pipeline
        // switches back with observeOn.
        return Flowable.just(true)
            .delay(1, TimeUnit.SECONDS)
            .map(FrgBoxDataFromNetworkClosure(this,page))
    }

    /**
     * Registered while the fragment is constructed, as registerForActivityResult requires before
     * the fragment is created.
     */
    var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == Activity.RESULT_OK){
            val data = result.data
            if (data != null){
                // A RESULT_OK result is expected to carry a "search" extra; if it is absent, the
                // !! throws.
                search = data.getStringExtra("search")!!
                searchData()
            }
        }
    }

    /**
     * Builds a fresh bottom sheet on every call and stores it in mBottomSheetDialog, which each
     * click listener below dismisses.
     */
    fun dialogBottomBox(colBox: ColBoxRental.Data) {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.msg_bottom_box, nullParent)
        mBottomSheetDialog = activity?.let { BottomSheetDialog(it, R.style.MaterialDialogSheet) }
        mBottomSheetDialog!!.setContentView(view)
        mBottomSheetDialog!!.setCancelable(true)
        mBottomSheetDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        // The status bar flag and colour are only available from Lollipop on, so the sheet draws
        // behind a transparent status bar there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            mBottomSheetDialog!!.window!!.statusBarColor = Color.TRANSPARENT
        }

        val VwMsgBottomBox: View = view.findViewById<View>(R.id.VwMsgBottomBox)
        val TvMsgBottomBoxAction: TextView = view.findViewById<View>(R.id.TvMsgBottomBoxAction) as TextView
        val TvMsgBottomBoxCode: TextView = view.findViewById<View>(R.id.TvMsgBottomBoxCode) as TextView
        val TvMsgBottomMember: TextView = view.findViewById<View>(R.id.TvMsgBottomMember) as TextView
        val TvMsgBottomDateIn: TextView = view.findViewById<View>(R.id.TvMsgBottomDateIn) as TextView
        val ImgMsgBottomBox: ImageView = view.findViewById<View>(R.id.ImgMsgBottomBox) as ImageView

        TvMsgBottomBoxCode.text = colBox.noItem
        TvMsgBottomMember.text = colBox.member
        TvMsgBottomDateIn.text = colBox.dateItemIn

        // Loads the item's attachment with 10 px rounded corners, and the grey drawable serves
        // both while loading and on error.
        activity?.let { Glide.with(it).load(colBox.attachment!!).apply(RequestOptions.bitmapTransform(RoundedCorners(10)).placeholder(R.drawable.elipze_bg_grey).error(R.drawable.elipze_bg_grey)).into(ImgMsgBottomBox) }

        ImgMsgBottomBox.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
            val intent = Intent(activity, ImagePreview::class.java)
            intent.putExtra("ImageUrl", colBox.attachment)
            startActivity(intent)
        }
        // The action opens BoxForm for this item with TypeRequest 2.
        TvMsgBottomBoxAction.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
            val intent = Intent(activity, BoxForm::class.java)
            intent.putExtra("Data", colBox)
            intent.putExtra("TypeRequest", 2)
            startActivity(intent)
        }

        // Tapping this view closes the sheet.
        VwMsgBottomBox.setOnClickListener { mBottomSheetDialog!!.dismiss() }

        mBottomSheetDialog!!.show()
    }


    /**
     * Order matters: clearing the disposables first stops an in-flight page from landing in the
     * list after removeAllData empties it. Then pageNumber goes back to 1 and subscribeForData
     * builds a new pipeline that requests page 1.
     */
    private fun searchData()
    {
        compositeDisposable.clear()
        adpFrgBox!!.removeAllData()
        pageNumber =1
        subscribeForData()
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FrgBox().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
