/*
 * Shows box history images as rounded thumbnails in a RecyclerView, loading each file path with
 * Glide. Tapping a thumbnail passes its file path to selDownloadImage, but only when the adapter's
 * context is a CheckBox. The adapter owns a private copy of its list. That copy changes through
 * setItem, removeAllData and animateTo, and each change sends RecyclerView the matching notify
 * call.
 */
package com.pelvotra.java_express.checkbox

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelvotra.java_express.R

class AdpCheckBoxImage(moviesList: ArrayList<ColBoxHistoryImage>, context: Context) :
    RecyclerView.Adapter<AdpCheckBoxImage.MyViewHolder>() {
    private var moviesList: ArrayList<ColBoxHistoryImage>?
    private val mcontext: Context
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.col_check_box_image, parent, false)
        return MyViewHolder(v)
    }

    public override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val movie = moviesList!![position]
        // Glide applies 14-pixel rounded corners. The grey ellipse drawable shows while the image
        // loads and stays if the load fails.
        Glide.with(mcontext).load(movie.filePath)
            .apply(
                RequestOptions.bitmapTransform(RoundedCorners(14))
                    .placeholder(R.drawable.elipze_bg_grey)
                    .error(R.drawable.elipze_bg_grey)
            )
            .into(holder.img)
        holder.img.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // The smart cast works because mcontext is a val. With any other context the tap
                // does nothing, and a null filePath makes the click throw.
                if (mcontext is CheckBox) {
                    mcontext.selDownloadImage(movie.filePath!!)
                }
            }
        })
    }

    public override fun getItemCount(): Int {
        return moviesList?.size ?: 0
    }

    /**
     * Removals must come before additions and moves. Otherwise an item to be dropped could sit at
     * an index that additions rely on, and the insert positions would land on the wrong slots.
     */
    fun animateTo(models: List<ColBoxHistoryImage>) {
        applyAndAnimateRemovals(models)
        applyAndAnimateAdditions(models)
        applyAndAnimateMovedItems(models)
    }

    /**
     * Walks backward so each removal leaves the indexes still to be visited valid. Matching uses
     * the items' equals.
     */
    private fun applyAndAnimateRemovals(newModels: List<ColBoxHistoryImage>) {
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
     * Inserts each model not already present at its own index in newModels. Without duplicates,
     * all earlier indexes are filled by then, so the index is in range.
     */
    private fun applyAndAnimateAdditions(newModels: List<ColBoxHistoryImage>) {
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
     * From the last slot down, each model found at another index is moved to its target. For
     * example, [A,D,C] against [C,D,A] moves A from 0 to 2, giving [D,C,A], and then D from 0 to
     * 1.
     */
    private fun applyAndAnimateMovedItems(newModels: List<ColBoxHistoryImage>) {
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

    private fun removeItem(position: Int): ColBoxHistoryImage {
        val model = moviesList!!.removeAt(position)
        notifyItemRemoved(position)
        return model
    }

    public fun addItem(position: Int, model: ColBoxHistoryImage) {
        moviesList!!.add(position, model)
        notifyItemInserted(position)
    }

    /**
     * The removeAt and add pair gives the same final order whichever way the item moves, which
     * notifyItemMoved describes.
     */
    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val model = moviesList!!.removeAt(fromPosition)
        moviesList!!.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Appends u after the current rows and announces the range from the old count. For example, 5
     * rows plus 3 new ones gives notifyItemRangeInserted(5, 3).
     */
    fun setItem(u: List<ColBoxHistoryImage>) {
        val last = itemCount
        this.moviesList!!.addAll(u)
        notifyItemRangeInserted(last, u.size)
    }

    fun removeAllData() {
        moviesList!!.clear()
        notifyDataSetChanged()
    }

    /**
     * Holds the thumbnail and download icon views found in each inflated row.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img: ImageView
        var imgDownload: ImageView

        init {
            img = view.findViewById(R.id.ImgColCheckBoxImage)
            imgDownload = view.findViewById(R.id.ImgColCheckBoxDownload)
        }
    }

    /**
     * The list is copied, so the adapter never changes the caller's list, and the field is
     * non-null from here on.
     */
    init {
        this.moviesList = ArrayList(moviesList)
        mcontext = context
    }
}
