/*
 * Lays out a list of games in a RecyclerView in which position 0 is the caller's header view and
 * each later position shows one game's icon and description. The header is returned as-is for view
 * type 0, so a row's data index is its layout position minus 1. setData only swaps the list and
 * flag, and the caller must notify the change. Row clicks report the data index and model to the
 * registered listener.
 */
package org.cylato.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import org.cylato.recommend.ResourceIds;
import org.cylato.recommend.model.GameCenterModel;

public class GameCenterAdapter extends RecyclerView.Adapter {

    private List<GameCenterModel> games;
    private RequestManager glide;
    private View headerView;
    private OnItemClickListener itemClickListener;
    /**
     * Counts only when the list holds exactly one game: true gives the header plus that game,
     * false gives the header alone.
     */
    private boolean showLoadMore;

    public interface OnItemClickListener {
        void onItemClick(int position, GameCenterModel model);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private TextView descText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The header holder skips these lookups, so its fields stay null; bindViewHolder never
            // reads them for view type 0.
            if (itemView != headerView) {
                descText = itemView.findViewById(ResourceIds.ViewIds.tv_gamecenter_item_desc);
                iconImage = itemView.findViewById(ResourceIds.ViewIds.iv_gamecenter_item_image);
            }

        }
    }

    public GameCenterAdapter(Context context, List<GameCenterModel> games) {
        this.games = games;
        this.glide = Glide.with(context);
    }

    /**
     * Subtracts one for the header: layout position 3 maps to games index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - 1;
    }

    /**
     * Type 0 reuses the single header instance; every other type inflates a new item layout.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        // 因為第一個是header,所以第二個view是原本的資料,必須在index-1的位置
        // (bindViewHolder第一個參數一樣有這個問題,所以都要注意)
        if (headerView != null && viewType == 0) {
            // 這裡傳headerView正是因為我們設定讓header全部都是屬於itemViewType==0的
            // 有需求的話可以在這裡進行不同的設定來滿足不同的header ui
            holder = new ItemViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.layout_gamecenter_item, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    public void setHeaderView(View view) {
        // The same instance is returned for every type-0 holder.
        headerView = view;
        notifyItemInserted(0);
    }

    public void setData(List<GameCenterModel> games, boolean showLoadMore) {
        this.games = games;
        this.showLoadMore = showLoadMore;
    }

    /**
     * Type-0 positions are left unbound. The click handler captures dataPosition at bind time.
     */
    public void bindViewHolder(final ItemViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            final int dataPosition = getDataPosition(holder);
            if (glide != null) {
                glide.load(games.get(dataPosition).getGame().getIcon()).into(holder.iconImage);
            } else {
                holder.iconImage.setImageResource(ResourceIds.DrawableIds.bird);
            }
            holder.descText.setText(games.get(dataPosition).getGame().getDesc());
            // A listener set later applies only to rows bound after it is set.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(dataPosition, games.get(dataPosition));
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null or empty gives 0; one game gives 2 with showLoadMore or 1 without; n games with n
        // above 1 give n + 1, so 4 games make 5 positions.
        return (games == null || games.size() < 1) ? 0 : (games.size() == 1) ? ((showLoadMore) ? 2 : 1) : games.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, matching the header branch in createItemViewHolder.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
