/*
 * Shows locker rental records in a RecyclerView, one col_loker_rental row per record, and works on
 * a private copy of the data. Binding fills the date, box code, customer, phone, last payment and
 * warehouse text. A bottom status line is shown only when there is a date-out value. The
 * attachment image loads through Glide. Tapping a row hands the record to the owning fragment.
 * animateTo reconciles the list with a new one through remove, insert and move notifications,
 * setItem appends a batch, and removeAllData clears it.
 */
package com.pelvotra.java_express.loker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelvotra.java_express.R

class AdpLokerRental(moviesList: ArrayList<ColLokerRental.Data>, context: Context
                     , fragment: Fragment) : RecyclerView.Adapter<AdpLokerRental.MyViewHolder>() {

    /**
     * Filled in init with a copy of the constructor list, so changes made here stay out of the
     * caller's list.
     */
    private var moviesList: ArrayList<ColLokerRental.Data>
    private val mcontext: Context = context
    private val mfragment: Fragment = fragment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.col_loker_rental, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val coldata = moviesList[position]
        // Every field here is read with !!, so a null date, box code, name, phone, last-pay date
        // or warehouse name throws NullPointerException during binding.
        holder.tvDate.text = coldata.dateItemIn!!
        holder.tvBoxCode.text = coldata.noLoker!!
        holder.tvMember.text = coldata.nameCustomer!!
        holder.tvPhone.text = coldata.phoneCustomer!!
        holder.tvExpired.text = "Pay:${coldata.dateLastPay!!}"
        holder.tvWareHouse.text = "GD :${coldata.wareHouseName!!}"

        // Visibility is set in both branches because a reused holder may still show the bottom row
        // from an earlier record.
        if (coldata.statusDateOut.isNullOrEmpty()){
            holder.lnrDataBottom.visibility = View.GONE
        }else{
            holder.tvDateStatus.text = coldata.statusDateOut!!
            holder.lnrDataBottom.visibility = View.VISIBLE
        }

        // The grey drawable shows while the attachment loads and also if loading fails. Corners
        // are rounded with a radius of 1 pixel.
        Glide.with(mcontext)
                .load(coldata.attachment)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(1))
                        .placeholder(R.drawable.elipze_bg_grey)
                        .error(R.drawable.elipze_bg_grey))
                .into(holder.img)

        // Only a fragment of type FrgLoker receives the tap, through dialogBottomBox; with any
        // other fragment the click does nothing.
        holder.lnrData.setOnClickListener {
            if (mfragment is FrgLoker)
                mfragment.dialogBottomBox(coldata)
        }
    }

    override fun getItemCount(): Int {
        return moviesList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lnrData: LinearLayout = view.findViewById(R.id.LnrColLokerRental)
        val lnrDataBottom: LinearLayout = view.findViewById(R.id.LnrColLokerRentalBottom)
        var tvDate: TextView = view.findViewById(R.id.TvColLokerRentalDate)
        var tvMember: TextView = view.findViewById(R.id.TvColLokerRentalMember)
        var tvBoxCode: TextView = view.findViewById(R.id.TvColLokerRentalBox)
        var tvPhone: TextView = view.findViewById(R.id.TvColLokerRentalMemberPhone)
        var tvExpired: TextView = view.findViewById(R.id.TvColLokerRentalMemberExpired)
        var tvWareHouse: TextView = view.findViewById(R.id.TvColLokerRentalWarehouse)
        var tvDateStatus: TextView = view.findViewById(R.id.TvColLokerRentalBottom)
        var img: ImageView = view.findViewById(R.id.ImgColLokerRental)

    }

    /**
     * The order is needed: removals leave only kept items, additions then slot new ones in at
     * their target indices, and moves fix what remains. Example: old [A,B] and new [B,X,A] removes
     * nothing, inserts X at 1 to give [A,X,B], then moves B from 2 to 0 to give [B,A,X] and A from
     * 1 to 2 to give [B,X,A].
     */
    fun animateTo(models: List<ColLokerRental.Data>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ColLokerRental.Data>) {
        // Going backward keeps the indices not yet visited valid after each removeAt.
        for (i in moviesList.indices.reversed()) {
            val model = moviesList[i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<ColLokerRental.Data>) {
        // Ascending order means the earlier new items are already in place, so each insert index
        // matches the item's final position among them.
        for (i in newModels.indices) {
            val model = newModels[i]
            if (!moviesList.contains(model)) {
                addItem(i, model)
            }
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<ColLokerRental.Data>) {
        // For each target index, the item's current index is looked up again, because every
        // earlier move shifts the list.
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = moviesList.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    private fun removeItem(position: Int): ColLokerRental.Data {
        val model = moviesList.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ColLokerRental.Data) {
        moviesList.add(position, model)
        notifyItemInserted(position)
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = moviesList.removeAt(fromPosition)
        moviesList.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Appends to the end, with a notification for the new range only. Example: 4 existing rows
     * plus 2 new ones announce positions 4 and 5.
     */
    fun setItem(u: List<ColLokerRental.Data>) {
        val previousDataSize: Int = itemCount
        moviesList.addAll(u)
        notifyItemRangeInserted(previousDataSize, u.size)
    }

    /**
     * A full refresh is sent because every position disappears at once.
     */
    fun removeAllData() {
        moviesList.clear()
        notifyDataSetChanged()

    }

    init {
        this.moviesList = ArrayList(moviesList)
    }
}
