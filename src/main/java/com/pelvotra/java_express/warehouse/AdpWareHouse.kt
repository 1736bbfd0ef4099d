/*
 * Warehouse list adapter showing each entry's name and location. It keeps its own copy of the
 * given list, and every change goes through animateTo, addItem, setItem or removeAllData, each
 * editing that copy before sending the matching notify call. Tapping a row hands that entry to the
 * hosting SearchWareHouse screen through selData.
 */
package com.pelvotra.java_express.warehouse

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvotra.java_express.R

class AdpWareHouse(moviesList: ArrayList<ColWareHouse>, context: Context) :
    RecyclerView.Adapter<AdpWareHouse.MyViewHolder>() {
    private var moviesList: ArrayList<ColWareHouse>? = null
    private val mcontext: Context?

    init {
        // Copying means later edits to the caller's list don't reach the adapter, and this
        // adapter's edits don't reach the caller.
        this.moviesList = ArrayList(moviesList)
        mcontext = context
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lnrData: LinearLayout
        var tvName: TextView
        var tvLoc: TextView

        init {
            lnrData = view.findViewById<View>(R.id.LnrColBoxWareHouse) as LinearLayout
            tvName = view.findViewById<View>(R.id.TvColBoxWareHouseName) as TextView
            tvLoc = view.findViewById<View>(R.id.TvColBoxWareHouseLocation) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.col_warehouse, parent, false)
        return MyViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val coldata = moviesList!![position]
        // A null name throws here, while a null location is passed straight to the text view.
        val name = coldata.name!!
        holder.tvName.text = name
        holder.tvLoc.text = coldata.location
        holder.lnrData.setOnClickListener {
            // Only a SearchWareHouse context receives the tap; with any other context the click
            // does nothing.
            if (mcontext is SearchWareHouse) mcontext.selData(coldata)
        }
    }

    override fun getItemCount(): Int {
        return if (moviesList != null) moviesList!!.size else 0
    }

    /**
     * The order matters: removals first, then additions at their target index, then moves. Entries
     * match by equals, which ColWareHouse leaves as object identity. Example: old [A,B,C] to new
     * [C,D]: removing B and A leaves [C], adding D at 1 gives [C,D], and no moves are needed.
     */
    fun animateTo(models: List<ColWareHouse>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ColWareHouse>) {
        // Walks backwards so each removal leaves the indices still to be checked unchanged.
        for (i in moviesList!!.size - 1 downTo 0) {
            val model = moviesList!![i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<ColWareHouse>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model = newModels[i]
            if (!moviesList!!.contains(model)) {
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<ColWareHouse>) {
        // Moves each shared entry from its current index to its index in newModels, skipping
        // entries already in place.
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = moviesList!!.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    private fun removeItem(position: Int): ColWareHouse {
        val model = moviesList!!.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ColWareHouse) {
        moviesList!!.add(position, model)
        notifyItemInserted(position)
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = moviesList!!.removeAt(fromPosition)
        moviesList!!.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItem(u: List<ColWareHouse>) {
        // New entries are appended after the current last row, and only that inserted range is
        // notified.
        val previousDataSize = itemCount
        moviesList!!.addAll(u)
        notifyItemRangeInserted(previousDataSize, u.size)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeAllData() {
        moviesList!!.clear()
        // Clearing changes every position, so the whole list is redrawn.
        notifyDataSetChanged()
    }
}
