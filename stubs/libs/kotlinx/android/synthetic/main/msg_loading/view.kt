/*
 * Stand-in for the kotlin-android-extensions synthetic views of layout msg_loading (that compiler plugin no
 * longer runs): each property finds its view by id, as the class the layout gives it.
 */
package kotlinx.android.synthetic.main.msg_loading.view

import android.view.View
import android.widget.TextView
import com.pelvotra.java_express.R

val View.TvMsgLoading: TextView get() = findViewById(R.id.TvMsgLoading)
