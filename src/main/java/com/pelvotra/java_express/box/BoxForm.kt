/*
 * Runs the form screen that creates or edits a box rental record and uploads it as a multipart
 * request. onCreate reads TypeRequest from the launching intent (1 creates, 2 edits a passed
 * ColBoxRental.Data), then assignView prepares the date listener and, when editing, fills the
 * fields from that record. Member and warehouse come back from SearchMember and SearchWareHouse
 * through resultLauncher, the camera image comes back through onActivityResult, and the dates come
 * back through the shared DatePickerDialog listener; each writes into activity fields. The submit
 * button validates those fields, shows a loading dialog, and calls storeData or updateData, whose
 * callbacks dismiss the dialog and either go to MainActivityAdmin or report the error.
 */
package com.pelvotra.java_express.box

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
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
import com.pelvotra.java_express.rentalitem.ColBoxRental
import com.pelvotra.java_express.utils.ValidationText
import com.pelvotra.java_express.warehouse.SearchWareHouse
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BoxForm : AppCompatActivity() {

    private var sessionManager: SessionManager? = null
    private var validationText: ValidationText? = null

    /**
     * Created in assignView and shared by both date rows, so a second picker opens on whichever
     * day was chosen last.
     */
    private var myCalendar: Calendar? = null
    /**
     * One listener serves both date rows; idDateChoose tells updateLabel which row it is filling.
     */
    private var date: DatePickerDialog.OnDateSetListener? = null
    /**
     * Holds the images from one camera result only; onActivityResult clears it after reading the
     * first entry.
     */
    private val colImage = ArrayList<Image>()
    lateinit var snackbar: Snackbar
    internal var mBottomSheetDialog: Dialog? = null
    /**
     * Passed as the parent when inflating the loading layout, so the view is not attached to any
     * parent.
     */
    private var nullParent: ViewGroup? = null
    /**
     * Set to 1 before the camera starts; onActivityResult shows a new image only when it is 1.
     */
    private var clickImage = 0
    /**
     * 1 means the date-in row opened the picker, and 2 means the expiry row did.
     */
    private var idDateChoose = 0
    /**
     * Copied from the "Type" extra of a picker result: 1 is a member, 2 is a warehouse.
     */
    private var typeResulstData = 0

    /**
     * 1 creates a new record and 2 edits colBoxForm; any other value makes the submit button
     * validate and then send nothing.
     */
    private var typeRequest = 0;
    private var colBoxForm : ColBoxRental.Data? = null
    private var idMember = 0
    /**
     * Record id of the edited entry, sent as the first form part by updateData.
     */
    private var idRental = 0
    private var idWareHouse = 0
    private var nameWareHouse = ""

    /**
     * Local path of the camera image; it stays empty until a picture is taken, and it is required
     * only when creating.
     */
    private var imageKtp = ""
    /**
     * Both dates hold dd/MM/yyyy text from updateLabel; in edit mode they start with the stored
     * values of the record.
     */
    private var dateIn = ""
    private var dateExpired = ""

    /**
     * A single launcher serves both search screens, so the result is routed by its "Type" extra
     * and not by which row was tapped. Results other than RESULT_OK, or with no data, leave the
     * form unchanged.
     */
    var resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                // A missing "Type" extra reads as 0, which matches neither branch, so the result
                // is ignored.
                typeResulstData = data.getIntExtra("Type",0)

                if (typeResulstData == 1){
                    // Member chosen in SearchMember
                    val customerData = data.getParcelableExtra<ColMember.Data>("data")
                    findViewById<TextView>(R.id.TvBoxFormMember).text = customerData!!.name
                    findViewById<MaterialEditText>(R.id.EBoxFormNameCustomer).setText("${customerData!!.name}")
                    findViewById<MaterialEditText>(R.id.EBoxFormPhoneCustomer).setText("${customerData!!.phone}")
                    // The chosen member fills the label and the name and phone fields; those
                    // fields stay editable, so the values sent are whatever the user leaves there.
                    idMember = customerData.id!!
                }else  if (typeResulstData == 2){
                    // Warehouse chosen in SearchWareHouse
                    idWareHouse = data.getIntExtra("IdWareHouse",0)
                    nameWareHouse = data.getStringExtra("Name")!!
                    findViewById<TextView>(R.id.TvBoxFormWareHouse).text = nameWareHouse
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before the layout is set because assignView needs typeRequest and
        // colBoxForm; a failure here is only logged, so the screen still opens with typeRequest 0.
        try {
            val extras: Bundle? = intent.extras
            if (extras != null) {
                typeRequest = extras.getInt("TypeRequest")
                if (typeRequest == 2)  colBoxForm = extras.getParcelable("Data")
            }
        }catch (e : Exception) {
            Log.d("CheckBox","${e.message}")
        }
        sessionManager = SessionManager(this)
        validationText = ValidationText(this)
        // The layout must be set before assignView, because assignView looks up views by id.
        setContentView(R.layout.activity_box_form)

        assignView()

        // Action View
        findViewById<ImageView>(R.id.ImgBoxFormBack).setOnClickListener { finish() }
        // Attachment image from the camera
        findViewById<ImageView>(R.id.ImgBoxForm).setOnClickListener {
            clickImage = 1
            // ImagePicker delivers its result to onActivityResult, not to resultLauncher.
            ImagePicker.cameraOnly().start(this)
        }

        // Member
        findViewById<LinearLayout>(R.id.LnrBoxFormMember).setOnClickListener {
            val intent = Intent(this, SearchMember::class.java)
            resultLauncher.launch(intent)
        }

        // WareHouse
        findViewById<LinearLayout>(R.id.LnrBoxFormWareHouse).setOnClickListener {
            val intent = Intent(this, SearchWareHouse::class.java)
            resultLauncher.launch(intent)
        }
        // Date
        findViewById<LinearLayout>(R.id.LnrBoxFormDateIn).setOnClickListener {
            // The flag is set before the dialog opens, so the shared listener knows which row to
            // fill.
            idDateChoose = 1
            DatePickerDialog(this, date, myCalendar!!.get(Calendar.YEAR), myCalendar!!.get(
                    Calendar.MONTH), myCalendar!!.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<LinearLayout>(R.id.LnrBoxFormDateExpired).setOnClickListener {
            idDateChoose = 2
            DatePickerDialog(this, date, myCalendar!!.get(Calendar.YEAR), myCalendar!!.get(
                    Calendar.MONTH), myCalendar!!.get(Calendar.DAY_OF_MONTH)).show()
        }
        // Validate and submit
        findViewById<Button>(R.id.BtnBoxFormAction).setOnClickListener {
            // Checks run in order (date in, expiry, item number, image) and stop at the first
            // failure, which shakes and selects that view; each passing check clears the highlight
            // left by an earlier attempt.
            if (dateIn.isEmpty()) {
                val animation = AnimationUtils.loadAnimation(this, R.anim.shake)
                findViewById<LinearLayout>(R.id.LnrBoxFormDateIn).startAnimation(animation)
                findViewById<LinearLayout>(R.id.LnrBoxFormDateIn).isSelected = true
                findViewById<LinearLayout>(R.id.LnrBoxFormDateIn).isFocusable = true
                return@setOnClickListener
            }else{
                findViewById<LinearLayout>(R.id.LnrBoxFormDateIn).isSelected = false
                findViewById<LinearLayout>(R.id.LnrBoxFormDateIn).isFocusable = false
            }
            if (dateExpired.isEmpty()) {
                val animation = AnimationUtils.loadAnimation(this, R.anim.shake)
                findViewById<LinearLayout>(R.id.LnrBoxFormDateExpired).startAnimation(animation)
                findViewById<LinearLayout>(R.id.LnrBoxFormDateExpired).isSelected = true
                findViewById<LinearLayout>(R.id.LnrBoxFormDateExpired).isFocusable = true
                return@setOnClickListener
            }else{
                findViewById<LinearLayout>(R.id.LnrBoxFormDateExpired).isSelected = false
                findViewById<LinearLayout>(R.id.LnrBoxFormDateExpired).isFocusable = false
            }
            // valName returning true stops the submit, so no request is sent while the item number
            // fails validation.
            if (validationText!!.valName(findViewById<MaterialEditText>(R.id.EBoxFormNoItem))) return@setOnClickListener


            // The attachment image is required only when creating
            if (typeRequest == 1)
            // This inner if/else hangs off the typeRequest == 1 condition, so in edit mode the
            // image check and the clearing of its highlight are both skipped.
            if (imageKtp.isEmpty()) {
                val animation = AnimationUtils.loadAnimation(this, R.anim.shake)
                findViewById<ImageView>(R.id.ImgBoxForm).startAnimation(animation)
                findViewById<ImageView>(R.id.ImgBoxForm).isSelected = true
                findViewById<ImageView>(R.id.ImgBoxForm).isFocusable = true
                return@setOnClickListener
            }else{
                findViewById<ImageView>(R.id.ImgBoxForm).isSelected = false
                findViewById<ImageView>(R.id.ImgBoxForm).isFocusable = false
            }
            // Action Data
            if (typeRequest == 1) storeData()
            else if (typeRequest == 2) updateData()
        }
    }

    private fun assignView() {
        // The calendar starts at the current time, so the first picker opens on today.
        myCalendar = Calendar.getInstance()
        date =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar!![Calendar.YEAR] = year
                myCalendar!![Calendar.MONTH] = monthOfYear
                myCalendar!![Calendar.DAY_OF_MONTH] = dayOfMonth
                updateLabel()
            }

        // Edit mode copies the ids and both dates from the passed record and asserts each of them
        // non-null.
        if (typeRequest == 2){
            idMember = colBoxForm!!.idMember!!
            idRental = colBoxForm!!.id!!
            idWareHouse = colBoxForm!!.idWareHouse!!

            dateIn = colBoxForm!!.dateItemIn!!
            dateExpired = colBoxForm!!.dateItemExpired!!

            findViewById<TextView>(R.id.TvBoxFormMember).text = colBoxForm!!.nameCustomer!!
            findViewById<TextView>(R.id.TvBoxFormWareHouse).text = colBoxForm!!.wareHouseName!!

            findViewById<TextView>(R.id.TvBoxFormDateIn).text = colBoxForm!!.dateItemIn!!
            findViewById<TextView>(R.id.TvBoxFormDateExpired).text = colBoxForm!!.dateItemExpired!!

            findViewById<MaterialEditText>(R.id.EBoxFormNoItem).setText(colBoxForm!!.noItem)
            findViewById<MaterialEditText>(R.id.EBoxFormNameCustomer).setText(colBoxForm!!.nameCustomer)
            findViewById<MaterialEditText>(R.id.EBoxFormPhoneCustomer).setText(colBoxForm!!.phoneCustomer)
            // Loads the stored attachment into the image view and falls back to the camera icon
            // while loading or on error; imageKtp stays empty, so updateData sends no image unless
            // a new one is taken.
            Glide.with(this).load(colBoxForm!!.attachment)
                    .apply(RequestOptions().placeholder(R.drawable.ic_camera).error(R.drawable.ic_camera))
                    .into(findViewById<ImageView>(R.id.ImgBoxForm))
        }
    }

    // Store Data
    fun storeData() {
        // Sends every field as a form part plus the required image; the loading dialog shown here
        // is dismissed in BoxFormStoreDataClosure.
        messgeLoading()
        // Form parts
        val idUser = createPartFromString("${sessionManager!!.userId}")
        val idMember = createPartFromString("${idMember}")
        val dtIn = createPartFromString(dateIn)
        val dtEpr = createPartFromString(dateExpired)
        val noItem = createPartFromString("${findViewById<MaterialEditText>(R.id.EBoxFormNoItem).text}")
        val nameCustomer = createPartFromString("${findViewById<MaterialEditText>(R.id.EBoxFormNameCustomer).text}")
        val phoneCustomer = createPartFromString("${findViewById<MaterialEditText>(R.id.EBoxFormPhoneCustomer).text}")
        val idWareHouse = createPartFromString("${idWareHouse}")
        // Attachment image part
        var partImage: MultipartBody.Part? = null
        // Submit validation makes sure imageKtp is non-empty before this runs in create mode.
        val file = File(imageKtp)
        val requestImage = RequestBody.create(MediaType.parse("image/*"), file)
        partImage = MultipartBody.Part.createFormData("Attachment", file.name, requestImage)
        // The token from SessionManager goes in as a Bearer authorization value, and the argument
        // order must match storeBoxRental.
        JavaExpressConnection.GolekConn()
            .storeBoxRental(
                    "Bearer " + sessionManager!!.apiToken, noItem, idMember, idWareHouse, dtIn, dtEpr,
                    nameCustomer, phoneCustomer, idUser, partImage
            ).enqueue(BoxFormStoreDataClosure(this))
    }

    // Update Data
    fun updateData() {
        // Sends the same fields as storeData, but adds the record id, leaves out the user id, and
        // attaches the image only when a new one was taken.
        messgeLoading()
        // Attachment image part, sent only when a new image was taken
        var partImage: MultipartBody.Part? = null
        val id = createPartFromString("${idRental}")
        val idMember = createPartFromString("${idMember}")
        val dtIn = createPartFromString(dateIn)
        val dtEpr = createPartFromString(dateExpired)
        val noItem = createPartFromString("${findViewById<MaterialEditText>(R.id.EBoxFormNoItem).text}")
        val nameCustomer = createPartFromString("${findViewById<MaterialEditText>(R.id.EBoxFormNameCustomer).text}")
        val phoneCustomer = createPartFromString("${findViewById<MaterialEditText>(R.id.EBoxFormPhoneCustomer).text}")
        val idWareHouse = createPartFromString("${idWareHouse}")
        // An empty path leaves partImage null, which is passed to updateBoxRental as is.
        if (imageKtp != "" || imageKtp.isNotEmpty()) {
            val file = File(imageKtp)
            val requestImage = RequestBody.create(MediaType.parse("image/*"), file)
            partImage = MultipartBody.Part.createFormData("Attachment", file.name, requestImage)
        }

        JavaExpressConnection.GolekConn()
                .updateBoxRental(
                        "Bearer " + sessionManager!!.apiToken, id, noItem, idMember, idWareHouse, dtIn, dtEpr,
                        nameCustomer, phoneCustomer, partImage
                ).enqueue(BoxFormUpdateDataClosure(this))
    }

    /**
     * Wraps plain text as a multipart/form-data body so it can be sent as a form field; numbers
     * are first turned into text by string templates.
     */
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create(MultipartBody.FORM, descriptionString)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with ViewPump so inflated views pass through its interceptors;
        // newBase is asserted non-null.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    private fun messgeLoading() {
        // Builds a new dialog on each call and stores it in mBottomSheetDialog, which both
        // callbacks dismiss; it is cancelable, so the user can close it before the reply arrives.
        val view = LayoutInflater.from(this).inflate(R.layout.msg_loading, nullParent)
        mBottomSheetDialog = Dialog(this, R.style.MaterialDialogSheet)
        mBottomSheetDialog!!.setContentView(view)
        mBottomSheetDialog!!.setCancelable(true)
        // Sets full width, content height, and centered placement; this is done after
        // setContentView, on the dialog window.
        mBottomSheetDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        mBottomSheetDialog!!.window!!.setGravity(Gravity.CENTER)
        val tvMsgLoading = view.findViewById<TextView>(R.id.TvMsgLoading)
        tvMsgLoading.text = resources.getString(R.string.msg_loading_loing)
        mBottomSheetDialog!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only ImagePicker results are handled here, and only the first returned image is used;
        // clearing colImage afterwards keeps old images from piling up across later camera
        // results.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            colImage.addAll(ImagePicker.getImages(data!!))
            if (clickImage == 1)
                if (colImage.size > 0) {
                    val profileImage = colImage[0].path
                    imageKtp = profileImage!!
                    Glide.with(this)
                            .load(imageKtp)
                            .apply(RequestOptions().placeholder(R.drawable.elipze_bg_grey100).error(R.drawable.elipze_bg_grey100))
                            .into(findViewById<ImageView>(R.id.ImgBoxForm))
                }
            if (colImage.size > 0) colImage.clear()
        }
    }

    private fun updateLabel() {
        // Locale.US keeps the digits Western in the stored text; for example, day 5 of month index
        // 2 becomes "05/03/" followed by the four-digit year.
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        if (idDateChoose == 1){
            // The same formatted text goes to the label and to the field that is sent, so what is
            // shown matches what is sent.
            findViewById<TextView>(R.id.TvBoxFormDateIn).text = sdf.format(myCalendar!!.time)!!
            dateIn = sdf.format(myCalendar!!.time)
        }else if (idDateChoose == 2){
            findViewById<TextView>(R.id.TvBoxFormDateExpired).text = sdf.format(myCalendar!!.time)!!
            dateExpired = sdf.format(myCalendar!!.time)
        }
    }
}
