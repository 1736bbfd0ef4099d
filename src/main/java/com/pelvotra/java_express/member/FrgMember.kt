/*
 * Shows a searchable list of members, one page at a time, in a RecyclerView, and opens a member
 * form or a bottom-sheet summary for an entry. Page numbers flow through a PublishProcessor. Page
 * 1 is pushed when the view is created, later pages when scrolling nears the end, and page 1 again
 * after every search edit. Each page waits one second, then requests that page with the session's
 * bearer token and the current search text. The reply's data goes to the adapter, and the reply's
 * last page number is recorded. The loading flag, pageNumber and totalpage are shared by the
 * scroll listener, the stream and the network callback, and all subscriptions live in one
 * CompositeDisposable that is cleared with the view.
 */
package com.pelvotra.java_express.member

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import android.widget.Toast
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
import com.pelvotra.java_express.R
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.models.ColRespone
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit

/**
 * Keys under which newInstance stores its two strings in the fragment arguments and onCreate reads
 * them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [FrgMember.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class FrgMember : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    var sessionManager: SessionManager? = null
    var snackbar: Snackbar? = null
    private var eFrgMemberSearch: EditText? = null
    private var fabFrgWithDraw: FloatingActionButton? = null
    var coordinatorLayout: CoordinatorLayout? = null
    var adpMember: AdpMember? = null
    var progressBar: ProgressBar? = null
    val compositeDisposable = CompositeDisposable()
    /**
     * List handed to the adapter at creation; onSuccess later rebinds this field to each reply's
     * data list and passes that list to the adapter.
     */
    var colWitDrawel = arrayListOf<ColMember.Data>()
    private var rcvOrder: RecyclerView? = null
    /**
     * Last page requested; starts at 1, is advanced by the scroll listener and is reset to 1 by
     * searchData.
     */
    private var pageNumber = 1
    /**
     * How many rows the last visible row may be from the end before the next page is requested.
     */
    private val VISIBLE_THRESHOLD = 1
    private var mLayoutManger: LinearLayoutManager? = null
    private var mBottomSheetDialog: Dialog? = null
    private var nullParent: ViewGroup? = null
    /**
     * True while a page is in flight, which keeps the scroll listener from emitting another page
     * number.
     */
    var loading = false
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    /**
     * Last page reported by the server; stays 0 until the first successful reply, so no further
     * page is requested before then.
     */
    var totalpage = 0
    /**
     * Search text sent with every page request; empty until the user types.
     */
    private var search = ""
    /**
     * Emits page numbers to fetch; it keeps no history, so a number emitted before
     * subscribeForData subscribes is lost.
     */
    private val paginator = PublishProcessor.create<Int>()
    private val TAG = FrgMember::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when there is no activity; dataFromNetwork reads the API token from it with !!.
        sessionManager = activity?.let { SessionManager(it) }
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_frg_member, container, false)
        assignView(view)
        // Subscribes and requests page 1 before the listeners are attached.
        subscribeForData()
        rcvOrder!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = mLayoutManger!!.itemCount
                lastVisibleItem = mLayoutManger!!.findLastVisibleItemPosition()

                // Example: 10 items with the last visible at position 9 gives 10 <= 9 + 1, so with
                // totalpage 3 and pageNumber 1 page 2 is emitted; loading then blocks repeats
                // until a reply arrives.
                if (!loading && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                    if (totalpage > pageNumber) {
                        pageNumber += 1
                        paginator.onNext(pageNumber)
                        loading = true
                    }
                }
            }
        })

        fabFrgWithDraw!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, MemberForm::class.java)
                // TypeRequest 1 opens MemberForm without a member; the bottom sheet's action sends
                // 2 along with the selected member.
                intent.putExtra("TypeRequest", 1)
                startActivity(intent)
            }
        })

        eFrgMemberSearch!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Concatenation turns the CharSequence into a String; every keystroke restarts the
                // list from page 1.
                search = "" + s
                searchData()
            }
        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the page stream, pending delays and network calls, so no callback touches the
        // views after they are gone.
        compositeDisposable.clear()
    }

    fun assignView(view: View) {
        eFrgMemberSearch = view.findViewById<View>(R.id.EFrgMemberSearch) as EditText
        rcvOrder = view.findViewById<View>(R.id.RcvFrgMember) as RecyclerView
        progressBar = view.findViewById<View>(R.id.PbrFrgMember) as ProgressBar
        coordinatorLayout = view.findViewById<View>(R.id.CrtFrgMember) as CoordinatorLayout
        fabFrgWithDraw = view.findViewById<View>(R.id.FabFrgMember) as FloatingActionButton
        // The adapter receives this fragment as well as the shared list; it stays null when the
        // fragment has no activity.
        adpMember = activity?.let { AdpMember(colWitDrawel, it, this) }
        mLayoutManger = LinearLayoutManager(activity)
        mLayoutManger!!.orientation = RecyclerView.VERTICAL
        rcvOrder!!.layoutManager = mLayoutManger
        rcvOrder!!.setHasFixedSize(true)
        rcvOrder!!.itemAnimator = DefaultItemAnimator()
        rcvOrder!!.adapter = adpMember
    }

    private fun subscribeForData() {
        // Page numbers arriving while downstream has no outstanding request are dropped; concatMap
        // handles the rest one at a time, in order.
        val disposable = paginator.onBackpressureDrop()
            .concatMap { page ->
                loading = true
                // Runs on the thread that called onNext; every onNext here comes from a lifecycle
                // callback or a view listener, so touching views is allowed.
                progressBar!!.visibility = View.VISIBLE
                dataFromNetwork(page)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { items ->
                adpMember!!.setItem(items)
                loading = false
                progressBar!!.visibility = View.GONE
            }
        compositeDisposable.add(disposable)
        // Emitted only after subscribing, since PublishProcessor does not replay.
        paginator.onNext(pageNumber)
    }

    private fun dataFromNetwork(page: Int): Flowable<List<ColMember.Data>> {
        // delay runs the map one second later on RxJava's computation scheduler; the map starts
        // the request and returns its local list without waiting for the reply.
        return Flowable.just(true).delay(1, TimeUnit.SECONDS).map {
            val items = arrayListOf<ColMember.Data>()
            // Adding the call to the shared disposable lets searchData and onDestroyView cancel a
            // reply still in flight.
            compositeDisposable.add(
                JavaExpressConnection.GolekConn().indexMember("Bearer " + sessionManager!!.apiToken, page, search)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ColRespone>() {
                        override fun onSuccess(item: ColRespone) {
                            progressBar!!.visibility = View.GONE
                            if (!item.isError) {
                                // lastPage becomes the upper bound for the scroll listener's page
                                // requests.
                                totalpage = item.member!!.lastPage!!
                                colWitDrawel = item.member!!.data!!
                                adpMember!!.setItem(colWitDrawel)
                                loading = false
                                Log.d("contentLength", colWitDrawel.size.toString())
                            } else {
                                // A reply flagged as an error shows its message in a long
                                // snackbar, with red text and a CLOSE action.
                                snackbar = Snackbar.make(coordinatorLayout!!, "${item.message}", Snackbar.LENGTH_LONG)
                                snackbar!!.setAction("CLOSE", object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        snackbar!!.dismiss()
                                    }
                                })
                                val sb = snackbar!!.view
                                val snackTextView =
                                    sb.findViewById<View>(R.id.snackbar_text) as TextView
                                snackTextView.text = item.message
                                snackTextView.setTextColor(Color.RED)
                                snackbar!!.show()
                            }
                        }

                        override fun onError(e: Throwable) {
                            // Any exception while hiding the bar or showing the toast is printed
                            // rather than propagated.
                            try {
                                progressBar!!.visibility = View.GONE
                                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    })
            )
            items
        }
    }

    /**
     * Opens MemberForm with the member but without a TypeRequest extra.
     */
    fun selData(colData: ColMember.Data) {
        val intent = Intent(activity, MemberForm::class.java)
        intent.putExtra("Data", colData)
        startActivity(intent)
    }

    fun dialogBottomMember(colMember: ColMember.Data) {
        // nullParent is never assigned, so the sheet is inflated without a parent.
        val sheetView = LayoutInflater.from(activity).inflate(R.layout.msg_bottom_member, nullParent)
        mBottomSheetDialog = activity?.let { BottomSheetDialog(it, R.style.MaterialDialogSheet) }
        mBottomSheetDialog!!.setContentView(sheetView)
        mBottomSheetDialog!!.setCancelable(true)
        // The window fills the screen with its content anchored at the bottom; on API 21 and later
        // it also draws a transparent status bar.
        mBottomSheetDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            mBottomSheetDialog!!.window!!.statusBarColor = Color.TRANSPARENT
        }

        val vwBottom = sheetView.findViewById<View>(R.id.VwMsgBottMember)
        val tvAction = sheetView.findViewById<View>(R.id.TvMsgBottMemberAction) as TextView
        val tvName = sheetView.findViewById<View>(R.id.TvMsgBottMemberName) as TextView
        val tvKtp = sheetView.findViewById<View>(R.id.TvMsgBottMemberKtp) as TextView
        val tvPhone = sheetView.findViewById<View>(R.id.TvMsgBottMemberPhone) as TextView
        val imgKtp = sheetView.findViewById<View>(R.id.ImgMsgBottMemberKtp) as ImageView
        tvName.text = colMember.name
        tvKtp.text = colMember.ktp
        tvPhone.text = colMember.phone
        activity?.let {
            // Corners are rounded with a radius of 10 pixels; the grey drawable shows while the
            // image loads and if loading fails.
            Glide.with(it).load(colMember.attachment!!)
                .apply(
                    RequestOptions.bitmapTransform(RoundedCorners(10))
                        .placeholder(R.drawable.elipze_bg_grey)
                        .error(R.drawable.elipze_bg_grey)
                ).into(imgKtp)
        }
        tvAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The sheet is dismissed before MemberForm opens with TypeRequest 2 and this
                // member.
                mBottomSheetDialog!!.dismiss()
                val intent = Intent(activity, MemberForm::class.java)
                intent.putExtra("Data", colMember)
                intent.putExtra("TypeRequest", 2)
                startActivity(intent)
            }
        })
        // Tapping the view with id VwMsgBottMember only closes the sheet.
        vwBottom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mBottomSheetDialog!!.dismiss()
            }
        })
        mBottomSheetDialog!!.show()
    }
    private fun searchData() {
        // clear disposes the old stream and any pending calls but leaves the container usable, so
        // subscribeForData can add the new subscription.
        compositeDisposable.clear()
        adpMember!!.removeAllData()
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
         * @return A new instance of fragment FrgMember.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FrgMember().apply {
                // These arguments are read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
