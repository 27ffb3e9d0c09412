/*
 * Profile screen that shows the cached account and lets the user change head image, nickname,
 * birthday, area and gender. Each row opens a picker or dialog whose result calls back here and
 * becomes a single server request through updateUserInfo or, for the head image, an upload in
 * onActivityResult. Successful replies only replace the cached account in UserManager; the screen
 * is redrawn when a UserInfoUpdateEvent reaches onUserInfoUpdate, which needs the EventBus
 * registration made in init and dropped in onDestroy. showUserInfo reads the user field, so init
 * must have loaded it before initWidget runs.
 */
package com.evralix.pa.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.R;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.UserInfoUpdateResponse;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.base.widget.SimplexToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileActivity extends BaseActivity implements
        NicknameEditDialog.NicknameEditListener,
        GenderSelectDialog.GenderSelectedListener,
        BindWechatDialog.BindWechatListener,
        HeadPickupDialog.HeadPickupListener {

    /**
     * Does nothing for a null context. NEW_TASK allows starting from a non-activity context, and
     * REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking
     * another.
     */
    public static void enter(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @BindView(R.id.page_top_title) TextView mTitle;
    @BindView(R.id.profile_gender) TextView mUserGender;
    @BindView(R.id.profile_head) ImageView mUserHead;
    @BindView(R.id.profile_nick) TextView mUserNick;
    @BindView(R.id.profile_birth) TextView mUserBirth;
    @BindView(R.id.profile_area) TextView mUserArea;

    /**
     * Snapshot of the cached account, replaced only in init and onUserInfoUpdate, so it can lag
     * behind the cache until the update event arrives.
     */
    private AccountInfo user;
    private static final String TAG_SELECT_GENDER = "tag_select_gender";
    private static final String TAG_BIND_WECHAT = "tag_bind_wechat";
    private static final String TAG_PICKUP_HEAD= "tag_pickup_head";

    @Override
    protected int getContentView() {
        return R.layout.profile_act;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = UserManager.getInstance().getAccount();
        // EventBus throws when a subscriber registers twice, so the check keeps a repeated init
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        getSupportActionBar().hide();
        transparencyBar();//透明状态栏
        paintStatusBar();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        showUserInfo();

        mTitle.setText(R.string.profile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only confirmed picker results are handled; a cancelled picker or any other request code
        // is ignored.
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> mPaths = (List<String>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH);
            // Each returned path starts its own upload with its own loading indicator; the picker
            // is built for single selection, so normally there is one.
            for (String mPath : mPaths) {
                Log.i(TAG, "Pic path:" + mPath);

                showPageLoading(R.id.page_top_option, R.anim.loading);
                PAApi.updateUserHead(user.userId, mPath, new ResultCallback<UserInfoUpdateResponse>() {
                    @Override
                    public void onSuccess(Response response, UserInfoUpdateResponse userInfoUpdateResponse) {
                        // A reply with a failing error code leaves the cache unchanged and shows
                        // no message; only a request failure shows a toast.
                        if (userInfoUpdateResponse.error == BaseResponse.ERROR_NO_ERROR) {
                            UserManager.getInstance().cacheAccount(userInfoUpdateResponse.user);
                        }
                        hidePageLoading(R.id.page_top_option);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        SimplexToast.show("头像更新失败");
                        hidePageLoading(R.id.page_top_option);
                    }
                });
            }
        }
    }

    /**
     * Sends a single profile change. Callers pass empty strings and 0 for the fields they are not
     * changing. A reply with error code 0 replaces the cached account; the indicator is hidden in
     * every case.
     */
    private void updateUserInfo(String nick, int gender, String birth, String province, String city, String area) {
        showPageLoading(R.id.page_top_option, R.anim.loading);
        PAApi.updateUserInfo(user.userId, nick, gender, birth, province, city, area,
                new ResultCallback<UserInfoUpdateResponse>() {
                    @Override
                    public void onSuccess(Response response, UserInfoUpdateResponse userInfoUpdateResponse) {
                        if (userInfoUpdateResponse.error == BaseResponse.ERROR_NO_ERROR) {
                            UserManager.getInstance().cacheAccount(userInfoUpdateResponse.user);
                        }
                        hidePageLoading(R.id.page_top_option);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        hidePageLoading(R.id.page_top_option);
                    }
                });
    }

    private void showUserInfo() {
        Log.i(TAG, "show user info...");
        // A stored nickname wins. Otherwise one is generated: the fixed prefix plus timestamp %
        // 100 for WeChat accounts (timestamp 1234567 gives 67), or the prefix plus the mobile from
        // index 7 on, so an 11-digit number keeps its last four digits. With neither, the field
        // keeps its layout text.
        if (user.nickname != null) {
            mUserNick.setText(user.nickname);
        }
        else {
            if (user.weixinId != null && !user.weixinId.equals("")) {
                mUserNick.setText(String.format("炫景宝宝%d", user.timestamp % 100));
            } else if (user.mobile != null && !user.mobile.equals("")) {
                mUserNick.setText(String.format("炫景宝宝%s", user.mobile.substring(7)));
            }
        }

        if (user.birthday != null) {
            mUserBirth.setText(String.valueOf(user.birthday));
        }
        // Area is shown only when both province and city are known, as "province city".
        if (user.province != null && user.city != null) {
            mUserArea.setText(String.format("%s %s", user.province, user.city));
        }
        mUserGender.setText(user.getGender());

        // Loads the head image URL cropped to a circle, with the round default image shown until
        // it loads.
        Glide.with(this)
                .load(user.headimgurl)
                .bitmapTransform(new CropCircleTransformation(this))
                .placeholder(R.drawable.head_default_round)
                .into(mUserHead);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UserInfoUpdateEvent event) {
        user = UserManager.getInstance().getAccount();
        showUserInfo();
    }

    @OnClick({R.id.page_top_back, R.id.ll_profile_head_image, R.id.ll_profile_name, R.id.ll_profile_birth, R.id.ll_profile_addr, R.id.ll_profile_gender})
    public void onClickUserInfo(View view) {
        switch (view.getId()) {
            case R.id.page_top_back:
                onBackPressed();
                break;

            case R.id.ll_profile_head_image:
                TCAgent.onEvent(this, "PROFILE_CHANGE_HEAD");
                HeadPickupDialog headSelectDialog = new HeadPickupDialog();
                headSelectDialog.show(getSupportFragmentManager(), TAG_PICKUP_HEAD);
                break;

            case R.id.ll_profile_name:
                TCAgent.onEvent(this, "PROFILE_CHANGE_NICK");
                NicknameEditDialog nickEditDialog = new NicknameEditDialog(this, this);
                nickEditDialog.show();
                break;

            case R.id.ll_profile_birth:
                final DatePicker picker = new DatePicker(this);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                picker.setTopPadding(ConvertUtils.toPx(this, 10));
                // Allowed range is 1950-01-01 to 2020-12-30.
                picker.setRangeEnd(2020, 12, 30);
                picker.setRangeStart(1950, 1, 1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Preselects the stored birthday, parsed as yyyy-MM-dd; Calendar months start at
                // 0, so "1990-03-05" yields 2 and is passed as 3. An absent or unparsable value
                // falls back to 1988-08-18.
                if (user.birthday != null) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        Date date = sdf.parse(user.birthday);
                        calendar.setTime(date);
                        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                    } catch (ParseException e) {
                        picker.setSelectedItem(1988, 8, 18);
                        e.printStackTrace();
                    }
                } else {
                    picker.setSelectedItem(1988, 8, 18);
                }
                picker.setResetWhileWheel(false);
                picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.primary));
                picker.setDividerColor(ContextCompat.getColor(this, R.color.primary));
                picker.setTextColor(ContextCompat.getColor(this, R.color.F666666));
                picker.setLabelTextColor(ContextCompat.getColor(this, R.color.primary));
                picker.setCancelTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                picker.setTitleTextColor(ContextCompat.getColor(this, R.color.primary));
                picker.setTitleTextSize(18);
                picker.setTopLineColor(ContextCompat.getColor(this, R.color.primary));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The picker's strings are joined unchanged as year-month-day, the same
                        // shape parsed above when preselecting.
                        updateUserInfo("", 0, String.format("%s-%s-%s", year, month, day), "", "", "");
                    }
                });
                // Keeps the title showing the date on the wheels by combining the wheel that moved
                // with the current selection of the other two.
                picker.setOnWheelListener(new DatePicker.OnWheelListener() {
                    @Override
                    public void onYearWheeled(int index, String year) {
                        picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
                    }

                    @Override
                    public void onMonthWheeled(int index, String month) {
                        picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
                    }

                    @Override
                    public void onDayWheeled(int index, String day) {
                        picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
                    }
                });
                picker.show();
                break;

            case R.id.ll_profile_addr:
                final AddressPickTask task = new AddressPickTask(this);
                task.setHideProvince(false);
                task.setHideCounty(false);
                task.setCallback(new AddressPickTask.Callback() {
                    @Override
                    public void onAddressInitFailed() {
                        SimplexToast.show("数据初始化失败");
                    }

                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        // With no county chosen, the area is sent as an empty string.
                        if (county == null) {
                            updateUserInfo("", 0, "", province.getAreaName(), city.getAreaName(), "");
                        } else {
                            updateUserInfo("", 0, "", province.getAreaName(), city.getAreaName(), county.getAreaName());
                        }
                    }
                });
                // Starts the picker at the stored province and city, or at a fixed default when
                // either is missing; the county is left empty.
                if (user.province != null && user.city != null) {
                    task.execute(user.province, user.city, "");
                } else {
                    task.execute("北京", "朝阳", "");
                }

                break;

            case R.id.ll_profile_gender:
                GenderSelectDialog genderSelectDialog = new GenderSelectDialog();
                genderSelectDialog.show(getSupportFragmentManager(), TAG_SELECT_GENDER);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNicknameEdit(String content) {
        // The text is sent as given, even when empty.
        updateUserInfo(content, 0, "", "", "", "");
    }

    @Override
    public void onGenderSelected(int gender) {
        // Finds the dialog by the tag it was shown with in onClickUserInfo and dismisses it before
        // the update is sent.
        GenderSelectDialog dialog = (GenderSelectDialog) (getSupportFragmentManager().findFragmentByTag(TAG_SELECT_GENDER));
        dialog.dismiss();
        updateUserInfo("", gender, "", "", "", "");
    }

    @Override
    public void onBindWechatConfirm() {
        BindWechatDialog dialog = (BindWechatDialog) (getSupportFragmentManager().findFragmentByTag(TAG_BIND_WECHAT));
        dialog.dismiss();
        SimplexToast.show(this, "Bind wechat confirm");
    }

    @Override
    public void onHeadPickup(int from) {
        // from 0 opens the camera and 1 the gallery; any other value only dismisses. Both produce
        // one PNG scaled to 600x600 at medium compression, which comes back through
        // onActivityResult under ImagePicker.IMAGE_PICKER_REQUEST_CODE.
        HeadPickupDialog dialog = (HeadPickupDialog) (getSupportFragmentManager().findFragmentByTag(TAG_PICKUP_HEAD));
        dialog.dismiss();
        switch (from) {
            case 0: { // camera
                SimplexToast.show(this, "pickup from camera");
                new ImagePicker.Builder(this)
                        .mode(ImagePicker.Mode.CAMERA)
                        .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                        .directory(ImagePicker.Directory.DEFAULT)
                        .extension(ImagePicker.Extension.PNG)
                        .scale(600, 600)
                        .allowMultipleImages(false)
                        .enableDebuggingMode(true)
                        .build();
            } break;

            case 1: { // gallery
                SimplexToast.show(this, "pickup from gallery");
                new ImagePicker.Builder(this)
                        .mode(ImagePicker.Mode.GALLERY)
                    .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                    .directory(ImagePicker.Directory.DEFAULT)
                    .extension(ImagePicker.Extension.PNG)
                    .scale(600, 600)
                        .allowMultipleImages(false)
                    .enableDebuggingMode(true)
                    .build();
            } break;

            default: break;
        }
    }

}
