/*
 * Stand-in for the kotlin-android-extensions synthetic views of layout activity_rental_item (that compiler plugin no
 * longer runs): each property finds its view by id, as the class the layout gives it.
 */
package kotlinx.android.synthetic.main.activity_rental_item

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelvotra.java_express.R

val Activity.CrtRentalItem: CoordinatorLayout get() = findViewById(R.id.CrtRentalItem)
val Activity.RcvRentalItem: RecyclerView get() = findViewById(R.id.RcvRentalItem)
val Activity.PbrRentalItem: ProgressBar get() = findViewById(R.id.PbrRentalItem)
val Activity.FabRentalItem: FloatingActionButton get() = findViewById(R.id.FabRentalItem)
val Activity.ImgRentalItemBack: ImageView get() = findViewById(R.id.ImgRentalItemBack)
