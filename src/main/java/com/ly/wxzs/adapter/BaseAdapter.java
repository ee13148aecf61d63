/*
 * Generic RecyclerView adapter that turns a list of T into rows, with an optional footer row after
 * the last item. Subclasses supply a row layout through getLayoutId and fill each row in convert.
 * createHolder inflates either that layout or the shared footer layout according to
 * getItemViewType, and bindData passes list elements to convert while skipping the footer. The
 * click listener is attached when a holder is created, so setOnItemClickListener must be called
 * before rows are first laid out to reach them.
 */
package com.ly.wxzs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ly.wxzs.R;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {
    //元素类型
    private static final int VIEW_TYPE_ITEM=0;
    //底视图视图类型
    private static final int VIEW_TYPE_FOOTER=1;
    protected Context mContext;
    protected List<T> mList;
    //设置点击事件的对象
    protected OnItemClickListener mOnItemClickListener;
    //是否显示footerView
    private boolean mShowFooter=false;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindData((ViewHolder) viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public BaseAdapter(Context context, List<T> mList) {
        mContext = context;
        this.mList = mList;
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer shown it is the last position: with 5 items getItemCount is 6 and only
        // position 5 returns VIEW_TYPE_FOOTER.
        if(mShowFooter && (position+1)==getItemCount()){
            return VIEW_TYPE_FOOTER;
        }else {
            return VIEW_TYPE_ITEM;
        }
    }
    public ViewHolder createHolder(ViewGroup parent, int viewType){
        ViewHolder viewHolder;
        if(viewType==VIEW_TYPE_ITEM){
            viewHolder=ViewHolder.create(mContext,parent,getLayoutId());
            bindClickListener(viewHolder);
        }else {
            viewHolder=ViewHolder.create(mContext,parent,R.layout.layout_list_footer);
        }
        return viewHolder;
    }
    protected void bindClickListener(final ViewHolder holder){
        if (mOnItemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at creation, so it follows
                    // moves and recycling of the holder.
                    int pos = holder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(view, holder, pos);
                }
            });
        }

    }
    public  abstract void convert(ViewHolder viewHolder,T entity,int pos);

    public abstract int getLayoutId();

    /**
     * Position mList.size() can only be the footer, so convert is skipped there.
     */
    public void bindData(ViewHolder viewHolder,int position){
        //footer所在位置不绑定数据
        if(position!=mList.size())
            convert(viewHolder,mList.get(position),position);
    }
    @Override
    public int getItemCount() {
        int itemCount = mShowFooter ? 1 : 0;
        itemCount= mList!=null ? itemCount+mList.size() : itemCount;
        return itemCount;

    }
    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
        if (this.mShowFooter) {
            // The footer sits at index mList.size(), so that is where it is inserted or removed.
            notifyItemInserted(mList.size());
        } else {
            notifyItemRemoved(mList.size());
        }
    }
    public  interface OnItemClickListener{
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }
}
