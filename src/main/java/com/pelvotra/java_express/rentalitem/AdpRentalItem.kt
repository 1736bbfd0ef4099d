/*
 * Shows box-rental records in a RecyclerView, each row holding dates, customer name and phone,
 * item number and a rounded Glide image. Every change edits the adapter's own list and then sends
 * the matching notify call. animateTo reconciles that list with a new one by removals, then
 * additions, then moves, matching rows by equals.
 */
package com.pelvotra.java_express.rentalitem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelvotra.java_express.R

import java.util.ArrayList

class AdpRentalItem internal constructor(moviesList: ArrayList<ColBoxRental.Data>, context: Context) : RecyclerView.Adapter<AdpRentalItem.MyViewHolder>() {

    /**
     * Copied from the constructor argument, so later changes to the caller's list do not reach the
     * adapter.
     */
    private var moviesList: ArrayList<ColBoxRental.Data>? = ArrayList(moviesList)
    private val mcontext: Context = context

    inner class MyViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val lnrData: LinearLayout = view.findViewById(R.id.LnrColBoxRental)
        var tvDate: TextView = view.findViewById(R.id.TvColBoxRentalDate)
        var tvMember: TextView = view.findViewById(R.id.TvColBoxRentalMember)
        var tvBoxCode: TextView = view.findViewById(R.id.TvColBoxRentalBox)
        var tvPhone: TextView = view.findViewById(R.id.TvColBoxRentalMemberPhone)
        var tvExpired: TextView = view.findViewById(R.id.TvColBoxRentalMemberExpired)
        var img: ImageView = view.findViewById(R.id.ImgColBoxRental)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdpRentalItem.MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.col_box_rental, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdpRentalItem.MyViewHolder, position: Int) {
        val data = moviesList!![position]

        // Each !! throws a NullPointerException when that field is null, so every bound record
        // must carry all five values.
        holder.tvDate.text = data.dateItemIn!!
        holder.tvBoxCode.text = data.noItem!!
        holder.tvMember.text = data.nameCustomer!!
        holder.tvPhone.text = data.phoneCustomer!!
        holder.tvExpired.text = data.dateItemExpired!!

        // Corners are rounded by 14 pixels, and the grey shape shows while loading and when the
        // load fails.
        Glide.with(mcontext).load(data.attachment)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(14))
                        .placeholder(R.drawable.elipze_bg_grey)
                        .error(R.drawable.elipze_bg_grey))
                .into(holder.img)

        holder.lnrData.setOnClickListener { }
    }

    override fun getItemCount(): Int {
        return moviesList?.size ?: 0
    }

    fun animateTo(models: List<ColBoxRental.Data>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ColBoxRental.Data>) {
        // Walks backward so removing index i does not shift indexes still to check; with rows
        // A,B,C and new list [B], C at 2 and then A at 0 are removed.
        for (i in moviesList!!.size - 1 downTo 0) {
            val model = moviesList!![i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<ColBoxRental.Data>) {
        val count = newModels.size
        // Inserts each missing model at its index in the new list, and the move pass that follows
        // fixes any order still left.
        for (i in 0 until count) {
            val model = newModels[i]
            if (!moviesList!!.contains(model)) {
                addItem(i, model)
            }
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<ColBoxRental.Data>) {
        // With the copy [B,A] and new list [A,B], toPosition 1 finds B at 0 and moves it there,
        // giving [A,B].
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = moviesList!!.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    private fun removeItem(position: Int): ColBoxRental.Data {
        val model = moviesList!!.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ColBoxRental.Data) {
        moviesList!!.add(position, model)
        notifyItemInserted(position)
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = moviesList!!.removeAt(fromPosition)
        moviesList!!.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun setItem(u: List<ColBoxRental.Data>) {
        // Reads the old size first so the inserted range starts right after the existing rows.
        val before = itemCount
        moviesList!!.addAll(u)
        notifyItemRangeInserted(before, u.size)
    }

    fun removeAllData() {
        moviesList!!.clear()
        notifyDataSetChanged()
    }
}
