/*
 * Click listener that dismisses the member form's snackbar, reached through the wrapped closure.
 */
package com.pelvotra.java_express.member

import android.view.View

internal class MemberFormUpdateDataOnFailureClosure(private val closure: MemberFormUpdateDataClosure) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        closure.memberForm.snackbar!!.dismiss()
    }
}
