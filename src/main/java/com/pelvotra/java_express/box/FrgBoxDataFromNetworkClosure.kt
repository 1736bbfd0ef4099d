/*
 * Fetches one page of box rental rows from the network and shows them on an FrgBox screen, as the
 * mapping step of an RxJava chain. apply starts the request with the screen's token, page and
 * search text, and adds the subscription to the screen's composite disposable. It then returns at
 * once. The reply comes back on the main thread, where it either fills the screen's paging fields
 * and adapter or shows the server's error. The FrgBox instance is the shared state: its session
 * token, search text, progress bar, adapter, snackbar, total page count and loading flag are all
 * read or written here.
 */
package com.pelvotra.java_express.box

import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.pelvotra.java_express.R
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.models.ColRespone
import com.pelvotra.java_express.rentalitem.ColBoxRental
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableSingleObserver

/**
 * Keeps the screen it updates and the page number to request, so each instance asks for one fixed
 * page.
 */
internal class FrgBoxDataFromNetworkClosure(private val box: FrgBox, private val page: Int) :
    Function<Boolean, List<ColBoxRental.Data>> {

    /**
     * The incoming boolean is not read. The list returned is created empty and nothing is added to
     * it; the fetched rows reach the adapter from the observer instead.
     */
    override fun apply(t: Boolean): List<ColBoxRental.Data> {

        val list = ArrayList<ColBoxRental.Data>()

        val jei = JavaExpressConnection.GolekConn()
        // Adding the subscription to the screen's composite disposable lets the screen cancel it,
        // which stops callbacks that touch its views when that container is disposed.
        box.compositeDisposable.add(
            jei.indexBoxRental(
                "Bearer ${box.sessionManager!!.apiToken}", page, box.search
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ColRespone>() {
                    // Runs on the main thread because of observeOn, so views can be changed
                    // directly. The spinner is hidden on an error reply as well as on success.
                    override fun onSuccess(t: ColRespone) {

                        box.progressBar!!.visibility = View.GONE

                        if (!t.isError){

                            // A null colBoxRental, lastPage or data throws here.
                            box.totalpage = t.colBoxRental!!.lastPage!!


                            box.colBoxRental = t.colBoxRental!!.data!!

                            // The fetched page is stored in colBoxRental and passed to the
                            // adapter's setItem.
                            box.adpFrgBox!!.setItem(box.colBoxRental)

                            // loading is cleared only on success, so after an error reply or a
                            // failure it keeps its previous value.
                            box.loading = false

                        } else {

                            // For an error reply, the server message is shown in a long snackbar.
                            // The snackbar is kept in box.snackbar so the CLOSE listener can
                            // dismiss it.
                            box.snackbar = Snackbar.make(box.coordinatorLayout!!, t.message.toString(), Snackbar.LENGTH_LONG)
                                .setAction("CLOSE", object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        box.snackbar!!.dismiss()
                                    }
                                })
                            // The snackbar's own text view is looked up so its message can be
                            // shown in red.
                            val sbView: View = box.snackbar!!.getView()
                            val textView: TextView =
                                sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            textView.text = t.message
                            textView.setTextColor(Color.RED)
                            box.snackbar!!.show()
                        }


                    }

                    // Request or parsing failures hide the spinner and toast the exception
                    // message. Any exception thrown while doing that is caught and printed rather
                    // than rethrown.
                    override fun onError(e: Throwable) {
                        try {
                            box.progressBar!!.visibility = View.GONE
                            Toast.makeText(box.activity, e.message, Toast.LENGTH_LONG).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })


        )

        return list
    }
}
