/*
 * A dialog fragment lists four pickup types (picture, video, text and link), each with an icon,
 * and reports the tapped one to its parent fragment. onCreate sets a title-less Holo dialog style.
 * onCreateView inflates the layout, binds the list and the close button, then installs
 * ChoiceAdapter and an item listener. That listener casts the parent fragment to
 * PickupTypeSelectedListener and passes the matching AlbumPickupFragment type code. The close
 * button only dismisses the dialog.
 */
package com.evralix.pa.album;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent fragment has to implement {@link PickupTypeSelectedListener}.
 */

public class PickupTypeDialog extends DialogFragment {
    private static final String TAG = PickupTypeDialog.class.getSimpleName();
    @BindView(R.id.pickup_choice) ListView listChoice;

    public interface PickupTypeSelectedListener {
        void onTypeSelected(int which);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() returns null when this fragment is embedded instead of shown as a dialog, so
        // this line assumes it is shown as a dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.select_pickup_type_dlg, container);
        ButterKnife.bind(this, view);

        listChoice.setAdapter(new ChoiceAdapter(getContext()));
        listChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent is looked up on every tap. If it does not implement the interface,
                // this cast throws ClassCastException; if there is no parent fragment, the call
                // below throws NullPointerException.
                PickupTypeSelectedListener listener = (PickupTypeSelectedListener) getParentFragment();
                // list positions map to the pickup type codes
                switch (position) {
                    // Rows follow the adapter's order: picture, video, text, link.
                    // Reordering the adapter changes which code each row sends.
                    case 0: listener.onTypeSelected(AlbumPickupFragment.PICKUP_TYPE_PIC); break;
                    case 1: listener.onTypeSelected(AlbumPickupFragment.PICKUP_TYPE_VIDEO); break;
                    case 2: listener.onTypeSelected(AlbumPickupFragment.PICKUP_TYPE_TEXT); break;
                    case 3: listener.onTypeSelected(AlbumPickupFragment.PICKUP_TYPE_LINK); break;
                    // Positions outside 0 to 3 send nothing. Tapping a row leaves the dialog open
                    // unless the listener dismisses it.
                    default: break;
                }
            }
        });

        return view;
    }

    @OnClick(R.id.pickup_type_close)
    public void closeSelf() {
        dismiss();
    }


    /**
     * Pairs the string resource id of a row's label with the drawable resource id of its icon.
     */
    public class Choice {
        public int title;
        public int icon;
        Choice(int resTitle, int resIcon) {
            title = resTitle;
            icon = resIcon;
        }
    }

    class ChoiceAdapter extends BaseAdapter {
        /**
         * Filled once in the constructor with four fixed entries; getCount reports its size, so
         * the list always has four rows.
         */
        List<Choice> choiceList = new ArrayList<>();
        LayoutInflater mInflater;
        Context context;

        public ChoiceAdapter(Context c) {
            context = c;
            choiceList.add(0, new Choice(R.string.pickup_type_pic, R.drawable.ic_type_picture));
            choiceList.add(1, new Choice(R.string.pickup_type_video, R.drawable.ic_type_video));
            choiceList.add(2, new Choice(R.string.pickup_type_text, R.drawable.ic_type_text));
            choiceList.add(3, new Choice(R.string.pickup_type_link, R.drawable.ic_type_link));

            // The inflater comes from the context passed in, so rows are inflated with that
            // context's theme.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return choiceList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the Choice, so a caller that needs the row
            // data has to index choiceList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only new rows are inflated, with their child views looked up once and cached in a
            // ViewHolder stored as the tag. Recycled rows reuse that holder, and both paths then
            // set the title and icon, so a recycled row never shows stale data.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pickup_type_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_pickup_type);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_pickup_type);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(choiceList.get(position).title);
            viewHolder.icon.setImageResource(choiceList.get(position).icon);
            return convertView;
        }
    }

    /**
     * Holds one row's title and icon views, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
