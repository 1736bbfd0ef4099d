/*
 * Handles the reply to one locker page request on the main thread and updates the Loker activity
 * reached through the LokerDataFunction it was created with.
 */
package com.pelvotra.java_express.loker

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.pelvotra.java_express.R
import com.pelvotra.java_express.models.ColRespone
import io.reactivex.observers.DisposableSingleObserver

internal class LokerObserver(
    private val function: LokerDataFunction
) : DisposableSingleObserver<ColRespone>() {
    /**
     * Hides the progress bar and shows the error message in a toast; exceptions raised while doing
     * so are caught and printed.
     */
    override fun onError(e: Throwable) {

        try {
            function.loker.findViewById<ProgressBar>(R.id.PbrLoker)!!.visibility = View.GONE
            Toast.makeText(function.loker, e.message, Toast.LENGTH_LONG).show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onSuccess(item: ColRespone) {
        function.loker.findViewById<ProgressBar>(R.id.PbrLoker)!!.visibility = View.GONE
        // On success, lastPage sets how far the scroll listener may page, the data goes to the
        // adapter, and loading is cleared to allow the next request.
        if (!item.isError) {
            function.loker.totalpage = item.loker!!.lastPage!!
            function.loker.colLoker = item.loker!!.data!!
            function.loker.adpLoker!!.setItem(function.loker.colLoker)
            function.loker.loading = false
        } else {
            // On a server-side error, the message appears in a short snackbar anchored to the
            // CrtLoker layout, with red text and a CLOSE action that dismisses it.
            function.loker.snackbar = Snackbar.make(
                function.loker.findViewById<CoordinatorLayout>(R.id.CrtLoker)!!,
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
