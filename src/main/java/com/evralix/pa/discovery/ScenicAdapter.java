/*
 * Feeds a list of panorama scenic entries to a pull-to-refresh RecyclerView. Each row gets a
 * thumbnail, a "province|county|title" label and a click that opens the album screen for that
 * entry. One SphereView is built in the constructor and shared by all rows. lastSphereView names
 * the position that may host it, and onBindViewHolder moves it into that row's panorama container
 * while emptying the container of every other row. Callers move the sphere with addSphereView and
 * take it away with removeSphereView; each of these rebinds only the affected rows.
 */
package com.evralix.pa.discovery;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.fbu.photosphere.spherelib.SphereView;
import com.evralix.pa.R;
import com.evralix.pa.album.PanoramaAlbumActivityX5;
import com.evralix.pa.util.TDevice;

import java.util.ArrayList;
import java.util.List;

public class ScenicAdapter extends BaseRecyclerAdapter<ScenicAdapter.ScenicViewHolder> {

    private static final String TAG = ScenicAdapter.class.getSimpleName();
    private List<PanoramaScenic> scenics = new ArrayList<>();
    private Context mContext;
    private SphereView sphereView;
    /**
     * -1 means no row shows the sphere. A position stored here takes effect only when that row is
     * next bound.
     */
    private int lastSphereView = -1;

    ScenicAdapter(Context context) {
        mContext = context;

        // Sized to the full screen width and 200 dp tall, e.g. 400 px high on a density-2 screen.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                TDevice.getWidth(), (int) (200 * TDevice.getDensity()));
        sphereView = new SphereView(mContext);
        sphereView.setMode(SphereView.SphereViewMode.COMPASS);
        sphereView.setLayoutParams(layoutParams);

    }

    public void setScenics(List<PanoramaScenic> data) {
        // Empties the existing list in place rather than swapping in data, so later addScenics
        // calls append to the same list object.
        while (scenics.size() > 0)
            scenics.remove(0);
        scenics.addAll(data);
        notifyDataSetChanged();
    }

    public void addScenics(List<PanoramaScenic> data) {
        scenics.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return scenics.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays with its item only while rows are appended. After
        // setScenics, ids 0 and up refer to the new data.
        return position;
    }

    @Override
    public ScenicViewHolder getViewHolder(View view) {
        // Holders built here pass false and are not bound, so their thumb, title and panorama
        // fields stay null.
        return new ScenicViewHolder(view, false);
    }

    @Override
    public ScenicViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scenic_item, parent, false);
        ScenicViewHolder vh = new ScenicViewHolder(view, true);
        return vh;
    }

    public void addSphereView(int pos) {
        lastSphereView = pos;
        // Rebinds only the new row. A row that held the sphere before is not rebound here, so
        // callers clear it first with removeSphereView.
        notifyItemChanged(pos);
    }

    public void removeSphereView() {
        // The old position is kept so that row can be rebound after the field is reset. Rebinding
        // it takes the else branch in onBindViewHolder, which empties its container.
        int tmp = lastSphereView;
        lastSphereView = -1;
        notifyItemChanged(tmp);
    }

    @Override
    public void onBindViewHolder(final ScenicViewHolder holder, int position, boolean isItem) {
        Log.i(TAG, "onBindViewHolder : " + position + "-" + isItem);

        final PanoramaScenic scenic = scenics.get(position);
        holder.itemView.setTag(position);

        Glide.with(mContext).load(scenic.thumb)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.thumb);

        // Null parts are dropped together with their separator, e.g. province "A", county null,
        // title "T" gives "A|T".
        StringBuilder sb = new StringBuilder();
        if (scenic.areaInfo.province != null)
            sb.append(scenic.areaInfo.province).append("|");
        if (scenic.areaInfo.county != null)
            sb.append(scenic.areaInfo.county).append("|");
        sb.append(scenic.title);
        holder.title.setText(sb.toString());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanoramaAlbumActivityX5.enter(mContext, scenic);
            }
        });

        // Only one item at a time shows the shared sphere view
        if (position == lastSphereView) {
            sphereView.setImageUrl(scenic.sphere);

            // A view can have only one parent, so the sphere is first taken out of the row it was
            // last in. That clears every child of that old container, not just the sphere.
            if (sphereView.getParent() != null) {
                ViewGroup parent = (ViewGroup) sphereView.getParent();
                parent.removeAllViews();
            }
            holder.panorama.addView(sphereView);

        } else {
            holder.panorama.removeAllViews();
        }
    }

    public class ScenicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scenic_cover)
        ImageView thumb;
        @BindView(R.id.scenic_address)
        TextView title;
        @BindView(R.id.scenic_panorama)
        ViewGroup panorama;

        ScenicViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // Only rows inflated by onCreateViewHolder pass true and get their annotated fields
            // filled.
            if (isItem)
                ButterKnife.bind(this, itemView);
        }
    }
}
