/*
 * Stand-in for the kotlin-android-extensions synthetic views of layout activity_login (that compiler plugin no
 * longer runs): each property finds its view by id, as the class the layout gives it.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import com.pelvotra.java_express.R
import com.rengwuxian.materialedittext.MaterialEditText

val Activity.MeLoginUserName: MaterialEditText get() = findViewById(R.id.MeLoginUserName)
val Activity.MeLoginPassword: MaterialEditText get() = findViewById(R.id.MeLoginPassword)
