/*
 * RecyclerView adapter for a list of gadgets, with an optional header view before them and footer
 * view after them; a subclass passes the row layout to the constructor. Positions are mapped
 * through getHeaderCount: the header takes position 0 when set, gadgets follow, and the footer
 * comes last. Header and footer are handed to RecyclerView as the views given, not inflated.
 * Gadget rows get their title, an icon loaded by Glide, and a click that reports the gadget to the
 * listener.
 */
package com.lannoren.appmakerstorenative.adapters.gadget_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;

import java.util.Collections;
import java.util.List;

// Header first and footer last, both optional; item layouts hold ivGadgetIcon and tvGadgetTitle.
public abstract class GadgetListBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer get their own view types so RecyclerView never recycles them as gadget
     * rows.
     */
    private static final int TYPE_GADGET = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context mContext;
    private final int mItemLayout;
    /**
     * Starts empty so getItemCount works before setData is called.
     */
    private List<RealmGadget> mGadgets = Collections.emptyList();
    private View mHeaderView;
    private View mFooterView;
    private OnGadgetItemClickListener mListener;

    protected GadgetListBaseAdapter(Context context, int itemLayout) {
        mContext = context;
        mItemLayout = itemLayout;
    }

    /**
     * Takes effect on the next notifyDataSetChanged, for example through setData; setting it alone
     * does not refresh the list.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    // The list itself is kept, so a live list only needs notifyDataSetChanged when it changes.
    public void setData(List<RealmGadget> gadgets) {
        mGadgets = gadgets;
        notifyDataSetChanged();
    }

    public void setOnGadgetItemClickListener(OnGadgetItemClickListener listener) {
        mListener = listener;
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 3 gadgets and no footer give 4.
        return getHeaderCount() + mGadgets.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header and 3 gadgets, position 0 gives index -1 (header), 1 to 3 give
        // gadgets 0 to 2, and 4 gives the footer.
        int index = position - getHeaderCount();
        return index < 0 ? TYPE_HEADER : index < mGadgets.size() ? TYPE_GADGET : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer reuse the single view set earlier; gadget rows are inflated without
        // attaching, and RecyclerView adds them.
        View view = viewType == TYPE_HEADER ? mHeaderView : viewType == TYPE_FOOTER ? mFooterView
                : LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; row views are
        // found by id at bind time.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer need no binding.
        if (getItemViewType(position) != TYPE_GADGET) {
            return;
        }
        // This gadget is captured by the click listener below, so a click reports the gadget bound
        // to this row.
        RealmGadget gadget = mGadgets.get(position - getHeaderCount());
        ((TextView) holder.itemView.findViewById(R.id.tvGadgetTitle)).setText(gadget.getTitle());
        // With no icon Glide clears the (maybe recycled) row and shows the placeholder.
        Glide.with(mContext).load(gadget.getIcon() == null ? null : gadget.getIcon().getOriginal())
                .placeholder(R.drawable.gadget_icon_placeholder)
                .into((ImageView) holder.itemView.findViewById(R.id.ivGadgetIcon));
        // The listener is read at click time, so one set after binding still gets the clicks.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onGadgetClicked(gadget);
            }
        });
    }
}
