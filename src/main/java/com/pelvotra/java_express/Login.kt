/*
 * Handles member login: a button click validates the username and password fields, then shows a
 * loading dialog and sends a login request through RxJava. A successful response with no error
 * flag saves the returned user into SessionManager and replaces the task with MainActivityAdmin.
 * An error response is shown in a red-text Snackbar, and a failed request in a Toast. The
 * subscription is held in a CompositeDisposable that is cleared in onDestroy.
 */
package com.pelvotra.java_express

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.models.ColRespone
import com.pelvotra.java_express.utils.ValidationText
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

class Login :AppCompatActivity(){
    // Created in onCreate, it supplies the bearer token for the request and stores the logged-in
    // user afterwards.
    var sessionManager : SessionManager? = null
    private var nullParent: ViewGroup? = null
    // messgeLoading assigns this before the request starts; both callbacks dismiss it with !!, so
    // it must be set by then.
    var mBottomSheetDialog: Dialog? = null
    private var validationText: ValidationText? = null
    var snackbar: Snackbar? = null

    // Holds the login subscription so that onDestroy can drop it and no callback touches a
    // destroyed activity.
    private val disposable = CompositeDisposable()

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)
        validationText = ValidationText(this)
        setContentView(R.layout.activity_login)


        val login: Button = findViewById(R.id.BtnLogin)
        login.setOnClickListener {
            // A true result from valName ends the handler before any request is sent, so the
            // password is checked only after the username passes.
            if (validationText!!.valName(MeLoginUserName)) {
                return@setOnClickListener
            }
            if (validationText!!.valName(MeLoginPassword)) {
                return@setOnClickListener
            }
            storeLogin()
        }
    }

    private fun storeLogin() {
        // The dialog must exist before subscribing, because onSuccess and onError both dismiss it.
        messgeLoading()
        val mAuthAPI = JavaExpressConnection.GolekConn()
        disposable.add(
            mAuthAPI.loginMember(
                "Bearer " + sessionManager!!.apiToken,
                MeLoginUserName.text.toString(),
                MeLoginPassword.text.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ColRespone>() {
                    override fun onSuccess(user: ColRespone) {
                        mBottomSheetDialog!!.dismiss()
                        // On success, the id, user name, name and token from the response's users
                        // object are saved to the session before navigating.
                        if(!user.isError){
                            sessionManager!!.setLogIn(
                                user.users!!.id!!,
                                user.users!!.userName!!,
                                user.users!!.name!!,
                                user.users!!.apiToken!!
                            )

                            val mainAdmin = Intent(
                                this@Login,
                                MainActivityAdmin::class.java
                            )
                            // NEW_TASK combined with CLEAR_TASK starts MainActivityAdmin as the
                            // root of a new task and removes Login from the back stack; finish()
                            // then ends this instance.
                            mainAdmin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            mainAdmin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            mainAdmin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            mainAdmin.putExtra("EXIT", true)
                            startActivity(mainAdmin)
                            finish()
                        }else{
                            // The Snackbar is kept in a field so that the CLOSE action's listener
                            // can dismiss it.
                            snackbar = Snackbar
                                .make(
                                    this@Login.findViewById<CoordinatorLayout>(R.id.CrtLogin)!!,
                                    user.message.toString(), Snackbar.LENGTH_LONG
                                )
                                .setAction("CLOSE", object : View.OnClickListener {
                                    override fun onClick(view: View?) {
                                        snackbar!!.dismiss()
                                    }
                                })
                            val sbView: View = snackbar!!.view
                            // The Snackbar's built-in text view is looked up so the message can be
                            // recolored red.
                            val textView: TextView = sbView.findViewById(com.google.android.material.R.id.snackbar_text)
                            textView.text = user.message
                            textView.setTextColor(Color.RED)
                            snackbar!!.show()
                        }
                    }

                    // Any error the Single emits ends up here: the dialog is dismissed, the error
                    // is logged and its message is shown in a Toast.
                    override fun onError(e: Throwable) {
                        mBottomSheetDialog!!.dismiss()
                        Log.e("Splash", "onError: " + e.message)
                        Toast.makeText(this@Login, e.message, Toast.LENGTH_LONG).show()
                    }
                })
        )
    }

    private fun messgeLoading() {
        val view =
            LayoutInflater.from(this@Login).inflate(R.layout.msg_loading, nullParent)
        // A new dialog is created and assigned on every call; it fills the width, is centered and
        // can be cancelled by the user.
        mBottomSheetDialog = Dialog(
            this@Login,
            R.style.MaterialDialogSheet
        )
        mBottomSheetDialog!!.setContentView(view)
        mBottomSheetDialog!!.setCancelable(true)
        mBottomSheetDialog!!.window!!.setLayout(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mBottomSheetDialog!!.window!!.setGravity(Gravity.CENTER)

        val TvMsgLoading : TextView = view.findViewById(R.id.TvMsgLoading)

        TvMsgLoading.text = "Sedang Memeriksa Akun Anda ..."


        mBottomSheetDialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the pending subscription but leaves the composite usable.
        disposable.clear()
    }
}
