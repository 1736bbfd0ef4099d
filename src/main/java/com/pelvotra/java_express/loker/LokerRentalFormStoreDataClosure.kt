/*
 * Handles the server reply to a request sent from LokerRentalForm, as a Retrofit callback that
 * reads and replaces the form's mBottomSheetDialog and snackbar fields. Each path first dismisses
 * the bottom sheet dialog, which must therefore be set before the call is enqueued. A 2xx reply
 * whose body is not flagged as an error leaves the form for MainActivityAdmin. Every other outcome
 * shows a red snackbar with a CLOSE action on the CrtLokerRentalForm layout.
 */
package com.pelvotra.java_express.loker

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar
import com.pelvotra.java_express.MainActivityAdmin
import com.pelvotra.java_express.R
import com.pelvotra.java_express.models.ColRespone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LokerRentalFormStoreDataClosure(private val form: LokerRentalForm) : Callback<ColRespone> {
    override fun onResponse(
        call: Call<ColRespone>,
        response: Response<ColRespone>
    ) {
        form.mBottomSheetDialog!!.dismiss()
        try {
            if (response.isSuccessful) {
                // A null body makes this !! throw, and the catch below turns that into a snackbar,
                // the same way it handles the HttpException thrown for non-2xx codes.
                if (!response.body()!!.isError) {
                    val intent = Intent(form, MainActivityAdmin::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // CLEAR_TASK together with NEW_TASK empties the current task, so
                    // MainActivityAdmin becomes its root and Back cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("EXIT", true)
                    form.startActivity(intent)
                    form.finish()
                } else {
                    val view = form.findViewById<CoordinatorLayout>(R.id.CrtLokerRentalForm)!!
                    // The CLOSE action reads form.snackbar only when tapped, so it dismisses
                    // whichever snackbar is stored there at that moment.
                    form.snackbar = Snackbar.make(view, response.body()!!.message.toString(), Snackbar.LENGTH_LONG).setAction("CLOSE", View.OnClickListener { form.snackbar!!.dismiss() })

                    val sbView = form.snackbar!!.view
                    val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                    textView.text = response.body()!!.message.toString()
                    textView.setTextColor(Color.RED)
                    form.snackbar!!.show()
                }
            } else throw HttpException(response)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("storeData", e.toString())

            val view = form.findViewById<CoordinatorLayout>(R.id.CrtLokerRentalForm)!!
            form.snackbar =
                Snackbar.make(view, e.message ?: e.toString(), Snackbar.LENGTH_LONG).setAction("CLOSE", View.OnClickListener { form.snackbar!!.dismiss() })

            val sbView = form.snackbar!!.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.text = e.message ?: e.toString()
            textView.setTextColor(Color.RED)
            form.snackbar!!.show()
        }
    }

    /**
     * Runs when no HTTP reply arrived, for example on a network error.
     */
    override fun onFailure(call: Call<ColRespone>, t: Throwable) {
        Log.d("Body", t.toString())
        form.mBottomSheetDialog!!.dismiss()
        val view2 = form.findViewById<CoordinatorLayout>(R.id.CrtLokerRentalForm)!!

        form.snackbar = Snackbar.make(view2, t.message.toString(), Snackbar.LENGTH_LONG).setAction(
            "CLOSE", View.OnClickListener { form.snackbar!!.dismiss() })

        val sbView = form.snackbar!!.view
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.text = t.message
        textView.setTextColor(Color.RED)
        form.snackbar!!.show()
    }
}
