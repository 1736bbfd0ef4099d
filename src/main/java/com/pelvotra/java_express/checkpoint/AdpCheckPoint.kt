/*
 * Shows member point history in a RecyclerView, one row per entry with its date, points and box
 * code. The adapter works on its own copy of the list. Every mutating method changes that copy
 * first and then sends the matching notify call, which keeps rows and data in step. animateTo
 * reconciles the list with a new one, setItem appends, and removeAllData clears.
 */
package com.pelvotra.java_express.checkpoint

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvotra.java_express.R

class AdpCheckPoint(
    moviesList: java.util.ArrayList<ColMemberPointHistory>,
    context: Context
) : RecyclerView.Adapter<AdpCheckPoint.MyViewHolder>() {
    private var moviesList: java.util.ArrayList<ColMemberPointHistory>
    private val mcontext: Context = context

    init {
        // Because the list is copied, changes made here never alter the caller's list, and later
        // changes to the caller's list never reach the adapter.
        this.moviesList = ArrayList(moviesList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.col_check_point, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = moviesList[position]
        // createAt, point and boxCode must be non-null, or binding throws here.
        holder.tvDate.setText(model.createAt!!)
        holder.tvPon.setText(model.point!!.toString() + " Poin")
        holder.tvBox.setText(model.boxCode!!)
        holder.lnrData.setOnClickListener { i: View? -> }
    }

    override fun getItemCount(): Int {
        return moviesList.size
    }

    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val lnrData: LinearLayout
        var tvDate: TextView
        var tvBox: TextView
        var tvPon: TextView

        init {
            lnrData = view.findViewById(R.id.LnrColCheckPointBoxCode)

            tvDate = view.findViewById(R.id.TvColCheckPointDate)
            tvBox = view.findViewById(R.id.TvColCheckPointBoxCode)
            tvPon = view.findViewById(R.id.TvColCheckPoint)
        }
    }

    /**
     * Runs removals, then additions, then moves, matching items with ColMemberPointHistory's
     * equals. Example: current [A,B,C] and new [C,A]. The removal step drops B, giving [A,C].
     * Nothing is added. Moving A from 0 to 1 then gives [C,A].
     */
    fun animateTo(models: List<ColMemberPointHistory>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ColMemberPointHistory>) {
        // Walking backwards keeps the indices of items not yet visited valid after a removal.
        for (i in moviesList.indices.reversed()) {
            val model = moviesList[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<ColMemberPointHistory>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model = newModels[i]
            if (!moviesList.contains(model)) {
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<ColMemberPointHistory>) {
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = moviesList.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    private fun removeItem(position: Int): ColMemberPointHistory {
        val model = moviesList.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ColMemberPointHistory) {
        moviesList.add(position, model)
        notifyItemInserted(position)
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = moviesList.removeAt(fromPosition)
        moviesList.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun setItem(u: List<ColMemberPointHistory>) {
        // The old count is taken before adding, so the reported range starts at the first new row.
        // With 3 rows and 2 new items, rows 3 and 4 are reported as inserted.
        val k = itemCount
        moviesList.addAll(u)
        notifyItemRangeInserted(k, u.size)
    }

    fun removeAllData() {
        moviesList.clear()
        notifyDataSetChanged()
    }
}
