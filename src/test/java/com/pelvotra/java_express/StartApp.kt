package com.pelvotra.java_express

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvotra.java_express.connection.JavaExpressConnection
import org.junit.Test

/**
 * The app's start here (see the README): runs MainActivity, the launcher activity, under Robolectric
 * against the stub server and prints what its first screen holds. Maven runs it only when asked:
 * mvn -q test -Dtest=StartApp
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val main = launch(MainActivity::class.java)
        println("${main.title} - ${main.javaClass.simpleName}, server ${JavaExpressConnection.baseUrl}")
        show(main.findViewById(R.id.CrtMainActivity)!!)
    }

    private fun show(view: View) {
        if (view.isClickable && view.id != View.NO_ID) {
            println("  [clickable] ${view.resources.getResourceEntryName(view.id)} ${view.contentDescription ?: ""}")
        }
        if (view is TextView && view.text.isNotEmpty()) println("    ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
