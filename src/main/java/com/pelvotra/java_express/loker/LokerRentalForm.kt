/*
 * Runs a form for creating a locker rental (TypeRequest 1) or editing one (TypeRequest 2).
 * onCreate reads the request type and, for edits, a parcelable record from the intent; assignView
 * then fills the fields from that record. The member and the locker come back from SearchMember
 * and Loker through resultLauncher. The camera photo comes back through onActivityResult, and the
 * picked date reaches updateLabel through the date listener. The action button checks the inputs
 * in a fixed order, then calls storeData or updateData, which show a loading dialog and send a
 * multipart request whose result goes to a callback.
 */
package com.pelvotra.java_express.loker

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.DatePicker
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.google.android.material.snackbar.Snackbar
import com.rengwuxian.materialedittext.MaterialEditText
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.R
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.member.ColMember
import com.pelvotra.java_express.member.SearchMember
import com.pelvotra.java_express.utils.ValidationText

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_loker_rental_form.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class LokerRentalForm : AppCompatActivity() {
    private var nullParent: ViewGroup? = null
    internal var mBottomSheetDialog: Dialog? = null
    internal var snackbar: Snackbar? = null
    private var sessionManager: SessionManager? = null
    private var validationText: ValidationText? = null

    /**
     * Rental record id, taken from the edit data and sent as the rental id by updateData; stays 0
     * when creating.
     */
    private var idRental = 0
    /**
     * Stays 0 until a member is picked or prefilled; nothing checks it before submitting.
     */
    private var idMember = 0
    /**
     * 0 means no locker has been chosen, and the action button refuses to submit while it is 0.
     */
    private var idLoker = 0
    private var amount = 0.0
    /**
     * Buffer for picker results, cleared after every result so that index 0 always holds the
     * newest photo.
     */
    private var colImage: ArrayList<Image> = ArrayList()
    /**
     * Set to 1 just before the camera opens; onActivityResult keeps a photo only when it is 1.
     */
    private var clickImage = 0
    private var nameWareHouse = ""
    private var noLoker = ""
    /**
     * Local file path of the captured photo, where empty means none. A new rental needs it, while
     * an edit sends an attachment only when it is non-empty.
     */
    private var imageKtp = ""
    /**
     * Holds dd/MM/yyyy text from the picker, but in edit mode it starts as the record's dateItemIn
     * exactly as received.
     */
    private var dateIn = ""
    /**
     * 1 means create and 2 means edit; any other value passes the checks but sends nothing.
     */
    private var typeRequest = 0
    private var colLokerRentalForm: ColLokerRental.Data? = null

    //region date
    private var myCalendar: Calendar? = null
    /**
     * Created in assignView; it writes the picked date into myCalendar and then refreshes the
     * label.
     */
    private var date: DatePickerDialog.OnDateSetListener? = null
    /**
     * Chooses which label updateLabel writes; only the value 1 (date in) is handled.
     */
    private var idDateChoose = 0
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //region get data intent
        try {
            val bundle = intent.extras
            if (bundle != null) {
                typeRequest = bundle.getInt("TypeRequest", 0)

                if (typeRequest == 2) {
                    colLokerRentalForm = bundle.getParcelable("Data")
                    // If "Data" is missing, the !! throws, the catch below logs it, and
                    // colLokerRentalForm stays null, so assignView prefills nothing.
                    Log.d("colLokerRentalForm", colLokerRentalForm!!.idLoker.toString())
                }
            }
        } catch (e: Exception) {
            Log.d("CheckBox", e.message.toString())
        }
        //endregion

        sessionManager = SessionManager(this@LokerRentalForm)
        validationText = ValidationText(this@LokerRentalForm)
        // The layout must be inflated before assignView and the listeners, because the synthetic
        // view properties look views up in it.
        setContentView(R.layout.activity_loker_rental_form)

        //region assign View
        assignView()
        //endregion

        //region action button
        ImgLokerRentalFormBack.setOnClickListener { finish() }
        ImgLokerRentalForm.setOnClickListener {
            clickImage = 1
            // The camera picker returns through onActivityResult, not through resultLauncher.
            ImagePicker.cameraOnly().start(this@LokerRentalForm)
        }
        LnrLokerRentalFormMember.setOnClickListener {
            val intent = Intent(this@LokerRentalForm, SearchMember::class.java)
            // Member and locker pickers share one launcher, and the "Type" extra they return tells
            // which one answered.
            resultLauncher.launch(intent)
        }
        LnrLokerRentalFormLoker.setOnClickListener {
            val sewaIntent = Intent(this@LokerRentalForm, Loker::class.java)
            resultLauncher.launch(sewaIntent)
        }
        LnrLokerRentalFormDateIn.setOnClickListener {
            idDateChoose = 1
            // Relies on assignView having created myCalendar; the dialog opens on the last picked
            // date, or today.
            DatePickerDialog(
                this@LokerRentalForm, date, myCalendar!![Calendar.YEAR],
                myCalendar!![Calendar.MONTH], myCalendar!![Calendar.DAY_OF_MONTH]
            ).show()
        }
        // Checks run in order (date, then locker, then photo and down payment for new rentals).
        // The first failure shakes its view, marks it selected and stops. Edits skip the photo and
        // down-payment checks.
        BtnLokerRentalFormAction.setOnClickListener {
            if (dateIn.isEmpty()) {
                val shake = AnimationUtils.loadAnimation(this@LokerRentalForm, R.anim.shake)
                LnrLokerRentalFormDateIn.startAnimation(shake)
                LnrLokerRentalFormDateIn.isSelected = true
                LnrLokerRentalFormDateIn.isFocusable = true
                return@setOnClickListener
            } else {
                LnrLokerRentalFormDateIn.isSelected = false
                LnrLokerRentalFormDateIn.isFocusable = false
            }
            if (idLoker == 0) {
                val shake = AnimationUtils.loadAnimation(this@LokerRentalForm, R.anim.shake)
                LnrLokerRentalFormLoker.startAnimation(shake)
                LnrLokerRentalFormLoker.isSelected = true
                LnrLokerRentalFormLoker.isFocusable = true
                return@setOnClickListener
            } else {
                LnrLokerRentalFormLoker.isSelected = false
                LnrLokerRentalFormLoker.isFocusable = false
            }
            if (typeRequest == 1) {
                if (imageKtp.isEmpty()) {
                    val shake = AnimationUtils.loadAnimation(this@LokerRentalForm, R.anim.shake)
                    ImgLokerRentalForm.startAnimation(shake)
                    ImgLokerRentalForm.isSelected = true
                    ImgLokerRentalForm.isFocusable = true
                    return@setOnClickListener
                } else {
                    ImgLokerRentalForm.isSelected = false
                    ImgLokerRentalForm.isFocusable = false
                }
                // A true result from valName on the down-payment field stops the submission.
                if (validationText!!.valName(ELokerRentalFormDp)) return@setOnClickListener
            }
            if (typeRequest == 1) {
                storeData()
            } else if (typeRequest == 2) {
                updateData()
            }
        }
        //endregion
    }

    private fun assignView() {
        //region date
        myCalendar = Calendar.getInstance()
        date = DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int,
                                                    monthOfYear: Int, dayOfMonth: Int ->
            myCalendar!![Calendar.YEAR] = year
            myCalendar!![Calendar.MONTH] = monthOfYear
            myCalendar!![Calendar.DAY_OF_MONTH] = dayOfMonth
            updateLabel()
        }
        //endregion

        if (typeRequest == 2) {
            colLokerRentalForm?.let {
                // Each !! assumes the record carries that field; a null one throws here, outside
                // the try in onCreate.
                idMember = it.idMember!!
                idRental = it.id!!
                idLoker = it.idLoker!!
                dateIn = it.dateItemIn!!
                amount = it.amount!!.toDouble()
                TvLokerRentalFormMember.text = it.nameCustomer!!
                // Same label format as the locker picker result, e.g. locker "A1" in warehouse
                // "North" shows "A1 GD:North".
                TvLokerRentalFormLoker.text = it.noLoker!! + " GD:" + it.wareHouseName

                TvLokerRentalFormDateIn.text = it.dateItemIn!!
                ELokerRentalFormNameCustomer.setText(it.nameCustomer)
                ELokerRentalFormPhoneCustomer.setText(it.phoneCustomer)
                ELokerRentalFormDp.setText(it.amount!!.toString())

                // Shows the stored attachment, but imageKtp stays empty, so updateData sends no
                // new image unless a photo is taken.
                Glide.with(this)
                    .load(it.attachment)
                    .apply(RequestOptions().placeholder(R.drawable.ic_camera).error(R.drawable.ic_camera))
                    .into(ImgLokerRentalForm)
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                typeResulstData = data.getIntExtra("Type", 0)
                // Type 1 is a member, Type 2 is a locker, and any other value is ignored.
                if (typeResulstData == 1) {
                    val customerData =
                        data.getParcelableExtra<ColMember.Data>("data")!!
                    customerData.let {
                        TvLokerRentalFormMember.text = it.name
                        ELokerRentalFormNameCustomer.setText(it.name.toString())
                        ELokerRentalFormPhoneCustomer.setText(it.phone.toString())
                        // Choosing a member overwrites any name or phone the user typed into the
                        // fields.
                        idMember = it.id!!
                    }
                } else if (typeResulstData == 2) {
                    idLoker = data.getIntExtra("IdLoker", 0)
                    // The !! requires the locker picker to always return both extras.
                    nameWareHouse = data.getStringExtra("WareHouseName")!!
                    noLoker = data.getStringExtra("NoLoker")!!
                    TvLokerRentalFormLoker.text = "$noLoker GD:$nameWareHouse"
                }
            }
        }
    }

    /**
     * Declared after resultLauncher, but it is only read inside the callback, which runs long
     * after construction.
     */
    private var typeResulstData = 0

    /**
     * Sends each field as a text part plus the photo, and takes the user id from the session. The
     * caller has already ensured that imageKtp is set.
     */
    fun storeData() {
        messgeLoading()
        val idUserBody = createPartFromString(sessionManager!!.userId.toString())
        val idMemberBody = createPartFromString(idMember.toString())
        val dateInBody = createPartFromString(dateIn)
        val idLokerBody = createPartFromString(idLoker.toString())
        val nameCustomerBody = createPartFromString(ELokerRentalFormNameCustomer.text.toString())
        val phoneCustomerBody = createPartFromString(ELokerRentalFormPhoneCustomer.text.toString())
        val dpBody = createPartFromString(ELokerRentalFormDp.text.toString())

        val file = File(imageKtp)
        // The file part uses the photo's own file name under the form field "Attachment".
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        val multiPartKtp = MultipartBody.Part.createFormData("Attachment", file.name, requestFile)
        // The token goes in as a "Bearer <token>" header value. The order of the arguments differs
        // between the store and update calls.
        val dataT = JavaExpressConnection.GolekConn().storeLokerRental(
            "Bearer " + sessionManager!!.apiToken,
            idLokerBody,
            idMemberBody,
            dateInBody,
            nameCustomerBody,
            phoneCustomerBody,
            dpBody,
            idUserBody,
            multiPartKtp
        )
        // Runs asynchronously, and the result is handled by LokerRentalFormStoreDataClosure, which is
        // given this activity.
        dataT.enqueue(LokerRentalFormStoreDataClosure(this@LokerRentalForm))
    }

    /**
     * Unlike storeData, this sends the rental id instead of the user id, and sends no down
     * payment.
     */
    fun updateData() {
        messgeLoading()
        var multiPartKtp: MultipartBody.Part? = null
        val idRentalBody = createPartFromString(idRental.toString())
        val idMemberBody = createPartFromString(idMember.toString())
        val dateInBody = createPartFromString(dateIn)
        val idLokerBody = createPartFromString(idLoker.toString())
        val nameCustomerBody = createPartFromString(ELokerRentalFormNameCustomer.text.toString())
        val phoneCustomerBody = createPartFromString(ELokerRentalFormPhoneCustomer.text.toString())

        // Builds the attachment only when a new photo path exists; otherwise multiPartKtp stays
        // null.
        if (!imageKtp.isEmpty() || imageKtp != "") {
            val file = File(imageKtp)
            val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
            multiPartKtp = MultipartBody.Part.createFormData("Attachment", file.name, requestFile)
        }
        val dataT = JavaExpressConnection.GolekConn().updateLokerRental(
            "Bearer " + sessionManager!!.apiToken,
            idRentalBody,
            idLokerBody,
            idMemberBody,
            dateInBody,
            nameCustomerBody,
            phoneCustomerBody,
            multiPartKtp
        )
        dataT.enqueue(LokerRentalFormUpdateDataClosure(this@LokerRentalForm))
    }

    /**
     * Wraps a value as a form-typed body, e.g. idMember 5 becomes the body "5".
     */
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create(MultipartBody.FORM, descriptionString)
    }

    /**
     * Builds a new dialog on every call. Because it is cancelable, the user can close it while the
     * request keeps running.
     */
    private fun messgeLoading() {
        val inflater = LayoutInflater.from(this@LokerRentalForm)
        val sheetView = inflater.inflate(R.layout.msg_loading, nullParent)
        mBottomSheetDialog = Dialog(this@LokerRentalForm, R.style.MaterialDialogSheet)
        mBottomSheetDialog!!.setContentView(sheetView)
        mBottomSheetDialog!!.setCancelable(true)
        mBottomSheetDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mBottomSheetDialog!!.window!!.setGravity(Gravity.CENTER)
        val TvMsgLoading = sheetView.findViewById<View>(R.id.TvMsgLoading) as TextView
        TvMsgLoading.text = resources.getString(R.string.msg_loading_loing)
        mBottomSheetDialog!!.show()
    }

    /**
     * Only camera picker results are handled here; other results just pass to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            colImage.addAll(ImagePicker.getImages(data))
            // Adopts the photo only after a camera tap, then previews it from the local path.
            if (clickImage == 1 && colImage.size > 0) {
                imageKtp = colImage[0].path
                Glide.with(this@LokerRentalForm)
                    .load(imageKtp)
                    .apply(RequestOptions().placeholder(R.drawable.elipze_bg_grey100).error(R.drawable.elipze_bg_grey100))
                    .into(ImgLokerRentalForm)
            }
            // Clearing here means the next capture again lands at index 0.
            if (colImage.size > 0) colImage.clear()
        }
    }

    //region date
    private fun updateLabel() {
        // Example: day 5 with monthOfYear 2 gives "05/03/yyyy". The picker month is zero-based, as
        // Calendar expects, and Locale.US keeps the digits ASCII.
        val format = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(format, Locale.US)
        if (idDateChoose == 1) {
            TvLokerRentalFormDateIn.text = sdf.format(myCalendar!!.time)
            dateIn = sdf.format(myCalendar!!.time)
        }
    }
    //endregion

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context so that view inflation passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
