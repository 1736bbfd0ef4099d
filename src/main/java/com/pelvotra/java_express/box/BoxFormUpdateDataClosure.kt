/*
 * Handles the Retrofit result of an update request sent from a BoxForm screen, with the same flow
 * as the store callback. Each outcome first closes the form's bottom sheet dialog. A body whose
 * isError is false leads to the admin screen; any other outcome ends in a red snackbar on the
 * form's CrtBoxForm layout.
 */
package com.pelvotra.java_express.box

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

class BoxFormUpdateDataClosure(private val form: BoxForm) : Callback<ColRespone> {
    private val TAG = "storeData"

    private fun snackBox(isError: Boolean, message: String?) {
        if (!isError) {
            // The CLEAR_TASK and NEW_TASK flags drop the existing task, so after a successful
            // update the admin activity becomes the new root and the form is finished.
            val i = Intent(form, MainActivityAdmin::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("EXIT", true)
            form.startActivity(i)
            form.finish()
        } else {
            form.snackbar = Snackbar
                .make(
                    form.findViewById<View>(R.id.CrtBoxForm) as CoordinatorLayout,
                    message.toString(),
                    Snackbar.LENGTH_LONG
                )
                .setAction("CLOSE", View.OnClickListener {
                    form.snackbar!!.dismiss()
                })

            val v = form.snackbar!!.view
            val textView =
                v.findViewById<View>(R.id.snackbar_text) as TextView


            textView.text = message
            textView.setTextColor(Color.RED)
            form.snackbar!!.show()
        }
    }

    override fun onResponse(call: Call<ColRespone?>, response: Response<ColRespone?>) {
        // Dismissing the dialog before the try closes it on every path, including when reading the
        // body throws.
        form.mBottomSheetDialog!!.dismiss()
        try {
            if (response.isSuccessful) {
                // A server reply can be HTTP-successful yet carry isError true; that case still
                // takes the red snackbar path with the server's message.
                if (!response.body()!!.isError) {
                    snackBox(false, response.body()!!.message.toString())
                } else {
                    snackBox(true, response.body()!!.message.toString())
                }
            } else throw HttpException(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, e.toString())
            // When the exception has no message, its toString() is shown instead, so the user
            // still sees the exception type.
            snackBox(true, e.message ?: e.toString())
        }
    }

    /**
     * Network or conversion failures land here; t.message may be null, which snackBox then shows
     * as empty snackbar text.
     */
    override fun onFailure(call: Call<ColRespone?>, t: Throwable) {
        Log.d("Body", t.toString())
        form.mBottomSheetDialog!!.dismiss()
        snackBox(true, t.message)
    }
}
