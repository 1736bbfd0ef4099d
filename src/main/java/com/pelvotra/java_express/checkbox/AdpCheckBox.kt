/*
 * Shows box history entries as a timeline in a RecyclerView, with date, note and track note on
 * each row. The last row is marked in the primary colour and all other rows in grey. The adapter
 * owns a private copy of the list it is given: setItem appends to it, removeAllData clears it, and
 * animateTo reshapes it to match a new list. Each change is followed by the matching notify call,
 * so RecyclerView's animations stay in step with the data.
 */
package com.pelvotra.java_express.checkbox

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvotra.java_express.R

class AdpCheckBox(moviesList: ArrayList<ColBoxHistory>, context: Context) :
    RecyclerView.Adapter<AdpCheckBox.MyViewHolder>() {
    private var moviesList: ArrayList<ColBoxHistory>?
    private val mcontext: Context
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.col_check_box, parent, false)
        return MyViewHolder(v)
    }

    public override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val movie = moviesList!![position]
        // dateTrack, note and noteTrack must all be non-null, or binding throws.
        holder.tvDate.text = movie.dateTrack!!
        holder.tvTittle.text = movie.note!!
        holder.tvSub.text = movie.noteTrack!!
        if (!moviesList.isNullOrEmpty()) {
            // Only the final row gets the primary circle and line, e.g. position 4 when there are
            // 5 items; every other position is drawn grey.
            if (moviesList!!.size - 1 == position) {
                holder.imgCircle.setBackgroundResource(R.drawable.circle_primary)
                holder.imgLine.setBackgroundResource(R.color.colorPrimary)
            } else {
                holder.imgCircle.setBackgroundResource(R.drawable.elipze_bg_grey)
                holder.imgLine.setBackgroundColor(Color.parseColor("#9E9E9E"))
            }
        }
        // Item clicks are accepted but trigger no action
        holder.lnrData.setOnClickListener { }
    }

    public override fun getItemCount(): Int {
        return moviesList?.size ?: 0
    }

    /**
     * The three passes must run in this order. After removals, every remaining item is also in
     * models, so additions can insert at target indexes and moves only need to reorder. For
     * example, [A,B,C] with models [C,D,A] becomes [A,C], then [A,D,C], then [C,D,A].
     */
    fun animateTo(models: List<ColBoxHistory>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    /**
     * Walks from the end, so removing index i leaves the lower indexes that are still to be
     * visited unchanged. Matching uses the items' equals.
     */
    private fun applyAndAnimateRemovals(newModels: List<ColBoxHistory>) {
        run {
            var i = moviesList!!.size - 1
            while (i >= 0) {
                val model = moviesList!![i]
                if (!newModels.contains(model)) {
                    removeItem(i)
                }
                i--
            }
        }
    }

    /**
     * Inserts each missing model at its index in newModels. If newModels has no duplicates, every
     * earlier index is already filled, so index i is never past the end of the list.
     */
    private fun applyAndAnimateAdditions(newModels: List<ColBoxHistory>) {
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

    /**
     * Goes from the last target slot down to 0 and moves each model from its current index. A
     * model already at its target index is left alone.
     */
    private fun applyAndAnimateMovedItems(newModels: List<ColBoxHistory>) {
        var toPosition = newModels.size - 1
        while (toPosition >= 0) {
            val model = newModels[toPosition]
            val fromPosition = moviesList!!.indexOf(model)
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition)
            }
            toPosition--
        }
    }

    private fun removeItem(position: Int): ColBoxHistory {
        val model = moviesList!!.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    public fun addItem(position: Int, model: ColBoxHistory) {
        moviesList!!.add(position, model)
        notifyItemInserted(position)
    }

    /**
     * removeAt followed by add(toPosition) puts the item at toPosition whether it moves up or
     * down, which matches what notifyItemMoved reports.
     */
    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = moviesList!!.removeAt(fromPosition)
        moviesList!!.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Copies u onto the end of the list. The inserted range starts at the old count: 3 existing
     * rows plus 2 new ones gives notifyItemRangeInserted(3, 2).
     */
    fun setItem(u: List<ColBoxHistory>) {
        val last = itemCount
        this.moviesList!!.addAll(u)
        notifyItemRangeInserted(last, u.size)
    }

    /**
     * notifyDataSetChanged rebinds everything without per-row animation.
     */
    fun removeAllData() {
        moviesList!!.clear()
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat the lookups.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lnrData: LinearLayout
        var tvDate: TextView
        var tvTittle: TextView
        var tvSub: TextView
        var imgCircle: ImageView
        var imgLine: ImageView

        init {
            lnrData = view.findViewById(R.id.LnrColCheckBoxItemName)
            tvDate = view.findViewById(R.id.TvColCheckBoxItemDate)
            tvTittle = view.findViewById(R.id.TvColCheckBoxItemName)
            tvSub = view.findViewById(R.id.TvColCheckBoxItemSub)
            imgCircle = view.findViewById(R.id.ImgColCheckBoxItemCircle)
            imgLine = view.findViewById(R.id.ImgColCheckBoxItemLin)
        }
    }

    init {
        // The given list is copied, so later edits here do not change the caller's list. The field
        // is set to non-null here and never reassigned.
        this.moviesList = ArrayList(moviesList)
        mcontext = context
    }
}
