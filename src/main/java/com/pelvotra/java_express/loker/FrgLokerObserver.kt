/*
 * Handles the reply to one rental-locker page request on the main thread and writes the results
 * into the FrgLoker reached through the closure it was built with.
 */
package com.pelvotra.java_express.loker

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.pelvotra.java_express.R
import com.pelvotra.java_express.models.ColRespone
import io.reactivex.observers.DisposableSingleObserver

internal class FrgLokerObserver(
    private val function: FrgLokerDataFromNetworkClosure
) : DisposableSingleObserver<ColRespone>() {
    /**
     * Hides the progress bar and shows the error text in a toast; anything thrown along the way is
     * caught and printed so that the callback itself does not throw.
     */
    override fun onError(e: Throwable) {

        try {
            function.loker.progressBar!!.visibility = View.GONE
            Toast.makeText(function.loker.activity, e.message, Toast.LENGTH_LONG).show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onSuccess(item: ColRespone) {
        function.loker.progressBar!!.visibility = View.GONE
        // On success, lastPage becomes totalpage for the scroll listener, the data goes to the
        // adapter, and loading is cleared so the next page can be requested.
        if (!item.isError) {
            function.loker.totalpage = item.lokerRental!!.lastPage!!
            function.loker.colLoker = item.lokerRental!!.data!!
            function.loker.adpLokerRental!!.setItem(function.loker.colLoker)
            function.loker.loading = false
            Log.d("contentLength", function.loker.colLoker.size.toString())
        } else {
            // Otherwise the server's message appears in a short snackbar with red text and a CLOSE
            // action that dismisses it.
            function.loker.snackbar = Snackbar.make(
                function.loker.coordinatorLayout!!,
                item.message.toString(), Snackbar.LENGTH_SHORT
            )
            function.loker.snackbar!!.setAction("CLOSE", object : View.OnClickListener {
                override fun onClick(view: View?) {
                    function.loker.snackbar!!.dismiss()
                }

            })
            val snackText =
                function.loker.snackbar!!.view.findViewById<View>(R.id.snackbar_text) as TextView
            snackText.text = item.message
            snackText.setTextColor(Color.RED)
            function.loker.snackbar!!.show()
        }
    }

}
