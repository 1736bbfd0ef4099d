/*
 * Screen that shows a member's point total, name and address above a list of their point history.
 * onCreate reads both objects from the launching intent's extras before inflating the layout.
 * assignView then fills the header and attaches AdpCheckPoint, skipping each part whose data is
 * absent. The base context is wrapped by ViewPump so that view inflation passes through that
 * library.
 */
package com.pelvotra.java_express.checkpoint

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvotra.java_express.R

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class CheckPoint : AppCompatActivity() {
    private var adpCheckPoint: AdpCheckPoint? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var colMemberPoint: ColMemberPoint? = null
    private var colMemberPointHistory = ArrayList<ColMemberPointHistory>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val extras = intent.extras
            if (extras != null) {
                // These keys must match the ones used by whatever screen starts this activity.
                colMemberPoint = extras.getParcelable("ColMemberPoint")
                // If the list extra is missing, the null assertion throws, the catch only logs it
                // and the list stays empty.
                colMemberPointHistory = extras.getParcelableArrayList("ColMemberPointHistory")!!
            }
        } catch (e: Exception) {
            Log.d("CheckBox", e.message.toString())
        }
        // Extras are read first because assignView below depends on them.
        setContentView(R.layout.activity_check_point)
        assignView()
        val tvtittle: TextView = findViewById(R.id.TvActionBarNormal)
        tvtittle.text = getString(R.string.txt_tittle_check_point)
        val imgBack: ImageView = findViewById(R.id.ImgActionBarNormal)
        imgBack.setOnClickListener { finish() }
    }

    private fun assignView() {
        if (colMemberPoint != null) {
            val point: TextView = findViewById(R.id.TvCheckPointPoint)
            point.text = colMemberPoint!!.point + " Point"
            val name: TextView = findViewById(R.id.TvCheckPointName)
            name.text = colMemberPoint!!.name
            val address: TextView = findViewById(R.id.TvCheckPointAdd)
            address.text = colMemberPoint!!.address
        }
        // With an empty history, the RecyclerView gets no adapter or layout manager and shows
        // nothing.
        if (colMemberPointHistory.isNotEmpty()) {
            adpCheckPoint = AdpCheckPoint(colMemberPointHistory, this@CheckPoint)
            mLayoutManager = LinearLayoutManager(this@CheckPoint)
            mLayoutManager!!.orientation = RecyclerView.VERTICAL
            findViewById<RecyclerView>(R.id.RcvCheckPoint).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.RcvCheckPoint).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.RcvCheckPoint).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.RcvCheckPoint).setHasFixedSize(false)
            findViewById<RecyclerView>(R.id.RcvCheckPoint).adapter = adpCheckPoint
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

}
