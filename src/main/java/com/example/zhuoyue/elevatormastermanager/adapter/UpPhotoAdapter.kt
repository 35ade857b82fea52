/*
 * Shows a row of up to three pictures from a caller-supplied list, followed by one empty slot
 * while fewer than three are present. Each bind first resets the row. Then, for a picture whose
 * photoType1 is "3", it loads downloadPath with Glide and reveals the delete icon. Deleting
 * removes the entry from mData, which is the list the caller passed in, and redraws every row.
 * After that, the delete listener receives the adapter's type. Tapping a filled slot reports its
 * position through onBigImage.
 */
package com.example.zhuoyue.elevatormastermanager.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.zhuoyue.elevatormastermanager.R
import com.example.zhuoyue.elevatormastermanager.bean.PictureBean

import java.util.ArrayList

class UpPhotoAdapter : RecyclerView.Adapter<UpPhotoAdapter.PaypicHolder> {

    private var mData: ArrayList<PictureBean>
    private var mContext: Context

    /**
     * Only ever handed back, unchanged, to OnDeleteClickListener.onDelete.
     */
    private var type: Int? = 0
    private var onItemClickListener: OnItemClickListener? = null
    private var onDeleteClickListener: OnDeleteClickListener? = null

    constructor(mData: ArrayList<PictureBean>, mContext: Context, type: Int?) {
        this.mData = mData
        this.mContext = mContext
        this.type = type
    }

    override fun onBindViewHolder(holder: PaypicHolder, position: Int) {


        // Rows are recycled, so the picture is cleared and the delete icon hidden first; both come
        // back only for a loaded picture.
        Glide.with(mContext).clear(holder.item_pay_pic)
        holder.item_del_iv_icon_back.visibility = View.GONE
        holder.itemView.setOnClickListener(null)
        // The position right after the data is the empty slot and gets no picture
        if(position!=mData.size){

                // The lambda keeps the position from bind time. This stays correct because each
                // delete calls notifyDataSetChanged, so every row is bound again with its new
                // position.
                holder.itemView.setOnClickListener {
                        if (position != this.mData.size) {
                            if (onItemClickListener != null) {
                                onItemClickListener?.onBigImage(position)
                            }
                        }
                }

                var picture = mData[position]
                if (!TextUtils.isEmpty(picture.uploadFile) || !TextUtils.isEmpty(picture.downloadPath)) {
                    try {

                        // Pictures of any other photoType1 that still have a path show no image
                        // and no delete icon, yet remain tappable for onBigImage.
                        if ("3" == picture.photoType1) {
                            if(mContext!=null) {

                                Glide.with(mContext).load(picture.downloadPath).skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.item_pay_pic)
                            }
                            holder.item_del_iv_icon_back.visibility = View.VISIBLE
                        }


                        if (position < mData.size) {
                            // While the icon is GONE it receives no taps, so this listener only
                            // matters for type "3" pictures.
                            holder.item_del_iv_icon_back.setOnClickListener {

                                // With 3 pictures the count is 3 and there is no empty slot.
                                // Deleting one leaves size 2, so the count stays 3 and index 2
                                // becomes the empty slot again.
                                mData.removeAt(position)
                                this.notifyDataSetChanged()
                                if (onDeleteClickListener != null) {
                                    onDeleteClickListener!!.onDelete(type)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }



    override fun getItemCount(): Int {
        // One extra slot after the pictures, unless three are already there
        if(mData.size!=3){
            return mData.size + 1
        }
        return 3
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaypicHolder {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied.
        val itemView = View.inflate(parent.context, R.layout.item_feed_back_picture, null)
        return PaypicHolder(itemView)
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    fun setOnDeleteClickListener(onDeleteClickListener: OnDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener
    }


    /**
     * Looks up the picture view and its delete cross once, when the row is inflated, so binding
     * reuses them.
     */
    class PaypicHolder : RecyclerView.ViewHolder {
        lateinit var item_pay_pic: ImageView
        lateinit var item_del_iv_icon_back: ImageView

        constructor(itemView: View) : super(itemView) {
            item_pay_pic = itemView.findViewById<View>(R.id.im_picture_1) as ImageView
            item_del_iv_icon_back = itemView.findViewById<View>(R.id.im_picture_cross_1) as ImageView
        }
    }
/**
 * Called after the removal and refresh, with the type given to the constructor.
 */
interface  OnDeleteClickListener{
    fun onDelete(backType : Int?)
}
    interface OnItemClickListener {
        fun onBack(position: Int, backType: Int?)
        fun onBigImage(position: Int)
    }
}
