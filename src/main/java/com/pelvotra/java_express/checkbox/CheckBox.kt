/*
 * Shows the details of one box history entry. onCreate reads a ColBoxHistoryItem and two
 * parcelable lists from the launching intent. assignView then fills the header text views and
 * attaches a vertical list adapter and a two-column image grid adapter, each only when its list is
 * non-empty. selDownloadImage starts a download and stores the URL in imageUrl, which
 * askPermissions and onRequestPermissionsResult read later because the permission result arrives
 * in a separate callback. downloadImage enqueues the file with DownloadManager and starts a
 * background thread that polls its status, turns each status into text through statusMessage and
 * toasts it on the UI thread whenever the text changes.
 */
package com.pelvotra.java_express.checkbox

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvotra.java_express.R

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.io.File

class CheckBox : AppCompatActivity() {

    companion object {
        /**
         * Request code that ties the permission request in askPermissions to the branch handled in
         * onRequestPermissionsResult.
         */
        private const val MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1
    }

    private var colBoxHistoryItem: ColBoxHistoryItem? = null
    /**
     * The lists start empty, so when the intent carries no extras assignView skips both adapters
     * instead of failing.
     */
    private var colBoxHistoryImage: ArrayList<ColBoxHistoryImage> = arrayListOf()
    private var colBoxHistory: ArrayList<ColBoxHistory> = arrayListOf()
    private var adpCheckBox: AdpCheckBox? = null
    private var adpCheckBoxImage: AdpCheckBoxImage? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var mLayoutManagerImage: LinearLayoutManager? = null
    /**
     * msg and lastMsg are written from the polling thread; lastMsg keeps the last toasted text so
     * a repeated status is not toasted again.
     */
    var msg: String? = ""
    var lastMsg: String = ""
    /**
     * Keeps the pending URL across the asynchronous permission request, so the result callback can
     * still download it.
     */
    var imageUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If a list key is missing, the !! throws and the catch only logs it; fields assigned
        // before that point keep their values, and the rest keep their defaults.
        try{
            intent.extras?.let{
                colBoxHistoryItem = it.getParcelable<ColBoxHistoryItem>("ColBoxHistoryItem")
                colBoxHistoryImage = it.getParcelableArrayList("ColBoxHistoryImage")!!
                colBoxHistory = it.getParcelableArrayList("ColBoxHistory")!!
                Log.d("colBoxHistory", colBoxHistory.size.toString())
            }
        }catch (e: Exception){
            Log.d("CheckBox", e.message.toString())
        }
        // The layout must be set before assignView, because findViewById only finds views once the
        // content view exists.
        setContentView(R.layout.activity_check_box)
        assignView()
        findViewById<TextView>(R.id.TvActionBarNormal).text = getString(R.string.txt_tittle_check_box)
        findViewById<ImageView>(R.id.ImgActionBarNormal).setOnClickListener {
            finish()
        }
    }

    private fun assignView(){
        colBoxHistoryItem?.let{
            findViewById<TextView>(R.id.TvCheckBoxCode).text = it.boxCode
            findViewById<TextView>(R.id.TvCheckBoxBatch).text = it.batch
            // Kotlin string templates print a null field as "null", so a missing name or address
            // shows up as, for example, "null-Street 1".
            findViewById<TextView>(R.id.TvCheckBoxSender).text = "${it.consigneName}-${it.consigneAddress}"
        }
        if(colBoxHistory.isNotEmpty()){
            adpCheckBox = AdpCheckBox(colBoxHistory, this)
            mLayoutManager = LinearLayoutManager(this)
            // The list of history rows scrolls vertically and relies on the enclosing layout for
            // scrolling, because nested scrolling is turned off.
            mLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.RcvCheckBox).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.RcvCheckBox).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.RcvCheckBox).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.RcvCheckBox).setHasFixedSize(false)
            findViewById<RecyclerView>(R.id.RcvCheckBox).adapter = adpCheckBox
        }
        if(colBoxHistoryImage.isNotEmpty()){
            adpCheckBoxImage = AdpCheckBoxImage(colBoxHistoryImage, this)
            // GridLayoutManager extends LinearLayoutManager, so it fits this field; 2 spans lay
            // the images out in two columns.
            mLayoutManagerImage = GridLayoutManager(this, 2)
            mLayoutManagerImage!!.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.RcvCheckBoxImage).layoutManager = mLayoutManagerImage
            findViewById<RecyclerView>(R.id.RcvCheckBoxImage).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.RcvCheckBoxImage).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.RcvCheckBoxImage).setHasFixedSize(false)
            findViewById<RecyclerView>(R.id.RcvCheckBoxImage).adapter = adpCheckBoxImage
        }
    }

    fun selDownloadImage(image: String){
        imageUrl = image
        // The runtime storage permission is checked only on API 23 through 28. On lower levels it
        // is granted at install time, and on 29 and later the download goes straight to
        // downloadImage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            askPermissions()
        } else {
            downloadImage(imageUrl)
        }
    }

    /**
     * Maps a DownloadManager status to user text. On success the file name is everything after the
     * last "/", so "path/to/photo.jpg" in directory Pictures gives "Image downloaded successfully
     * in Pictures/photo.jpg".
     */
    fun statusMessage(url: String?, directory: File, status: Int): String {
        var msg = ""
        msg = when (status) {
            DownloadManager.STATUS_FAILED -> "Download has been failed, please try again"
            DownloadManager.STATUS_PAUSED -> "Paused"
            DownloadManager.STATUS_PENDING -> "Pending"
            DownloadManager.STATUS_RUNNING -> "Downloading..."
            DownloadManager.STATUS_SUCCESSFUL -> "Image downloaded successfully in $directory" + File.separator + url!!.substring(
                url.lastIndexOf(
                    "/"
                ) + 1
            )
            else -> "There's nothing to download"
        }
        return msg
    }

    /**
     * Has three outcomes: already granted downloads at once, a denied-before case shows an
     * explanation dialog first, and otherwise the system prompt is shown directly.
     */
    fun askPermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // In the rationale dialog, Accept triggers the system request, while Deny only
            // cancels, so nothing is downloaded.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder(this)
                    .setTitle("Permission required")
                    .setMessage("Permission required to save photos from the Web.")
                    .setPositiveButton(
                        "Accept"
                    ) { _, _ ->
                        ActivityCompat.requestPermissions(
                            this@CheckBox,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
                        )
                    }
                    .setNegativeButton(
                        "Deny"
                    ) { dialog, _ ->
                        dialog.cancel()
                    }.show()
            } else {
                // The answer arrives later in onRequestPermissionsResult, which reads imageUrl to
                // continue.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
                )
            }
        } else {
            downloadImage(imageUrl)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Downloads only when the first result is granted; a denial or an empty array
                    // from a cancelled prompt ends the flow silently.
                    downloadImage(imageUrl)
                }
                return
            }
        }
    }

    /**
     * Enqueues the URL with DownloadManager and then watches that one download on a separate
     * thread until it finishes or fails.
     */
    fun downloadImage(url: String){
        // The directory name is passed as the public directory type to
        // setDestinationInExternalPublicDir and also appears in the success message.
        val dir = File(Environment.DIRECTORY_PICTURES)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)
        // Wi-Fi or mobile data are allowed, but not roaming. Both the notification title and the
        // saved file name are the last URL segment.
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
        )
            .setAllowedOverRoaming(false)
            .setTitle(url.substring(url.lastIndexOf("/") + 1))
            .setDescription("")
            .setDestinationInExternalPublicDir(
                dir.toString(),
                url.substring(url.lastIndexOf("/") + 1)
            )
        // refid identifies this download, so the query returns only its row.
        val refid = manager.enqueue(request)
        val query = DownloadManager.Query().setFilterById(refid)
        // Poll the download status and toast each change of the message
        Thread(Runnable {
            // The loop ends only on SUCCESSFUL or FAILED; PENDING, RUNNING and PAUSED keep it
            // polling.
            var downloading = true
            while (downloading) {
                val cursor: Cursor = manager.query(query)
                // A download removed from the list, for example from its notification, leaves no
                // row, and the polling ends.
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    break
                }
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    downloading = false
                }
                val status: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                if (status == DownloadManager.STATUS_FAILED) {
                    downloading = false
                }
                msg = statusMessage(url, dir, status)
                // Comparing with lastMsg means many RUNNING polls produce only one
                // "Downloading..." toast.
                if (msg != lastMsg) {
                    val text = msg
                    runOnUiThread {
                        Toast.makeText(this@CheckBox, text, Toast.LENGTH_SHORT)
                            .show()
                    }

                    lastMsg = msg ?: ""
                }
                // Each poll opens a new cursor, so each one is closed before the next query.
                cursor.close()
            }
        }).start()
    }

    /**
     * Wraps the base context with ViewPump so that view inflation in this activity goes through
     * ViewPump's interceptors; a null context throws at the !!.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
