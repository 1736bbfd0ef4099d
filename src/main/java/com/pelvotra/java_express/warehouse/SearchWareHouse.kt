/*
 * Shows a list of warehouses fetched from a remote API and hands the one the user picks back to
 * the activity that opened this screen. onCreate sets up a RecyclerView whose adapter starts on
 * the empty colWareHouseArray, then starts the request. The request runs on an IO thread and its
 * result comes back on the main thread, where it either fills the adapter or shows the server's
 * message. selData returns the chosen item as a RESULT_OK intent, and the pending request is
 * disposed in onDestroy.
 */
package com.pelvotra.java_express.warehouse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.R
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.models.ColRespone

import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_search_ware_house.*

class SearchWareHouse : AppCompatActivity() {
    var snackbar: Snackbar? = null
    var adpWareHouse: AdpWareHouse? = null
    private var colWareHouse: ColWareHouse? = null
    // Backing list for the adapter; it starts empty and is replaced by the server's list on a
    // successful response.
    var colWareHouseArray: ArrayList<ColWareHouse> = ArrayList()
    private var mLayoutManager: LinearLayoutManager? = null
    // Holds the in-flight API subscription so onDestroy can drop it.
    private val disposable = CompositeDisposable()
    private var sessionManager: SessionManager? = null
    private var idWareHouse = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before getDataWareHouse, which reads apiToken through !!.
        sessionManager = SessionManager(this)
        setContentView(R.layout.activity_search_ware_house)
        // The success callback dereferences adpWareHouse with !!, so the adapter must be created
        // before the request starts.
        assignView()
        getDataWareHouse()
        val TvActionBarNormal : TextView = findViewById(R.id.TvActionBarNormal)
        TvActionBarNormal.text = getString(R.string.title_activity_warehouse)

        var ImgActionBarNormal : ImageView = findViewById(R.id.ImgActionBarNormal)
        ImgActionBarNormal.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish()
            }
        })
    }

    private fun assignView() {
        adpWareHouse = AdpWareHouse(colWareHouseArray, this@SearchWareHouse)
        mLayoutManager = LinearLayoutManager(this@SearchWareHouse)
        mLayoutManager!!.orientation = LinearLayoutManager.VERTICAL

        RcvSearchWareHouse.layoutManager = mLayoutManager
        RcvSearchWareHouse.itemAnimator = DefaultItemAnimator()
        RcvSearchWareHouse.isNestedScrollingEnabled = false
        RcvSearchWareHouse.setHasFixedSize(false)
        RcvSearchWareHouse.adapter = adpWareHouse

    }

    // Shows the progress bar, sends the bearer token from the session and routes the response into
    // either the list or an error message.
    private fun getDataWareHouse() {
        val mApiService = JavaExpressConnection.GolekConn()
        PbrSearchWareHouse.visibility = View.VISIBLE
        disposable.add(
            mApiService.indexWareHouse("Bearer " + sessionManager!!.apiToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ColRespone>() {
                    override fun onSuccess(user: ColRespone) {
                        PbrSearchWareHouse.visibility = View.GONE
                        // Only a response with isError false fills the list; otherwise the list
                        // keeps whatever it held before.
                        if (!user.isError) {
                            colWareHouseArray = user.wareHouse!!
                            // The adapter is given the new list reference, because reassigning the
                            // field alone would leave the adapter on the old one.
                            adpWareHouse!!.setItem(colWareHouseArray)
                        } else {
                            Toast.makeText(this@SearchWareHouse, "Box Tidak Tersedia", Toast.LENGTH_LONG).show()
                            // On a server-side error the user sees a fixed toast plus a snackbar
                            // carrying the server's message, dismissible with CLOSE.
                            snackbar = Snackbar.make(
                                CrtSearchWareHouse,
                                user.message.toString(),
                                Snackbar.LENGTH_LONG
                            )
                                .setAction("CLOSE",
                                    object : View.OnClickListener {
                                        override fun onClick(view: View?) {
                                            snackbar!!.dismiss()
                                        }
                                    })
                            val snackbarView = snackbar!!.view
                            // Uses the Material snackbar's own text view id to recolour the
                            // message red.
                            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            textView.text = user.message
                            textView.setTextColor(Color.RED)

                            snackbar!!.show()
                        }
                    }
                    // Network or parsing failures only hide the progress bar, log and toast the
                    // exception message; the list stays unchanged.
                    override fun onError(e: Throwable) {
                        PbrSearchWareHouse.visibility = View.GONE
                        Log.e("Splash", "onError: " + e.message)
                        Toast.makeText(this@SearchWareHouse, e.message, Toast.LENGTH_LONG).show()
                    }
                })
        )
    }

    // The result carries the picked warehouse's id and name, with Type always set to 2.
    fun selData(colWareHouse: ColWareHouse) {
        val returnIntent = Intent()

        returnIntent.putExtra("IdWareHouse", colWareHouse.id)
        returnIntent.putExtra("Name", colWareHouse.name)
        returnIntent.putExtra("Type", 2)

        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the pending request so its callbacks never touch views after the
        // activity is destroyed.
        disposable.clear()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context makes view inflation in this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
