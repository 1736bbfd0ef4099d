/*
 * Admin home screen: a bottom navigation bar swaps one fragment per menu item into the
 * FrmMainAdmin container, starting on the box list. The context is wrapped by ViewPump so it can
 * take part in view inflation.
 */
package com.pelvotra.java_express

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvotra.java_express.box.FrgBox
import com.pelvotra.java_express.loker.FrgLoker
import com.pelvotra.java_express.member.FrgMember
import com.pelvotra.java_express.setting.FrgSetting
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class MainActivityAdmin : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_admin)

        // Returning true marks the tapped item as selected, and each tap builds a new fragment
        // instance.
        findViewById<BottomNavigationView>(R.id.BnvMainAdmin).setOnItemSelectedListener {
            showFragment(it.itemId)
            true
        }
        // On recreation the fragment manager restores the shown fragment itself, so only a first
        // start picks the box tab.
        if (savedInstanceState == null) showFragment(R.id.MnuMainAdminBox)
    }

    private fun showFragment(menuId: Int) {
        // Any id other than the three listed, the box item included, falls back to the box list.
        val fragment = when (menuId) {
            R.id.MnuMainAdminLoker -> FrgLoker.newInstance("", "")
            R.id.MnuMainAdminMember -> FrgMember.newInstance("", "")
            R.id.MnuMainAdminSetting -> FrgSetting.newInstance("", "")
            else -> FrgBox.newInstance("", "")
        }
        supportFragmentManager.beginTransaction().replace(R.id.FrmMainAdmin, fragment).commit()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
