/*
 * Shows the rental item form layout; tapping its member row opens the member search screen with a
 * plain startActivity, so no result comes back into this screen.
 */
package com.pelvotra.java_express.rentalitem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelvotra.java_express.R
import com.pelvotra.java_express.member.SearchMember
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class RentalItemForm : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rental_item_form)

        findViewById<LinearLayout>(R.id.LnrRentalItemFormMember)
            .setOnClickListener {

                val intent = Intent(this, SearchMember::class.java)
                startActivity(intent)
            }

    }

    /**
     * Wraps the base context with ViewPump so this screen's view inflation goes through ViewPump;
     * the !! makes a null base context throw here.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
