/*
 * Shows a list of locker records in a RecyclerView and keeps its own private copy of the data.
 * Rows are inflated from col_loker and bound one record per position. Tapping a row passes that
 * record to the host screen. The list can change in three ways: animateTo reconciles it to a new
 * list through single-item remove, insert and move notifications, setItem appends a batch, and
 * removeAllData clears everything.
 */
package com.pelvotra.java_express.loker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvotra.java_express.R

class AdpLoker(moviesList: ArrayList<ColLoker.Data>, context: Context) : RecyclerView.Adapter<AdpLoker.MyViewHolder>() {

    /**
     * Filled in init with a copy of the constructor list, so adds, removes and moves here never
     * change the caller's list.
     */
    private var moviesList: ArrayList<ColLoker.Data>
    private val mcontext: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.col_loker, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val coldata = moviesList[position]
        // Both values use !!, so a null noLoker or wareHouseName throws NullPointerException
        // during binding.
        holder.tvNo.text = coldata.noLoker!!
        holder.tvWareHouse.text = coldata.wareHouseName!!

        val status = coldata.status
        // Only a status of exactly 1 gets the green background; null, 0 or any other value gets
        // the primary one. Both branches set a drawable because holders are reused.
        if (status == null || status != 1) {
            holder.lnrDataStatus.setBackgroundResource(R.drawable.elipze_bg_primary_custome)
        } else {
            holder.lnrDataStatus.setBackgroundResource(R.drawable.elipze_bg_green_custome)
        }

        // The click reaches the host only when the context is a Loker; in any other context it
        // does nothing.
        holder.lnrData.setOnClickListener {
            if (mcontext is Loker)
                mcontext.selData(coldata)
        }
    }

    override fun getItemCount(): Int {
        return moviesList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lnrData: LinearLayout = view.findViewById(R.id.LnrColLoker)
        val lnrDataStatus: LinearLayout = view.findViewById(R.id.LnrColLokerStatus)
        var tvNo: TextView = view.findViewById(R.id.TvColLokerNoLoker)
        var tvWareHouse: TextView = view.findViewById(R.id.TvColLokerWareHouse)

    }

    /**
     * Removals run first, then additions, then moves. Example: old [A,B,C] and new [C,A] removes B
     * to give [A,C], adds nothing, then moves A from 0 to 1 to give [C,A]. Matching relies on
     * equals of Data.
     */
    fun animateTo(models: List<ColLoker.Data>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ColLoker.Data>) {
        // Walks backward so that each removal does not shift the indices still to be visited.
        for (i in moviesList.indices.reversed()) {
            val model = moviesList[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<ColLoker.Data>) {
        for (i in newModels.indices) {
            val model = newModels[i]
            if (!moviesList.contains(model)) {
                addItem(i, model)
            }
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<ColLoker.Data>) {
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = moviesList.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    private fun removeItem(position: Int): ColLoker.Data {
        val model = moviesList.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ColLoker.Data) {
        moviesList.add(position, model)
        notifyItemInserted(position)
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = moviesList.removeAt(fromPosition)
        moviesList.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Appends rather than replaces. With 5 rows and 3 new ones, positions 5 to 7 are announced.
     */
    fun setItem(u: List<ColLoker.Data>) {
        val previousDataSize: Int = itemCount
        moviesList.addAll(u)
        notifyItemRangeInserted(previousDataSize, u.size)
    }

    fun removeAllData() {
        moviesList.clear()
        notifyDataSetChanged()

    }

    init {
        this.moviesList = ArrayList(moviesList)
    }
}
