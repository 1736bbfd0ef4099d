/*
 * Stand-in for the kotlin-android-extensions synthetic views of layout activity_loker_rental_form (that compiler plugin no
 * longer runs): each property finds its view by id, as the class the layout gives it.
 */
package kotlinx.android.synthetic.main.activity_loker_rental_form

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvotra.java_express.R
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * Each property here calls findViewById on every read, whereas the kotlin-android-extensions
 * plugin caches the views it finds in the activity.
 */
val Activity.ImgLokerRentalFormBack: ImageView get() = findViewById(R.id.ImgLokerRentalFormBack)
val Activity.ImgLokerRentalForm: ImageView get() = findViewById(R.id.ImgLokerRentalForm)
val Activity.LnrLokerRentalFormMember: LinearLayout get() = findViewById(R.id.LnrLokerRentalFormMember)
val Activity.LnrLokerRentalFormLoker: LinearLayout get() = findViewById(R.id.LnrLokerRentalFormLoker)
val Activity.LnrLokerRentalFormDateIn: LinearLayout get() = findViewById(R.id.LnrLokerRentalFormDateIn)
val Activity.TvLokerRentalFormMember: TextView get() = findViewById(R.id.TvLokerRentalFormMember)
val Activity.TvLokerRentalFormLoker: TextView get() = findViewById(R.id.TvLokerRentalFormLoker)
val Activity.TvLokerRentalFormDateIn: TextView get() = findViewById(R.id.TvLokerRentalFormDateIn)
val Activity.ELokerRentalFormNameCustomer: MaterialEditText get() = findViewById(R.id.ELokerRentalFormNameCustomer)
val Activity.ELokerRentalFormPhoneCustomer: MaterialEditText get() = findViewById(R.id.ELokerRentalFormPhoneCustomer)
val Activity.ELokerRentalFormDp: MaterialEditText get() = findViewById(R.id.ELokerRentalFormDp)
val Activity.BtnLokerRentalFormAction: Button get() = findViewById(R.id.BtnLokerRentalFormAction)
