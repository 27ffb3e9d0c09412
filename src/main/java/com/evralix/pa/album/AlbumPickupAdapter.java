/*
 * Shows picked-up items (text, link, picture or video) in a RecyclerView, followed by one trailing
 * add cell that asks the IPickup handler to choose a content type. Items are appended through
 * addPickupContent, and getAllContents hands out the adapter's own list. Tapping an item marks it
 * selected, clears the previous selection tracked in preSelectPos, redraws both rows and asks the
 * handler to highlight the item. Each delete button reports the item to the handler, drops it from
 * the list and shifts preSelectPos so it still points at the selected item.
 */
package com.evralix.pa.album;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evralix.pa.R;
import com.evralix.pa.album.bean.PickupContent;
import com.evralix.pa.album.bean.PickupLink;
import com.evralix.pa.album.bean.PickupPicture;
import com.evralix.pa.album.bean.PickupText;
import com.evralix.pa.album.bean.PickupVideo;
import com.evralix.pa.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class AlbumPickupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AlbumPickupAdapter.class.getSimpleName();
    private static final int PICK_UP_MAX = 5;

    /**
     * View type codes returned by getItemViewType. The add cell uses 16, which is kept apart from
     * the content codes 0 to 3, and an unrecognised content type maps to -1.
     */
    private static final int VIEW_TYPE_PICKUP_UNKNOWN = -1;
    private static final int VIEW_TYPE_PICKUP_TEXT = 0;
    private static final int VIEW_TYPE_PICKUP_LINK = 1;
    private static final int VIEW_TYPE_PICKUP_PIC = 2;
    private static final int VIEW_TYPE_PICKUP_VIDEO = 3;
    private static final int VIEW_TYPE_PICKUP_ADD = 16;

    private List<PickupContent> pickupContents = new ArrayList<>();
    private IPickup pickupHandler;
    /**
     * Adapter position of the currently selected item, or -1 when nothing is selected. The click
     * and delete listeners keep it in step with the list.
     */
    private int preSelectPos = -1;

    public AlbumPickupAdapter(IPickup pickupHandler) {
        this.pickupHandler = pickupHandler;
    }

    /**
     * The new item's index is size - 1, just before the add cell, so only that one row is reported
     * as inserted.
     */
    public void addPickupContent(PickupContent content) {
        pickupContents.add(content);
        notifyItemInserted(pickupContents.size() - 1);
    }

    /**
     * Finds the first stored item whose id equals the given item's id and copies the given item's
     * first two coordinate values onto it. If no id matches, nothing changes, and no row is
     * redrawn either way.
     */
    public void cookPickupContent(PickupContent content) {
        for (int i = 0; i < pickupContents.size(); i++) {
            if (pickupContents.get(i).getId().equals(content.getId())) {
                pickupContents.get(i).setCoordinate(content.getCoordinate()[0], content.getCoordinate()[1]);
                break;
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it bypass the notify
     * calls.
     */
    public List<PickupContent> getAllContents() {
        return pickupContents;
    }

    @Override
    public int getItemCount() {
        // One extra row for the add cell, so an empty list still shows a single row.
        return pickupContents.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the add cell; for example, with 3 items, positions 0 to 2
        // are content and position 3 is the add cell.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_PICKUP_ADD;
        }
        PickupContent content = pickupContents.get(position);
        switch (content.getContentType()) {
            case PickupContent.CONTENT_TYPE_TEXT:
                return VIEW_TYPE_PICKUP_TEXT;
            case PickupContent.CONTENT_TYPE_LINK:
                return VIEW_TYPE_PICKUP_LINK;
            case PickupContent.CONTENT_TYPE_PIC:
                return VIEW_TYPE_PICKUP_PIC;
            case PickupContent.CONTENT_TYPE_VIDEO:
                return VIEW_TYPE_PICKUP_VIDEO;
            default:
                return VIEW_TYPE_PICKUP_UNKNOWN;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // The add cell gets its click listener in onCreateViewHolder, so only content rows get the
        // selection listener here.
        if (viewType != VIEW_TYPE_PICKUP_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions are read through getAdapterPosition at click time rather than from
                    // the bound position, because removals may have shifted this row since
                    // binding. Example: item 2 is selected and the user taps item 0, so item 2 is
                    // deselected and redrawn, then item 0 becomes selected.
                    if (preSelectPos != -1 && preSelectPos != holder.getAdapterPosition()) {
                        pickupContents.get(preSelectPos).setSelected(false);
                        notifyItemChanged(preSelectPos);
                    }
                    preSelectPos = holder.getAdapterPosition();
                    pickupContents.get(preSelectPos).setSelected(true);
                    notifyItemChanged(preSelectPos);
                    // The handler receives the item after it has been flagged selected and its row
                    // has been marked for redraw.
                    pickupHandler.highlight(pickupContents.get(preSelectPos));
                }
            });
        }
        switch (viewType) {
            case VIEW_TYPE_PICKUP_TEXT:
                // The cast holds only because getItemViewType chose this case from the item's
                // content type, so type constant and class must stay paired.
                PickupText textContent = (PickupText) pickupContents.get(position);
                TextHolder textHolder = (TextHolder) holder;
                textHolder.content.setText(textContent.getContent());
                // Both branches set a background because a recycled holder keeps whatever
                // background the previous row left on it.
                if (textContent.isSelected()) {
                    textHolder.itemView.findViewById(R.id.main_rl)
                            .setBackgroundResource(R.drawable.pickup_item_highlight);
                } else {
                    textHolder.itemView.findViewById(R.id.main_rl)
                            .setBackgroundResource(R.drawable.pickup_item_normal);
                }
                textHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "remove item:" + holder.getAdapterPosition());
                        // Example: with item 3 selected, deleting item 1 moves the selected item
                        // to position 2, so preSelectPos becomes 2. Deleting item 4 leaves it at
                        // 3, and deleting item 3 itself resets it to -1.
                        if (pickupContents.get(holder.getAdapterPosition()).isSelected()) {
                            preSelectPos = -1;
                        } else {
                            // Please know the fact that each removal shift item
                            if (preSelectPos > holder.getAdapterPosition()) {
                                preSelectPos--;
                            }
                        }
                        // The handler gets the item before it leaves the list. The list removal
                        // and notifyItemRemoved both use this row's current adapter position.
                        pickupHandler.remove(pickupContents.get(holder.getAdapterPosition()));
                        pickupContents.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                });
                break;
            case VIEW_TYPE_PICKUP_LINK:
                // Link rows use the same selection background and delete steps as text rows; only
                // the bound text differs.
                PickupLink linkContent = (PickupLink) pickupContents.get(position);
                LinkHolder linkHolder = (LinkHolder) holder;
                linkHolder.link.setText(linkContent.getLink());
                if (linkContent.isSelected()) {
                    linkHolder.itemView.findViewById(R.id.main_rl)
                            .setBackgroundResource(R.drawable.pickup_item_highlight);
                } else {
                    linkHolder.itemView.findViewById(R.id.main_rl)
                            .setBackgroundResource(R.drawable.pickup_item_normal);
                }
                linkHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "remove item:" + holder.getAdapterPosition());
                        if (pickupContents.get(holder.getAdapterPosition()).isSelected()) {
                            preSelectPos = -1;
                        } else {
                            if (preSelectPos > holder.getAdapterPosition()) {
                                preSelectPos--;
                            }
                        }
                        pickupHandler.remove(pickupContents.get(holder.getAdapterPosition()));
                        pickupContents.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                });
                break;
            case VIEW_TYPE_PICKUP_PIC:
                PickupPicture picContent = (PickupPicture) pickupContents.get(position);
                PicHolder picHolder = (PicHolder) holder;
                if (picContent.isSelected()) {
                    picHolder.itemView.findViewById(R.id.main_rl)
                            .setBackgroundResource(R.drawable.pickup_item_highlight);
                } else {
                    picHolder.itemView.findViewById(R.id.main_rl)
                            .setBackgroundResource(R.drawable.pickup_item_normal);
                }
                // Glide loads the stored picture path into the thumbnail asynchronously, using the
                // application context.
                Glide.with(BaseApplication.context())
                        .load(picContent.getPicPath())
                        .into(picHolder.pic);
                picHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "remove item:" + holder.getAdapterPosition());
                        if (pickupContents.get(holder.getAdapterPosition()).isSelected()) {
                            preSelectPos = -1;
                        } else {
                            if (preSelectPos > holder.getAdapterPosition()) {
                                preSelectPos--;
                            }
                        }
                        pickupHandler.remove(pickupContents.get(holder.getAdapterPosition()));
                        pickupContents.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                });
                break;
            case VIEW_TYPE_PICKUP_VIDEO:
                // Video rows show a thumbnail taken from getVideoThumb and loaded by Glide, with
                // the same selection and delete handling as the other rows.
                PickupVideo videoContent = (PickupVideo) pickupContents.get(position);
                VideoHolder videoHolder = (VideoHolder) holder;
                if (videoContent.isSelected()) {
                    videoHolder.itemView.findViewById(R.id.main_rl)
                            .setBackgroundResource(R.drawable.pickup_item_highlight);
                } else {
                    videoHolder.itemView.findViewById(R.id.main_rl)
                            .setBackgroundResource(R.drawable.pickup_item_normal);
                }
                Glide.with(BaseApplication.context())
                        .load(videoContent.getVideoThumb())
                        .into(videoHolder.video);
                videoHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "remove item:" + holder.getAdapterPosition());
                        if (pickupContents.get(holder.getAdapterPosition()).isSelected()) {
                            preSelectPos = -1;
                        } else {
                            if (preSelectPos > holder.getAdapterPosition()) {
                                preSelectPos--;
                            }
                        }
                        pickupHandler.remove(pickupContents.get(holder.getAdapterPosition()));
                        pickupContents.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_PICKUP_TEXT:
                // Layouts are inflated without attaching to the parent, because RecyclerView
                // attaches each row itself.
                View viewText = inflater.inflate(R.layout.pickup_text_item, parent, false);
                holder = new TextHolder(viewText);
                break;

            case VIEW_TYPE_PICKUP_LINK:
                View viewLink = inflater.inflate(R.layout.pickup_link_item, parent, false);
                holder = new LinkHolder(viewLink);
                break;

            case VIEW_TYPE_PICKUP_PIC:
                View viewPic = inflater.inflate(R.layout.pickup_pic_item, parent, false);
                holder = new PicHolder(viewPic);
                break;

            case VIEW_TYPE_PICKUP_VIDEO:
                View viewVideo = inflater.inflate(R.layout.pickup_video_item, parent, false);
                holder = new VideoHolder(viewVideo);
                break;

            case VIEW_TYPE_PICKUP_ADD:
                View viewAdd = inflater.inflate(R.layout.pickup_add_item, parent, false);
                holder = new AddHolder(viewAdd);
                // The add cell's action does not depend on position, so its listener is set once
                // per holder here instead of on every bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickupHandler.selectContentType();
                    }
                });
                break;
        }
        return holder;
    }

    /**
     * Holder for text rows. ButterKnife fills content and delete from the inflated layout's ids
     * through the matching generated binding.
     */
    class TextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pickup_text)
        TextView content;
        @BindView(R.id.pickup_text_del)
        ImageButton delete;

        TextHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for link rows, whose link and delete views are filled by ButterKnife through the
     * matching generated binding.
     */
    class LinkHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pickup_link)
        TextView link;
        @BindView(R.id.pickup_link_del)
        ImageButton delete;

        LinkHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for picture rows, whose pic and delete views are filled by ButterKnife through the
     * matching generated binding.
     */
    class PicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pickup_pic)
        ImageView pic;
        @BindView(R.id.pickup_pic_del)
        ImageButton delete;

        PicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for video rows, whose thumbnail and delete views are filled by ButterKnife through
     * the matching generated binding.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pickup_video)
        ImageView video;
        @BindView(R.id.pickup_video_del)
        ImageButton delete;

        VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The add cell binds no views; its only behaviour is the click listener set in
     * onCreateViewHolder.
     */
    class AddHolder extends RecyclerView.ViewHolder {

        AddHolder(View itemView) {
            super(itemView);
        }
    }
}
