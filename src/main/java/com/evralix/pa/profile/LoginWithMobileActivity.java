/*
 * Signs a user in with a mobile number and an SMS code. Asking for a code checks the number
 * locally, calls PAApi.getVerifyCode and, on error code 0, starts a 60-second countdown on the
 * get-code button. Confirming checks the code locally, calls PAApi.loginWithMobile and, on code 0,
 * caches the account, posts LoginEvent and finishes. The timer field is written by startTimer and
 * cancelled in onDestroy.
 */
package com.evralix.pa.profile;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.pa.R;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.GetVerifyCodeResponse;
import com.evralix.pa.api.resp.LoginResponse;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.base.widget.SimplexToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 手机登陆界面
 */
public class LoginWithMobileActivity extends BaseActivity {
    @BindView(R.id.page_top_title)
    TextView mTitle;
    @BindView(R.id.login_verifycode_get)
    TextView mCodeGet;
    @BindView(R.id.login_mobile_input)
    EditText mMobileInput;
    @BindView(R.id.login_verifycode_input)
    EditText mCodeInput;

    private CountDownTimer timer;

    /**
     * A null context is ignored. NEW_TASK allows a non-activity context, and REORDER_TO_FRONT
     * brings an existing instance forward.
     */
    public static void enter(Context context) {
        if(null != context) {
            Intent i = new Intent(context,LoginWithMobileActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.login_mobile_act;
    }

    @Override
    protected void initWindow() {
        super.initWindow();

        // The theme must provide an action bar, since the result is not null-checked.
        getSupportActionBar().hide();

        transparencyBar();
        paintStatusBar();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mTitle.setText("手机登录");
    }

    @OnClick({R.id.page_top_back, R.id.login_verifycode_get, R.id.login_mobile_confirm})
    public void onUserAction(View view) {
        switch (view.getId()) {
            case R.id.page_top_back:
                // Back goes through onBackPressed rather than finish, so any back handling up the
                // activity chain still runs.
                onBackPressed();
                break;
            case R.id.login_verifycode_get:
                String mobileInput = mMobileInput.getEditableText().toString();
                // The number is checked before any request. For example, 12345678901 (1 followed
                // by ten digits) passes, while 1234567890 or 22345678901 is rejected with a toast.
                if (isMobile(mobileInput)) {
                    PAApi.getVerifyCode(
                            mobileInput,
                            new ResultCallback<GetVerifyCodeResponse>() {
                                @Override
                                public void onSuccess(Response response, GetVerifyCodeResponse o) {
                                    // Only code 0 starts the countdown, so after a rejected
                                    // request the button stays enabled for another try.
                                    if (o.error == BaseResponse.ERROR_NO_ERROR) {
                                        startTimer();
                                    }
                                }

                                @Override
                                public void onFailure(Call call, Exception e) {

                                }
                            });
                } else {
                    SimplexToast.show(this,"请输入正确的手机号码！");
                }
                break;
            case R.id.login_mobile_confirm:
                String strCode = mCodeInput.getEditableText().toString();
                // Exactly four digits pass: 0123 does, while 123 or 12345 get the invalid-code
                // toast.
                if (isVerifyCode(strCode)) {
                    // The number is read again here instead of reusing the one used for the code
                    // request, so editing the field after a code is sent changes the number used
                    // for login.
                    PAApi.loginWithMobile(
                            mMobileInput.getEditableText().toString(),
                            strCode,
                            new ResultCallback<LoginResponse>() {
                                @Override
                                public void onSuccess(Response response, LoginResponse o) {
                                    if (o.error == BaseResponse.ERROR_NO_ERROR) {
                                        UserManager.getInstance().cacheAccount(o.accountInfo);
                                        EventBus.getDefault().post(new LoginEvent());
                                        LoginWithMobileActivity.this.finish();
                                    } else if (o.error == 1) {
                                        SimplexToast.show("验证码错误");
                                    }
                                }

                                @Override
                                public void onFailure(Call call, Exception e) {
                                    // A failed request shows the generic login-failure toast,
                                    // unlike the server's code 1.
                                    SimplexToast.show(LoginWithMobileActivity.this, R.string.login_failure);
                                }
                            });
                } else {
                    SimplexToast.show(this,"请输入正确的验证码！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown holds this page's views
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTimer() {
        // The timer runs 60 000 ms in total and ticks every 1 000 ms. Each call builds a new timer
        // and overwrites the field, so onDestroy cancels only the latest one.
        timer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left; for example, 59 500 ms remaining
                // displays 59.
                mCodeGet.setText(String.valueOf(millisUntilFinished / 1000L));
                // The button is disabled on every tick, so no new code can be requested until
                // onFinish runs.
                mCodeGet.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the button is enabled again with a resend label.
                mCodeGet.setText("重新发送");
                mCodeGet.setEnabled(true);
            }
        };
        timer.start();
    }

    /**
     * 检查手机号码的有效性
     */
    private boolean isMobile(String mobile) {
        // String.matches must cover the whole input, so this accepts only a 1 followed by exactly
        // ten digits, 11 characters in all.
        String mobileRegx = "[1]\\d{10}";
        // isEmpty also returns true for null, and either check keeps matches from being called on
        // null or empty input.
        if (mobile == null || TextUtils.isEmpty(mobile))
            return false;
        else
            return mobile.matches(mobileRegx);
    }

    /**
     * 检查验证码的有效性
     */
    private boolean isVerifyCode(String code) {
        // Exactly four digits; matches rejects anything longer or with other characters.
        String codeRegx = "\\d{4}";
        if (code == null || TextUtils.isEmpty(code))
            return false;
        else
            return code.matches(codeRegx);
    }
}
