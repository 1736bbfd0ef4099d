package com.pelvotra.java_express.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.R

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [FrgSetting.newInstance] factory method to
 * create an instance of this fragment.
 */
class FrgSetting : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null

    private var sessionManager: SessionManager? = null

    private var tvName: TextView? = null
    private var tvUserName: TextView? = null
    private var tvDepartment: TextView? = null
    private var tvLogout: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sessionManager = activity?.let { SessionManager(it) }

        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v : View = inflater.inflate(R.layout.fragment_setting, container, false)

        assignView(v)

        tvLogout!!.setOnClickListener {
            askClose().show()
        }

        return v
    }

    fun assignView(v: View) {
        tvName = v.findViewById<View>(R.id.TvFrgSettingName) as TextView
        tvUserName = v.findViewById<View>(R.id.TvFrgSettingUsername) as TextView
        tvDepartment = v.findViewById<View>(R.id.TvFrgSettingDepartment) as TextView
        tvLogout = v.findViewById<View>(R.id.TvFrgSettingLogout) as TextView

        if (sessionManager!!.isLoggedIn) {
            tvName!!.text = sessionManager!!.userName
            tvUserName!!.text = sessionManager!!.userName
            tvDepartment!!.text = ""
        }
    }

    fun askClose(): AlertDialog {
        val admin: AlertDialog

        admin = AlertDialog.Builder(activity)
            .setTitle("Keluar")
            .setMessage("Yakin Ingin Keluar Dari Aplikasi")
            .setIcon(R.drawable.logo_full_circle)
            .setPositiveButton("Keluar",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    sessionManager!!.setLogOut()
                    activity?.finish()
                })
            .setNegativeButton("Batal",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            .create()

        return admin
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment FrgSetting.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FrgSetting().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
