/*
 * Activity screen that creates or edits a member record holding a name, an ID number and a photo
 * of the ID card, and sends it to the server as a multipart upload. onCreate reads TypeRequest
 * from the intent (1 creates, 2 edits a parcelable Data record), fills the form for edits and
 * wires the buttons. The photo path comes back through onActivityResult from a camera-only
 * ImagePicker and is kept in imageKtp, which storeData and updateData read when they build the
 * request. Each request first shows a loading dialog held in mBottomSheetDialog; a successful
 * create returns RESULT_OK and closes the screen.
 */
package com.pelvotra.java_express.member

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.google.android.material.snackbar.Snackbar
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.R
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.models.ColRespone
import com.pelvotra.java_express.utils.ValidationText
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.File
import kotlinx.android.synthetic.main.activity_member_form.*
import kotlinx.android.synthetic.main.msg_loading.view.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MemberForm : AppCompatActivity() {

    internal var snackbar: Snackbar? = null
    private var nullParent: ViewGroup? = null
    private var sessionManager: SessionManager? = null
    internal var validationText: ValidationText? = null
    /**
     * Set to 1 just before the picker starts; onActivityResult copies the picked path into
     * imageKtp only while it is 1, so it tags which image view the result belongs to.
     */
    internal var clickImage: Int = 0
    /**
     * 1 means create and 2 means edit; any other value, including 0 when the key is absent from
     * the extras, lets the action button validate but send nothing.
     */
    internal var typeRequest: Int = 0
    /**
     * Copied from colMemberData in assignView for edits and sent as a form part by updateData.
     */
    private var idMember: Int = 0
    private var colMemberData: ColMember.Data? = null

    internal var mBottomSheetDialog: Dialog? = null

    // TODO : Initialisasi Image Picker ambil satu file
    private val colImage = ArrayList<Image>()
    /**
     * Local file path of the photo taken; empty until a picture arrives. Creating requires it,
     * while updating attaches a file only when it is non-empty.
     */
    internal var imageKtp = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An exception while reading the extras is only logged, and onCreate carries on with
        // whatever typeRequest and colMemberData were set before it.
        try {

            val extras = intent.extras
            if (extras != null) {
                typeRequest = extras.getInt("TypeRequest")

                if (typeRequest == 2) {
                    colMemberData = extras.getParcelable("Data")
                }
            }

        } catch (e: Exception) {
            Log.d("CheckBox", e.message.toString())
        }

        sessionManager = SessionManager(this)
        validationText = ValidationText(this)

        // Must run before assignView, because assignView writes into views of this layout.
        setContentView(R.layout.activity_member_form)
        assignView()

        ImgRentalItemBack.setOnClickListener { finish() }

        // :: onClick function
        ImgMemberFormKtp.setOnClickListener {

            clickImage = 1
            ImagePicker.cameraOnly().start(this)
        }

        BtnMemberFormAction.setOnClickListener {

            // A true result from valName ends the click without sending anything, so each field
            // must pass in turn.
            if (validationText!!.valName(EMemberFormName)) return@setOnClickListener
            if (validationText!!.valName(EMemberFormKtp)) return@setOnClickListener


            if (typeRequest == 1) {

                // For a create the photo is mandatory: with no path the image view shakes and is
                // marked selected so it stands out, and once a path exists those flags are
                // cleared.
                if (imageKtp.isEmpty()) {

                    val animation = AnimationUtils.loadAnimation(this, R.anim.shake)
                    ImgMemberFormKtp.startAnimation(animation)
                    ImgMemberFormKtp.isSelected = true
                    ImgMemberFormKtp.isFocusable = true
                    return@setOnClickListener
                } else {
                    ImgMemberFormKtp.isSelected = false
                    ImgMemberFormKtp.isFocusable = false
                }

            }

            if (typeRequest == 1) {
                storeData()
            } else if (typeRequest == 2) {
                updateData()
            }

        }

    }

    private fun assignView() {

        // Only edits prefill the form; id and name are force-unwrapped, so an edit intent must
        // carry Data with both set.
        if (typeRequest == 2) {

            idMember = colMemberData!!.id!!

            EMemberFormName.setText(colMemberData!!.name!!)
            EMemberFormKtp.setText(colMemberData!!.ktp)

            // - Init  image
            Glide.with(this)
                    .load(colMemberData!!.attachment)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.ic_camera)
                            .error(R.drawable.ic_camera))
                    .into(ImgMemberFormKtp)

        }
    }

    fun storeData() {

        // The dialog is shown before the call, and each branch of the callback below dismisses it.
        messgeLoading()

        val userId = createPartFromString(sessionManager!!.userId.toString())
        val name = createPartFromString(EMemberFormName.text.toString())
        val no_ktp = createPartFromString(EMemberFormKtp.text.toString())

        // For creates the click handler has already checked that imageKtp is non-empty before this
        // runs.
        val file = File(imageKtp)
        val fileReqBody = RequestBody.create(MediaType.parse("image/*"), file)
        val parts = MultipartBody.Part.createFormData("Attachment", file.getName(), fileReqBody)

        // The call is queued asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, which is why they can touch views directly.
        JavaExpressConnection.GolekConn().storeMember("Bearer " + sessionManager!!.apiToken, name, no_ktp, userId, parts).enqueue(object : Callback<ColRespone> {
            override fun onFailure(call: Call<ColRespone>, t: Throwable) {

                Log.d("Body", t.toString())

                mBottomSheetDialog!!.dismiss()
                snackbar = Snackbar.make(CrtMemberForm, t.message.toString(), Snackbar.LENGTH_LONG).setAction("CLOSE") { snackbar!!.dismiss() }
                val sbView = snackbar!!.view
                val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                textView.text = t.message
                textView.setTextColor(Color.RED)
                snackbar!!.show()


            }

            override fun onResponse(call: Call<ColRespone>, response: Response<ColRespone>) {

                mBottomSheetDialog!!.dismiss()
                try {

                    // A 2xx reply with isError false returns RESULT_OK and finishes; isError true
                    // shows the server message in red; any non-2xx status is thrown as
                    // HttpException, so the catch shows it the same way as other failures such as
                    // a null body.
                    if (response.isSuccessful) {

                        if (!response.body()!!.isError) {

                            val intent = Intent()
                            setResult(Activity.RESULT_OK, intent)
                            finish()

                        } else {

                            snackbar = Snackbar.make(CrtMemberForm, response.body()!!.message.toString(), Snackbar.LENGTH_LONG)
                                    .setAction("CLOSE") { snackbar!!.dismiss() }
                            val sbView = snackbar!!.view
                            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                            textView.text = response.body()!!.message.toString()
                            textView.setTextColor(Color.RED)
                            snackbar!!.show()
                        }
                    } else throw HttpException(response)

                } catch (e: Exception) {

                    e.printStackTrace()
                    Log.d("storeData", e.toString())

                    snackbar = Snackbar.make(CrtMemberForm, e.message ?: e.toString(), Snackbar.LENGTH_LONG).setAction("CLOSE") { snackbar!!.dismiss() }
                    val sbView = snackbar!!.view
                    val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                    textView.text = e.message ?: e.toString()
                    textView.setTextColor(Color.RED)
                    snackbar!!.show()

                }

            }
        })
    }

    fun updateData() {

        messgeLoading()

        val idMember = createPartFromString(idMember.toString())
        val attachOld = createPartFromString(colMemberData!!.attachmentOld.toString())
        val userId = createPartFromString(sessionManager!!.userId.toString())
        val name = createPartFromString(EMemberFormName.text.toString())
        val no_ktp = createPartFromString(EMemberFormKtp.text.toString())

        // Stays null when no new photo was taken, so the update then carries only the old
        // attachment reference in attachOld.
        var parts: MultipartBody.Part? = null

        // The two checks are equivalent, so this is true exactly when a photo path exists.
        if ((!imageKtp.isEmpty()) || (imageKtp != "")) {
            val file = File(imageKtp)
            val fileReqBody = RequestBody.create(MediaType.parse("image/*"), file)
            parts = MultipartBody.Part.createFormData("Attachment", file.getName(), fileReqBody)
        }

        JavaExpressConnection.GolekConn().updateMember("Bearer " + sessionManager!!.apiToken, idMember, name, no_ktp, attachOld, userId, parts).enqueue(MemberFormUpdateDataClosure(this))

    }

    /**
     * Wraps a text value as a form-typed body, so each text field travels as its own multipart
     * part next to the file.
     */
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create(MultipartBody.FORM, descriptionString)
    }

    /*
     * Main Bottom sheet
     */
    private fun messgeLoading() {
        // view
        val view = LayoutInflater.from(this).inflate(R.layout.msg_loading, nullParent)

        // Display bottom sheet
        mBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
        mBottomSheetDialog!!.setContentView(view)
        // The user can close the dialog with back; the request still runs and its callback still
        // calls dismiss.
        mBottomSheetDialog!!.setCancelable(true)
        // Full width and wrapped height, centred on screen rather than anchored to the bottom.
        mBottomSheetDialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mBottomSheetDialog!!.window!!.setGravity(Gravity.CENTER)

        // :: Id Reference
        view.TvMsgLoading.text = resources.getString(R.string.msg_loading_loing)

        mBottomSheetDialog!!.show()
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Results that ImagePicker did not start are skipped here and go straight to the
        // superclass call below.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            colImage.addAll(ImagePicker.getImages(data))

            // Only the first picked image is used; e.g. with one photo taken, colImage[0].path
            // becomes imageKtp and is shown in the image view.
            if (clickImage == 1 && (colImage.size > 0)) {
                imageKtp = colImage[0].path

                Glide.with(this).load(imageKtp)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.elipze_bg_grey100)
                                .error(R.drawable.elipze_bg_grey100))
                        .into(ImgMemberFormKtp)
            }

            // Emptying the list makes index 0 refer to the newest picture on the next pick instead
            // of an older one.
            if (colImage.size > 0) {
                colImage.clear()
            }

        }

        super.onActivityResult(requestCode, resultCode, data)

    }

    override protected fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context routes view inflation for this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
