/*
 * Row holder for BaseAdapter that inflates a layout and caches child views by id, so repeated
 * binds of a recycled row skip findViewById.
 */
package com.ly.wxzs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private View mItemView;
    //view数组
    private SparseArray<View> mViews;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.mItemView = itemView;
        //初始化view数组
        mViews = new SparseArray<View>();
    }

    public static ViewHolder create(Context context, ViewGroup parent, int layoutId){
        // Passing the parent with attachToRoot false applies the parent's layout params to the row
        // while leaving attachment to the RecyclerView.
        View itemView= LayoutInflater.from(context).inflate(layoutId,parent,false);
        return new ViewHolder(context,itemView);

    }

    /**查找itemView中的具体条目
     */
    public <T extends View> T  getView(int id){
        View view=mViews.get(id);
        if(view==null){
            // A missing id is stored as null, so it is looked up again on every call.
            view=mItemView.findViewById(id);
            mViews.put(id,view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }
    public View getItemView() {
        return mItemView;
    }
}
