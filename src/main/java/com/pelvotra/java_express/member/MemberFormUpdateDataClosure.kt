/*
 * Handles the server's reply to a member update sent from MemberForm, closing that form's progress
 * bottom sheet first on every path. When the reply succeeds and its body is not flagged as an
 * error, it restarts MainActivityAdmin in a fresh task and finishes the form. A server error
 * message, a non-2xx status or any exception raised while reading the reply is shown in a red
 * snackbar on the form's coordinator layout. A transport failure takes a separate path that shows
 * its own red snackbar.
 */
package com.pelvotra.java_express.member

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

/**
 * Holds the form so it can reach the form's dialog, views and shared snackbar field.
 */
class MemberFormUpdateDataClosure (internal val memberForm: MemberForm) : Callback<ColRespone> {
    override fun onResponse(call: Call<ColRespone>, response: Response<ColRespone>) {
        // Runs before the try, so the sheet is dismissed whether the reply is accepted, rejected
        // or throws.
        memberForm.mBottomSheetDialog!!.dismiss()
        try {
            if (response.isSuccessful) {
                // A null body makes this throw, and the catch below shows that exception in the
                // snackbar.
                if (!response.body()!!.isError) {
                    val i = Intent(memberForm, MainActivityAdmin::class.java)
                    // Together with the next two flags, this clears the existing task and starts
                    // MainActivityAdmin as its new root, so back navigation cannot return to the
                    // form.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.putExtra("EXIT", true)
                    memberForm.startActivity(i)
                    memberForm.finish()
                } else {
                    // The snackbar is stored on the form so the CLOSE action's lambda can dismiss
                    // that same instance later.
                    memberForm.snackbar = Snackbar.make(memberForm.findViewById<CoordinatorLayout>(R.id.CrtMemberForm)!!, response.body()!!.message.toString(), Snackbar.LENGTH_LONG)
                            .setAction("CLOSE", View.OnClickListener { memberForm.snackbar!!.dismiss() })
                    val sbView = memberForm.snackbar!!.view
                    val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                    textView.text = response.body()!!.message.toString()
                    textView.setTextColor(Color.RED)
                    memberForm.snackbar!!.show()
                }
            } else throw HttpException(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("storeData", e.toString())
            // Falls back to toString() when the exception has no message.
            memberForm.snackbar = Snackbar.make(memberForm.findViewById<CoordinatorLayout>(R.id.CrtMemberForm)!!, e.message ?: e.toString(), Snackbar.LENGTH_LONG)
                    .setAction("CLOSE", View.OnClickListener { memberForm.snackbar!!.dismiss() })
            val sbView = memberForm.snackbar!!.view
            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
            textView.text = e.message ?: e.toString()
            textView.setTextColor(Color.RED)
            memberForm.snackbar!!.show()
        }
    }

    /**
     * Called when no HTTP response arrived at all, for example when the connection failed.
     */
    override fun onFailure(call: Call<ColRespone>, t: Throwable) {
        Log.d("Body", t.toString())
        memberForm.mBottomSheetDialog!!.dismiss()
        memberForm.snackbar = Snackbar.make(memberForm.findViewById<CoordinatorLayout>(R.id.CrtMemberForm)!!, t.message.toString(), Snackbar.LENGTH_LONG)
                .setAction("CLOSE", MemberFormUpdateDataOnFailureClosure(this))
        val sbView = memberForm.snackbar!!.view
        val textView = sbView.findViewById(R.id.snackbar_text) as TextView
        textView.text = t.message
        textView.setTextColor(Color.RED)
        memberForm.snackbar!!.show()
    }
}
