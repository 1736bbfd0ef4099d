/*
 * The activity is a start screen with three entry points. The logo sends the user to the admin
 * screen or the login screen, depending on the session. Two tiles open a bottom-sheet search, and
 * the number typed there goes to a remote lookup that runs as an RxJava Single on the io scheduler
 * and reports back on the main thread. A successful lookup packs the returned parcelables into an
 * Intent for a detail activity, and a failure shows a toast and a red snackbar. Every lookup
 * subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.pelvotra.java_express

import android.content.Context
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.rengwuxian.materialedittext.MaterialEditText
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.checkbox.CheckBox
import com.pelvotra.java_express.checkbox.ColBoxHistory
import com.pelvotra.java_express.checkbox.ColBoxHistoryImage
import com.pelvotra.java_express.checkbox.ColBoxHistoryItem
import com.pelvotra.java_express.checkpoint.CheckPoint
import com.pelvotra.java_express.checkpoint.ColMemberPoint
import com.pelvotra.java_express.checkpoint.ColMemberPointHistory
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.models.ColRespone
import com.pelvotra.java_express.utils.ValidationText

import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class MainActivity : AppCompatActivity() {
    /**
     * This stays null so that inflate returns the sheet layout without attaching it, and
     * setContentView on the dialog then attaches it.
     */
    private var nullParent: ViewGroup? = null
    /**
     * Holds the latest error snackbar. Its CLOSE action reads this field when tapped, so if a
     * newer error has replaced it, the tap dismisses the newer one.
     */
    @JvmField
    var snackbar: Snackbar? = null

    private var sessionManager: SessionManager? = null
    private var validationText: ValidationText? = null
    /**
     * Replaced by a new dialog on every dialoSearch call. The outside-tap listener dismisses
     * whichever dialog this field holds at the moment of the tap.
     */
    private var mBottomSheetDialog: BottomSheetDialog? = null

    /**
     * Collects each lookup so onDestroy can dispose pending requests before their callbacks touch
     * views of a destroyed activity.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are created before any listener is set, because the click handlers dereference
        // them with !!.
        sessionManager = SessionManager(this@MainActivity)
        validationText = ValidationText(this@MainActivity)

        setContentView(R.layout.activity_main)

        findViewById<ImageView>(R.id.ImgMainActivityLogin).setOnClickListener {
            // isLoggedIn is read at tap time, so logging in or out between taps changes which
            // screen opens.
            if (sessionManager!!.isLoggedIn)
                startActivity(Intent(this@MainActivity, MainActivityAdmin::class.java))
            else
                startActivity(Intent(this@MainActivity, Login::class.java))
        }

        findViewById<LinearLayout>(R.id.LnrCheckBoxMainActivity).setOnClickListener {
            // The option number must match a branch in dialoSearch. Any other value inflates the
            // sheet, but its button does nothing.
            dialoSearch(1, "Check Box", "Check", "Massukan No Box")
        }

        findViewById<LinearLayout>(R.id.LnrCheckPointMainActivity).setOnClickListener {
            dialoSearch(2, "Check Poin", "Check", "Massukan No KTP")
        }
    }

    // option 1 looks up a box number, option 2 a member's point balance
    private fun dialoSearch(option: Int, title: String, action: String, hintsearch: String) {
        val view = LayoutInflater.from(this@MainActivity).inflate(R.layout.msg_bottom_search, nullParent)
        mBottomSheetDialog = BottomSheetDialog(this@MainActivity, R.style.MaterialDialogSheet)
        mBottomSheetDialog!!.setContentView(view)
        mBottomSheetDialog!!.setCancelable(true)
        // The window fills the screen and has bottom gravity, so the sheet content sits at the
        // bottom of a full-screen window.
        mBottomSheetDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mBottomSheetDialog!!.window!!.setGravity(Gravity.BOTTOM)
        // statusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set
        // for the transparent colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            mBottomSheetDialog!!.window!!.statusBarColor = Color.TRANSPARENT
        }
        val VwMain = view.findViewById<View>(R.id.VwMsgBottSearch)
        val BtnMsgSearch = view.findViewById<View>(R.id.TvMsgBottSearchAction) as TextView
        val EtSearch = view.findViewById<View>(R.id.EMsgBottSearchTittle) as MaterialEditText
        val TxtTitle = view.findViewById<View>(R.id.TvMsgBottSearchTittle) as TextView
        val pbrSearch = view.findViewById<View>(R.id.PbrMsgBottSearch) as ProgressBar

        BtnMsgSearch.text = action
        TxtTitle.text = title
        EtSearch.setHint(hintsearch)

        // A true result from valName ends the click without a request. Otherwise the raw text goes
        // to the lookup unchanged, together with this sheet's progress bar so the callback can
        // hide it.
        BtnMsgSearch.setOnClickListener {
            if (option == 1) {
                if (validationText!!.valName(EtSearch)) return@setOnClickListener
                checkBox(EtSearch.text.toString(), pbrSearch)
            } else if (option == 2) {
                if (validationText!!.valName(EtSearch)) return@setOnClickListener
                checkPoint(EtSearch.text.toString(), pbrSearch)
            }

        }
        // Tapping this view closes the sheet but does not cancel a lookup in flight, so its result
        // can still open a detail screen or show a snackbar.
        VwMain.setOnClickListener { mBottomSheetDialog!!.dismiss() }
        mBottomSheetDialog!!.show()
    }

    /**
     * Looks up one box number and, on success, opens CheckBox with the box's status item, history
     * list and image list.
     */
    private fun checkBox(NoBox: String, AlertSearch: ProgressBar) {
        val javaExpressInterface = JavaExpressConnection.GolekConn()

        // The bar is shown before subscribing. Each callback branch sets it back to GONE, so it
        // hides on success, on a server-reported error and on failure.
        AlertSearch.visibility = View.VISIBLE

        disposable.add(
                javaExpressInterface.checkBox(
                        NoBox
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<ColRespone?>() {
                            override fun onSuccess(user: ColRespone) {
                                AlertSearch.visibility = View.GONE
                                // When isError is false, the response must carry all three box
                                // fields. Each is dereferenced with !!, and a missing one throws
                                // before startActivity.
                                if (!user.isError) {
                                    val colStatus: ColBoxHistoryItem = user.boxHistoryItem!!
                                    val colHisroty: ArrayList<ColBoxHistory> = user.boxHistory!!
                                    val colImage: ArrayList<ColBoxHistoryImage> = user.boxHistoryImage!!
                                    val intent = Intent(this@MainActivity, CheckBox::class.java)
                                    // These extra keys are the names the receiving activity has to
                                    // read. The lists go in as parcelable ArrayLists, so their
                                    // element types are Parcelable.
                                    intent.putExtra("ColBoxHistoryItem", colStatus)
                                    intent.putParcelableArrayListExtra("ColBoxHistory", colHisroty)
                                    intent.putParcelableArrayListExtra("ColBoxHistoryImage", colImage)
                                    startActivity(intent)
                                } else {
                                    Toast.makeText(this@MainActivity, "Box Tidak Tersedia", Toast.LENGTH_LONG).show()
                                    // The snackbar is anchored to the screen's CoordinatorLayout,
                                    // and its text is the server message. The CLOSE action goes
                                    // through the field set on this line.
                                    snackbar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.CrtMainActivity)!!, user.message.toString(), Snackbar.LENGTH_LONG).setAction("CLOSE"
                                    ) { snackbar!!.dismiss() }
                                    val sbView = snackbar!!.view
                                    // The snackbar's own text view is found by its snackbar_text
                                    // id so that the message can be recoloured red.
                                    val text = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                                    text.text = user.message
                                    text.setTextColor(Color.RED)
                                    snackbar!!.show()
                                }
                            }

                            // A network or parsing failure ends up here. The exception message is
                            // logged and shown in a toast, and no snackbar appears.
                            override fun onError(e: Throwable) {
                                AlertSearch.visibility = View.GONE
                                Log.e("Splash", "onError: " + e.message)
                                Toast.makeText(this@MainActivity, e.message, Toast.LENGTH_LONG).show()
                            }
                        })
        )
    }

    /**
     * Mirrors checkBox for a member's ID-card number. On success it opens CheckPoint with the
     * member's point record and point history instead of box data.
     */
    private fun checkPoint(NoKtp: String, AlertSearch: ProgressBar) {
        val javaExpressInterface = JavaExpressConnection.GolekConn()

        AlertSearch.visibility = View.VISIBLE
        disposable.add(
                javaExpressInterface.checkPoint(
                        NoKtp
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<ColRespone?>() {
                            override fun onSuccess(user: ColRespone) {
                                AlertSearch.visibility = View.GONE

                                if (!user.isError) {
                                    // When isError is false, the response must carry both
                                    // memberPoint and memberPointHistory, because both are
                                    // dereferenced with !!.
                                    val memberPoint: ColMemberPoint = user.memberPoint!!
                                    val memberPointHistory: ArrayList<ColMemberPointHistory> = user.memberPointHistory!!
                                    val intent = Intent(this@MainActivity, CheckPoint::class.java)
                                    intent.putExtra("ColMemberPoint", memberPoint)
                                    intent.putParcelableArrayListExtra("ColMemberPointHistory", memberPointHistory)
                                    startActivity(intent)
                                } else {
                                    Toast.makeText(this@MainActivity, "Box Tidak Tersedia", Toast.LENGTH_LONG).show()
                                    // The error path is the same as in checkBox, including the
                                    // toast text, followed by the server message in a red
                                    // snackbar.
                                    snackbar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.CrtMainActivity)!!, user.message.toString(), Snackbar.LENGTH_LONG).setAction("CLOSE"
                                    ) { snackbar!!.dismiss() }
                                    val sbView = snackbar!!.view

                                    val text = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                                    text.text = user.message
                                    text.setTextColor(Color.RED)
                                    snackbar!!.show()
                                }
                            }

                            // Hides the bar and shows the exception message, just as checkBox does
                            // on failure.
                            override fun onError(e: Throwable) {
                                AlertSearch.visibility = View.GONE
                                Log.e("Splash", "onError: " + e.message)
                                Toast.makeText(this@MainActivity, e.message, Toast.LENGTH_LONG).show()
                            }
                        })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every pending lookup, and the container stays usable afterwards.
        disposable.clear()
    }

    override fun attachBaseContext(newBase: Context?) {
        // ViewPump wraps the base context so that view inflation in this activity passes through
        // ViewPump's interceptors. A null newBase throws at the !!.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
