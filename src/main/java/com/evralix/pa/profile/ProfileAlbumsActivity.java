/*
 * Albums screen with a hidden action bar whose back and option buttons both leave it. During
 * widget setup it shows a PopularityDialog built with the plain constructor, so with no arguments
 * it displays "+0".
 */
package com.evralix.pa.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.evralix.pa.R;
import com.evralix.pa.base.BaseActivity;

public class ProfileAlbumsActivity extends BaseActivity {

    public static void enter(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ProfileAlbumsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.profile_album_act;
    }

    @OnClick({R.id.page_back, R.id.page_option})
    public void navi(View view) {
        // Back goes through onBackPressed, while the option button calls finish directly.
        if (view.getId() == R.id.page_back) {
            onBackPressed();
        } else if (view.getId() == R.id.page_option) {
            finish();
        }
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        getSupportActionBar().hide();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        PopularityDialog popularityDialog = new PopularityDialog();
        // Shown with an empty tag, so it cannot be found again by a meaningful tag.
        popularityDialog.show(getSupportFragmentManager(), "");
    }
}
