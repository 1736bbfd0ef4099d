/*
 * Shows member records as a list, one col_member row each, with three text fields and a rounded
 * image loaded by Glide. The adapter works on its own copy of the records, and each mutator
 * changes that copy and then sends the matching notify call, so RecyclerView positions stay in
 * step with it. animateTo reshapes the shown list toward a target list. A tap on a row goes to the
 * owning fragment when that fragment is a FrgMember.
 */
package com.pelvotra.java_express.member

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

class AdpMember
// ============================================================================
// add data to adapter
// ============================================================================
    (moviesList: ArrayList<ColMember.Data>, context: Context, fragment: Fragment) : androidx.recyclerview.widget.RecyclerView.Adapter<AdpMember.MyViewHolder>() {

    // Copied from the constructor argument, so later changes to the caller's list do not reach the
    // adapter; only the methods below change it.
    private var moviesList: ArrayList<ColMember.Data>? = ArrayList<ColMember.Data>(moviesList)
    private val mcontext: Context = context
    private val mfragment: Fragment = fragment

    // ============================================================================
    // Get Variable from RecyclerView col_member.xml
    // ============================================================================
    inner class MyViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        var tvKtp: TextView = view.findViewById(R.id.TvColMemberKtp)
        var tvName: TextView = view.findViewById(R.id.TvColMemberName)
        var tvPhone: TextView = view.findViewById(R.id.TvColMemberPhone)
        var imgKtp: ImageView = view.findViewById(R.id.ImgColMemberKtp)
        val lnrData: LinearLayout = view.findViewById(R.id.LnrColMember)
    }

    // ============================================================================
    // Inflating recycler view item layout (col_member.xml)
    // ============================================================================
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.col_member, parent, false)

        return MyViewHolder(itemView)
    }

    // ============================================================================
    // Binding data
    // ============================================================================
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val coldata = moviesList!![position]

        // ktp, name, phone and attachment are all force-unwrapped, so a record with any of them
        // null throws during binding.
        holder.tvKtp.text = coldata.ktp!!
        holder.tvName.text = coldata.name!!
        holder.tvPhone.text = coldata.phone!!

        Glide.with(mcontext)
                .load(coldata.attachment!!)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(14))
                        .placeholder(R.drawable.elipze_bg_grey)
                        .error(R.drawable.elipze_bg_grey))
                .into(holder.imgKtp)


        holder.lnrData.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only a FrgMember host opens the bottom dialog for the tapped record; with any
                // other fragment the tap does nothing. The smart cast is allowed because mfragment
                // is a val.
                if (mfragment is FrgMember) {
                    mfragment.dialogBottomMember(coldata)
                }
            }
        })

    }

    override fun getItemCount(): Int {
        return moviesList?.size?:0
    }


    // The order is required: removals leave only records that are also in models, additions insert
    // the missing ones, and moves then fix the order. Example: shown [A,B,C] and models [C,A]: B
    // is removed, giving [A,C]; nothing is added; A moves from 0 to 1, giving [C,A].
    fun animateTo(models: List<ColMember.Data>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    private fun applyAndAnimateRemovals(newModels: List<ColMember.Data>) {
        // Walks from the end, so removing index i does not shift indices not yet visited; matching
        // uses ColMember.Data's equals.
        for (i in moviesList!!.size - 1 downTo 0) {
            val model = moviesList!![i]
            if (!newModels.contains(model)) {
                removeItem(i)
            }
        }
    }

    private fun applyAndAnimateAdditions(newModels: List<ColMember.Data>) {
        var i = 0
        val count = newModels.size
        while (i < count) {
            val model = newModels[i]
            if (!moviesList!!.contains(model)) {
                // Inserts at the record's target index; with distinct records, every earlier
                // target record is already present, so the index never exceeds the list size.
                addItem(i, model)
            }
            i++
        }
    }

    private fun applyAndAnimateMovedItems(newModels: List<ColMember.Data>) {
        for (toPosition in newModels.indices.reversed()) {
            val model = newModels[toPosition]
            val fromPosition = moviesList!!.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
        }
    }

    private fun removeItem(position: Int): ColMember.Data {
        val model = moviesList!!.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    fun addItem(position: Int, model: ColMember.Data) {
        moviesList!!.add(position, model)
        notifyItemInserted(position)
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = moviesList!!.removeAt(fromPosition)
        moviesList!!.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun setItem(u:List<ColMember.Data>) {
        // Appends after the current rows. With 10 rows and 5 new records, rows 10 to 14 are
        // reported as inserted; an empty list reports a zero-length range.
        val startIndex = itemCount
        moviesList!!.addAll(u)
        notifyItemRangeInserted(startIndex, u.size)
    }

    fun removeAllData() {
        moviesList!!.clear()
        // Every position is gone at once, so one full refresh is sent instead of removals row by
        // row.
        notifyDataSetChanged()
    }
}
