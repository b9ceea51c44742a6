/*
 * Each header and footer view here gets its own view type and position, where BRVAH wraps all
 * headers in one header layout and all footers in one footer layout; footers never show beside the
 * empty view here.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2's BaseQuickAdapter (not served here), on the real
 * RecyclerView. Adapter positions run: header views, then the data items (or the empty view, with
 * the headers only when setHeaderAndEmpty is on), then footer views, then the load-more row. The
 * load-more row asks its listener for more when it comes into view; after
 * disableLoadMoreIfNotFullPage it does so only once the list is scrolled, i.e. fills its view.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int ITEM = 0, HEADER = 0x10000, FOOTER = 0x20000, EMPTY = 0x30000, LOAD_MORE = 0x40000;
    private static final int STATUS_DEFAULT = 0, STATUS_LOADING = 1, STATUS_FAIL = 2, STATUS_END = 3;

    protected int mLayoutResId;
    protected List<T> mData;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private View emptyView;
    private boolean headerAndEmpty;
    OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean onlyWhenFull;
    private int loadMoreStatus = STATUS_DEFAULT;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    private boolean showEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    private int shownHeaders() {
        return showEmpty() && !headerAndEmpty ? 0 : headers.size();
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return shownHeaders() + 1;
        }
        return headers.size() + mData.size() + footers.size() + (loadMoreListener != null && !mData.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < shownHeaders()) {
            return HEADER + position;
        }
        position -= shownHeaders();
        if (showEmpty()) {
            return EMPTY;
        }
        if (position < mData.size()) {
            return ITEM;
        }
        position -= mData.size();
        return position < footers.size() ? FOOTER + position : LOAD_MORE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        } else {
            if (viewType == LOAD_MORE) {
                TextView loading = new TextView(parent.getContext());
                loading.setGravity(Gravity.CENTER);
                loading.setPadding(0, 24, 0, 24);
                view = loading;
            } else if (viewType == EMPTY) {
                view = emptyView;
            } else {
                view = viewType >= FOOTER ? footers.get(viewType - FOOTER) : headers.get(viewType - HEADER);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = getItemViewType(position);
        if (type == ITEM) {
            convert(holder, mData.get(position - headers.size()));
        } else if (type == LOAD_MORE) {
            TextView loading = (TextView) holder.itemView;
            recyclerView.post(this::requestMore);
            String[] texts = {"", "正在加载…", "加载失败，点击重试", "没有更多了"};
            loading.setText(texts[loadMoreStatus]);
            loading.setOnClickListener(loadMoreStatus != STATUS_FAIL ? null : v -> {
                loadMoreStatus = STATUS_DEFAULT;
                notifyItemChanged(getItemCount() - 1);
            });
        }
    }

    /** Once the load-more row is laid out: asks for more unless loading, ended, failed, or not full when it must be. */
    private void requestMore() {
        if (loadMoreStatus == STATUS_DEFAULT && loadMoreListener != null && !mData.isEmpty()
                && (!onlyWhenFull || recyclerView.canScrollVertically(-1))) {
            setLoadMoreStatus(STATUS_LOADING);
            loadMoreListener.onLoadMoreRequested();
        }
    }

    /**
     * Counts every header view, so child-click positions come out as data indexes; BRVAH returns
     * at most 1 here, for its single header layout.
     */
    public int getHeaderLayoutCount() {
        return headers.size();
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * Refreshes the whole list, where BRVAH notifies just the inserted item, so no insert
     * animation runs.
     */
    public void addData(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        addHeaderView(header, headers.size());
    }

    /**
     * A negative index throws here, while BRVAH appends the header instead.
     */
    public void addHeaderView(View header, int index) {
        headers.add(Math.min(index, headers.size()), header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        footers.clear();
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        this.headerAndEmpty = headerAndEmpty;
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** The view with viewId in the item at the adapter position, when that item is laid out. */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : ((BaseViewHolder) holder).getView(viewId);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        notifyDataSetChanged();
    }

    /**
     * The flag stays set and is checked at each request, where BRVAH checks once and switches load
     * more off when the page isn't full.
     */
    public void disableLoadMoreIfNotFullPage() {
        onlyWhenFull = true;
    }

    public void loadMoreComplete() {
        setLoadMoreStatus(STATUS_DEFAULT);
    }

    public void loadMoreEnd() {
        setLoadMoreStatus(STATUS_END);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (loadMoreListener != null && !mData.isEmpty()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }
}
