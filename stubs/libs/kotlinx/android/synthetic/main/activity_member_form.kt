/*
 * Stand-in for the kotlin-android-extensions synthetic views of layout activity_member_form (that compiler plugin no
 * longer runs): each property finds its view by id, as the class the layout gives it.
 */
package kotlinx.android.synthetic.main.activity_member_form

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelvotra.java_express.R
import com.rengwuxian.materialedittext.MaterialEditText

val Activity.CrtMemberForm: CoordinatorLayout get() = findViewById(R.id.CrtMemberForm)
val Activity.ImgRentalItemBack: ImageView get() = findViewById(R.id.ImgRentalItemBack)
val Activity.ImgMemberFormKtp: ImageView get() = findViewById(R.id.ImgMemberFormKtp)
val Activity.EMemberFormName: MaterialEditText get() = findViewById(R.id.EMemberFormName)
val Activity.EMemberFormKtp: MaterialEditText get() = findViewById(R.id.EMemberFormKtp)
val Activity.BtnMemberFormAction: Button get() = findViewById(R.id.BtnMemberFormAction)
