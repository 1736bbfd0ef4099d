/*
 * Shows box rental records in a RecyclerView list, each row with dates, customer, box code,
 * warehouse, an optional status strip and a rounded image loaded by Glide. The adapter keeps its
 * own copy of the list. Callers change it by appending a page with setItem, clearing it with
 * removeAllData, or moving it to a new list with animateTo. animateTo does removals, then
 * additions, then moves, so each step can rely on the previous one. A tap on a row opens a bottom
 * dialog for that record, but only when the host fragment is FrgBox.
 */
package com.pelvotra.java_express.box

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
import com.pelvotra.java_express.rentalitem.ColBoxRental

class AdpFrgBox(moviesList: ArrayList<ColBoxRental.Data>, private val mcontext: Context,
               private val mfragment: Fragment):
    RecyclerView.Adapter<AdpFrgBox.MyViewHolder>() {

    /**
     * The list is copied here, so adding, removing and moving rows never changes the list the
     * caller passed in.
     */
    private var moviesList: ArrayList<ColBoxRental.Data>? = ArrayList(moviesList)

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lnrData: LinearLayout = view.findViewById(R.id.LnrColBoxRental)
        val lnrDataBottom: LinearLayout = view.findViewById(R.id.LnrColBoxRentalBottom)
        var tvDate: TextView = view.findViewById(R.id.TvColBoxRentalDate)
        var tvMember: TextView = view.findViewById(R.id.TvColBoxRentalMember)
        var tvBoxCode: TextView = view.findViewById(R.id.TvColBoxRentalBox)
        var tvPhone: TextView = view.findViewById(R.id.TvColBoxRentalMemberPhone)
        var tvExpired: TextView = view.findViewById(R.id.TvColBoxRentalMemberExpired)
        var tvWareHouse: TextView = view.findViewById(R.id.TvColBoxRentalWarehouse)
        var tvDateStatus : TextView = view.findViewById(R.id.TvColBoxRentalBottom)
        var img : ImageView = view.findViewById(R.id.ImgColBoxRental)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.col_box_rental, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val coldata: ColBoxRental.Data = moviesList!![position]

        // These fields are unwrapped with !!, so a record with a null date, code, name, phone,
        // expiry or warehouse throws while its row is bound.
        holder.tvDate.text = coldata.dateItemIn!!
        holder.tvBoxCode.text = coldata.noItem!!
        holder.tvMember.text = coldata.nameCustomer!!
        holder.tvPhone.text = coldata.phoneCustomer!!
        holder.tvExpired.text = "Exp:" + coldata.dateItemExpired!!
        holder.tvWareHouse.text = "GD :" + coldata.wareHouseName!!

        // Both branches set visibility because holders are reused; without GONE, a status strip
        // from an earlier record would stay visible.
        if (coldata.statusDateOut == null || coldata.statusDateOut!!.isEmpty()) {
            holder.lnrDataBottom.visibility = View.GONE
        } else {
            holder.tvDateStatus.text = coldata.statusDateOut!!
            holder.lnrDataBottom.visibility = View.VISIBLE
        }

        // The image gets 14-pixel rounded corners, and the grey drawable shows while it loads and
        // when loading fails.
        Glide.with(mcontext).load(coldata.attachment)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(14)
                ).placeholder(R.drawable.elipze_bg_grey).error(R.drawable.elipze_bg_grey)
            )            .into(holder.img)
        holder.lnrData.setOnClickListener {
            // The click does nothing when the adapter sits in any fragment other than FrgBox.
            if (mfragment is FrgBox) {
                mfragment.dialogBottomBox(coldata)
            }
        }
    }

    override fun getItemCount(): Int {
        return moviesList?.size?:0
    }

    // Brings the list to the given models by removing, adding and moving items with animations
    fun animateTo(models: List<ColBoxRental.Data>) {
        // Example: the current list is [A,B,C] and models is [C,A,D]. Removals drop B, giving
        // [A,C]. Additions put D at index 2, giving [A,C,D]. Moves go from the end: A moves from
        // index 0 to index 1, giving [C,A,D].
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ColBoxRental.Data>) {
        // The loop runs backwards so that removing index i does not shift the rows still to be
        // checked.
        for (i in moviesList!!.size - 1 downTo 0) {
            val model: ColBoxRental.Data = moviesList!![i]
            // Items are matched with the equals of Data, in contains here and in indexOf during
            // moves.
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<ColBoxRental.Data>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model: ColBoxRental.Data = newModels[i]
            if (!moviesList!!.contains(model)) {
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<ColBoxRental.Data>) {
        // For each target slot, the item's current index is looked up again, because earlier moves
        // shift the rows.
        for (toPosition in newModels.indices.reversed()) {
            val model: ColBoxRental.Data = newModels[toPosition]
            val fromPosition = moviesList!!.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    private fun removeItem(position: Int): ColBoxRental.Data {
        val model: ColBoxRental.Data = moviesList!!.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ColBoxRental.Data) {
        moviesList!!.add(position, model)
        notifyItemInserted(position)
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model: ColBoxRental.Data = moviesList!!.removeAt(fromPosition)
        moviesList!!.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun setItem(u: List<ColBoxRental.Data>) {
        // Rows are appended at the end. With 5 rows and 3 new ones, the insert is reported at
        // positions 5 to 7.
        val lstart = itemCount
        moviesList!!.addAll(u)
        notifyItemRangeInserted(lstart, u.size)
    }

    fun removeAllData() {
        moviesList!!.clear()
        // After clearing, every row is invalidated, because no single removed range is reported.
        notifyDataSetChanged()
    }


}
