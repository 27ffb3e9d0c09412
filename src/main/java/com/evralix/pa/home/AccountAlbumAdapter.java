/*
 * Feeds a RecyclerView with the account's panorama albums, one row per PanoAlbum in accountAlbums.
 * The owning fragment replaces the list with setAlbums after a refresh and appends pages with
 * addAlbums. A single SphereView is created once and moved between rows. addSphereView records a
 * position in lastSphereView and rebinds that row. onBindViewHolder attaches the sphere only at
 * that position and empties every other row's panorama container. removeSphereView resets the
 * marker to -1 and rebinds the row that held the sphere.
 */
package com.evralix.pa.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.facebook.fbu.photosphere.spherelib.SphereView;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.R;
import com.evralix.pa.album.PanoramaAlbumViewActivityX5;
import com.evralix.pa.album.ShareAlbumActivity;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.util.TDevice;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AccountAlbumAdapter extends BaseRecyclerAdapter<AccountAlbumAdapter.AlbumViewHolder> {
    private static final String TAG = AccountAlbumAdapter.class.getSimpleName();

    private List<PanoAlbum> accountAlbums;

    private Context mContext;

    private SphereView sphereView;

    /**
     * Position of the row that should show the shared sphere; -1 means no row.
     */
    private int lastSphereView = -1;

    AccountAlbumAdapter(Context context) {
        accountAlbums = new ArrayList<>();
        mContext = context;
        // The sphere spans the screen width and is 200 density-scaled pixels tall, so at density
        // 2.0 it is 400 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TDevice.getWidth(), (int) (200 * TDevice.getDensity()));
        sphereView = new SphereView(mContext);
        sphereView.setMode(SphereView.SphereViewMode.COMPASS);
        sphereView.setLayoutParams(lp);
    }

    public void setAlbums(List<PanoAlbum> albums) {
        // Empties the existing list in place instead of swapping in a new one, then copies the new
        // albums into it.
        while (accountAlbums.size() > 0) {
            accountAlbums.remove(0);
        }
        accountAlbums.addAll(albums);
        notifyDataSetChanged();
    }

    public void addAlbums(List<PanoAlbum> albums) {
        accountAlbums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return accountAlbums.size();
    }

    @Override
    public long getItemId(int position) {
        // The fragment turns on stable ids, and each row's id is simply its position.
        return position;
    }

    @Override
    public AlbumViewHolder getViewHolder(View view) {
        // Holders made here pass false, so their view fields stay unbound; only rows inflated in
        // onCreateViewHolder get bound.
        return new AlbumViewHolder(view, false);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_album_item, parent, false);
        AlbumViewHolder vh = new AlbumViewHolder(view, true);
        return vh;
    }

    public void addSphereView(int pos){
        lastSphereView = pos;
        notifyItemChanged(pos);
    }

    public void removeSphereView(){
        // tmp keeps the old position because lastSphereView is cleared first, so the rebound row
        // takes the else branch in onBindViewHolder and drops the sphere.
        int tmp = lastSphereView;
        lastSphereView = -1;
        notifyItemChanged(tmp);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position, boolean isItem) {
        Log.i(TAG, "onBindViewHolder : " + position + "-" + isItem);

        final PanoAlbum album = accountAlbums.get(position);

        holder.itemView.setTag(position);

        // album thumb
        Glide.with(mContext)
                .load(album.sceneInfo.thumb)
                .into(holder.thumb);

        // album owner
        Glide.with(mContext)
                .load(album.userhead)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(R.drawable.head_default_round)
                .into(holder.owner);

        holder.title.setText(album.name);

        holder.popular.setText(String.valueOf(album.hot));

        // Joins province, county and title with " | ", for example "A | B | C".
        holder.address.setText(String.format("%s | %s | %s",
                album.addressInfo.province,
                album.addressInfo.county,
                album.addressInfo.title));

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(mContext, "ACC_ALBUM_LIST_SHARE");
                ShareAlbumActivity.enter(mContext, album);
            }
        });

        // panorama
        holder.panorama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanoramaAlbumViewActivityX5.enter(mContext, album);
            }
        });

        // Only the chosen row gets the sphere. A view can have just one parent, and the sphere may
        // still sit in an earlier row's container, so that container is emptied before addView.
        if(position == lastSphereView) {
            sphereView.setImageUrl(album.sceneInfo.sphere);
            if (sphereView.getParent() != null) {
                ((ViewGroup) sphereView.getParent()).removeAllViews();
            }
            holder.panorama.addView(sphereView);
        }else {
            // Every other row is cleared, including a recycled one that once held the sphere, so
            // the sphere shows in at most one row.
            holder.panorama.removeAllViews();
        }
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.album_thumb)
        ImageView thumb;
        @BindView(R.id.album_panorama)
        ViewGroup panorama;
        @BindView(R.id.album_owner)
        ImageView owner;
        @BindView(R.id.album_share)
        TextView share;
        @BindView(R.id.album_title)
        TextView title;
        @BindView(R.id.album_popularity)
        TextView popular;
        @BindView(R.id.album_address)
        TextView address;

        AlbumViewHolder(View rootView, boolean isItem) {
            super(rootView);
            // Rows built with isItem false skip binding and keep null view fields.
            if (isItem) {
                ButterKnife.bind(this, rootView);
            }
        }
    }
}
