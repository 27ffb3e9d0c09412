/*
 * Feeds a list of panorama albums into a pull-to-refresh recycler list, drawing cover, owner
 * avatar, title, popularity and address for each row. One SphereView is created up front and
 * shared by every row, and lastSphereView names the single position whose panorama container
 * should hold it. Callers move it with addSphereView and take it away with removeSphereView. Each
 * of these only records the position and asks for a rebind, and onBindViewHolder does the actual
 * attaching and detaching.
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
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.util.TDevice;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class DiscoveryAlbumAdapter extends BaseRecyclerAdapter<DiscoveryAlbumAdapter.AlbumViewHolder>  {
    private static final String TAG = DiscoveryAlbumAdapter.class.getSimpleName();

    private List<PanoAlbum> discoveryAlbums;
    private Context mContext;
    private LayoutInflater mInflater;
    private SphereView sphereView;
    /**
     * Adapter position that should host the sphere view; -1 means no row, since no bound position
     * equals it.
     */
    private int lastSphereView;

    DiscoveryAlbumAdapter(Context mContext) {
        this.discoveryAlbums = new ArrayList<>();
        this.lastSphereView  = -1;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);

        // Full device width by 200 dp, e.g. 200 × 3.0 = 600 px tall on a density-3 screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TDevice.getWidth(), (int)(200f * TDevice
                .getDensity()));
        sphereView = new SphereView(this.mContext);
        sphereView.setMode(SphereView.SphereViewMode.COMPASS);
        sphereView.setLayoutParams(lp);
    }

    public void setAlbums(List<PanoAlbum> albums) {
        // Empties the list element by element before adding the new page, so the old albums are
        // replaced by the given ones; albums must not be null.
        while (discoveryAlbums.size() > 0)
            discoveryAlbums.remove(0);
        discoveryAlbums.addAll(albums);
        notifyDataSetChanged();
    }

    public void addAlbums(List<PanoAlbum> albums) {
        discoveryAlbums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return discoveryAlbums.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; appending via addAlbums keeps existing ids unchanged, while
        // setAlbums reuses them for new albums.
        return position;
    }

    @Override
    public DiscoveryAlbumAdapter.AlbumViewHolder getViewHolder(View view) {
        // Holders built here pass false, so ButterKnife binding is skipped and every view field
        // stays null.
        return new DiscoveryAlbumAdapter.AlbumViewHolder(view, false);
    }

    @Override
    public DiscoveryAlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_album_item, parent, false);
        AlbumViewHolder vh = new AlbumViewHolder(v, true);
        return vh;
    }

    public void addSphereView(int pos) {
        lastSphereView = pos;
        // Only records the target and rebinds that row; the sphere view is attached in
        // onBindViewHolder.
        notifyItemChanged(pos);
    }

    public void removeSphereView() {
        // The marker is cleared before the rebind so that row's bind no longer matches and empties
        // its panorama container; with no sphere shown the stored value is -1.
        int tmp = lastSphereView;
        lastSphereView = -1;
        notifyItemChanged(tmp);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position, boolean isItem) {

        Log.i(TAG, "onBindViewHolder : " + position + "-" + isItem);
        final PanoAlbum album = discoveryAlbums.get(position);

        holder.itemView.setTag(position);
        Glide.with(mContext).load(album.sceneInfo.thumb).into(holder.cover);
        Glide.with(mContext)
                .load(album.userhead)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(R.drawable.head_default_round)
                .into(holder.owner);
        holder.title.setText(album.name);
        holder.popular.setText(String.valueOf(album.hot));
        holder.address.setText(String.format("%s | %s | %s",
                album.addressInfo.province, album.addressInfo.county, album.addressInfo.title));
        // Each bind installs a new listener capturing this position's album, so a recycled row
        // opens the album it now shows.
        holder.panorama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "panorama:onClick");
                TCAgent.onEvent(mContext,"HOME_ALBUM_CLICK");
                PanoramaAlbumViewActivityX5.enter(mContext, album);
            }
        });

        if (position == lastSphereView) {
            sphereView.setImageUrl(album.sceneInfo.sphere);
            // A view can have only one parent, so the sphere is pulled out of the row that last
            // held it before being added here.
            if (sphereView.getParent() != null) {
                ((ViewGroup) sphereView.getParent()).removeAllViews();
            }
            holder.panorama.addView(sphereView);
        } else {
            // Clears any sphere view left in a recycled row that is not the marked position.
            holder.panorama.removeAllViews();
        }

    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.album_panorama)
        ViewGroup panorama;

        @BindView(R.id.album_cover)
        ImageView cover;

        @BindView(R.id.album_owner)
        ImageView owner;

        @BindView(R.id.album_title)
        TextView title;

        @BindView(R.id.album_popularity)
        TextView popular;

        @BindView(R.id.album_address)
        TextView address;


        AlbumViewHolder(View v, boolean isItem) {
            super(v);
            if (isItem)
                ButterKnife.bind(this, v);
        }

    }
}
