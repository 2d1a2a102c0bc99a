package com.belvivio.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.belvivio.me.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {

    /**
     * Created lazily on the first add or getDatas call; until then getItemCount treats it as
     * empty.
     */
    protected List<T>           mDatas;
    protected Context           mContext;
    protected LayoutInflater    mInflater;
    /**
     * Fallback view type, 0 unless given, used for positions past the end of the list.
     */
    protected int mViewType;
    protected LayoutHelper mLayoutHelper;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;
    protected OnInitListener onInitListener;
    protected OnChildViewClickLisenter onChildViewClickLisenter;
    protected String keyWord;
    protected String highLightText;

    /**
     * keyWord and highLightText are only stored here, for subclasses to read when binding.
     */
    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }

    /**
     * Every constructor chains to the four-argument one; a missing view type becomes 0 and a
     * missing layout helper stays null.
     */
    public BaseDelegateAdapter(Context context) {
        this(context, null);
    }

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, 0, layoutHelper);
    }

    public BaseDelegateAdapter(Context context, int mViewType) {
        this(context, mViewType, null);
    }

    public BaseDelegateAdapter(Context context, int mViewType, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mViewType = mViewType;
        this.mLayoutHelper = layoutHelper;
    }

    /**
     * A null helper is replaced once by a LinearLayoutHelper, so a section made without a helper
     * lays out one item per row.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        if (mLayoutHelper == null) {
            mLayoutHelper = new LinearLayoutHelper();
        }
        return mLayoutHelper;
    }

    public int getmViewType() {
        return mViewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list let the subclass pick the type from the item. Any other
        // position gets mViewType; with 3 items, position 3 returns mViewType.
        if (getDatas() != null && getDatas().size()>position) {
            return getItemViewType(getDatas().get(position), position);
        } else {
            return mViewType;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View view = mInflater.inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Both listeners are replaced on every bind. Each captures the position it was bound at
        // and looks the item up in getDatas when it is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, getDatas().get(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(view, getDatas().get(position));
                }
                // The long click is always consumed, even when no listener is set.
                return true;
            }
        });

        // Positions past the end of the list are still bound, with a null item, so onBindHolder
        // must accept null.
        if (getDatas() != null && getDatas().size() > position) {
            onBindHolder(holder, getDatas().get(position), position);

        } else {
            onBindHolder(holder, null, position);
        }
    }



    public abstract int getLayoutId(int viewType);

    public abstract int getItemViewType(T t, int position);

    public abstract void onBindHolder(BaseViewHolder helper, T t, int position);


    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Both addData methods create the list if needed, skip a null argument and notify. The
     * addDataOnly forms do the same but do not notify, so the caller must notify later.
     */
    public void addData(T datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        if (datas != null) {
            this.mDatas.add(datas);
        }

        notifyDataSetChanged();
    }

    public void addDataOnly(T datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        if (datas != null) {
            this.mDatas.add(datas);
        }
    }
    public void addDataOnly(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        if (datas != null) {
            this.mDatas.addAll(datas);
        }

    }

    public void addData(List<T> datas) {
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<T>();
        }
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * clear does not notify, so the only refresh is the one addData sends after the new data is
     * in.
     */
    public void changeData(T data) {
        clear();
        addData(data);
    }

    public void changeData(List<T> datas) {
        clear();
        addData(datas);
    }

    /**
     * Empties the list without notifying; empty() is the variant that also refreshes the view.
     */
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    public void empty() {
        clear();
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so callers never receive null.
     */
    public List<T> getDatas() {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        return mDatas;
    }
    public void setKeyWord(String keyWord){
        this.keyWord = keyWord;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
    }
    public interface OnInitListener<T> {
        void init(View view, T data);
    }
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data);
    }
    public interface OnChildViewClickLisenter<T> {
        void onChildViewClick(View view, T data);
    }
    public void setOnChildViewClickLisenter(OnChildViewClickLisenter onChildViewClickLisenter) {
        this.onChildViewClickLisenter = onChildViewClickLisenter;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T data);
    }
    /**
     * Holds the bean given at construction. Subclasses attach it to child views, and a click
     * forwards that bean to whichever child listener is set at click time.
     */
    public class ChildClick implements View.OnClickListener{
        private T bean;
        public ChildClick(T bean){
            this.bean = bean;
        }
        @Override
        public void onClick(View v) {
            if (onChildViewClickLisenter != null)
                onChildViewClickLisenter.onChildViewClick(v, bean);
        }
    }

}
