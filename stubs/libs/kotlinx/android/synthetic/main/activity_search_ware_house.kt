/*
 * Stand-in for the kotlin-android-extensions synthetic views of layout activity_search_ware_house (that compiler plugin no
 * longer runs): each property finds its view by id, as the class the layout gives it.
 */
package kotlinx.android.synthetic.main.activity_search_ware_house

import android.app.Activity
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvotra.java_express.R

val Activity.CrtSearchWareHouse: CoordinatorLayout get() = findViewById(R.id.CrtSearchWareHouse)
val Activity.RcvSearchWareHouse: RecyclerView get() = findViewById(R.id.RcvSearchWareHouse)
val Activity.PbrSearchWareHouse: ProgressBar get() = findViewById(R.id.PbrSearchWareHouse)
