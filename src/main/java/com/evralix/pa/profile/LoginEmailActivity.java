/*
 * Signs a user in by email and password. The confirm button sends both fields to PAApi.login. On
 * error code 0 it caches the returned account in UserManager, posts a plain LoginEvent on the
 * default EventBus and closes the page. Any other code or a failed request shows the login-failure
 * toast and leaves the page open, while back and cancel just finish it.
 */
package com.evralix.pa.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.pa.R;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.LoginResponse;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.base.widget.SimplexToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 用邮箱登录
 */
public class LoginEmailActivity extends BaseActivity {
    @BindView(R.id.page_top_title)
    TextView mTitle;
    @BindView(R.id.login_email_input)
    EditText mEmail;
    @BindView(R.id.login_pwd_input)
    EditText mPassword;

    /**
     * A null context is ignored. NEW_TASK lets a non-activity context start the page, and
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking another.
     */
    public static void enter(Context context) {
        if(null != context) {
            Intent i = new Intent(context,LoginEmailActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.login_email_act;
    }

    @Override
    protected void initWindow() {
        super.initWindow();

        // The theme must supply an action bar, because the result is used without a null check
        // before the BaseActivity bar helpers run.
        getSupportActionBar().hide();
        transparencyBar();
        paintStatusBar();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mTitle.setText("邮箱登录");
    }

    @OnClick({R.id.page_top_back, R.id.login_email_confirm, R.id.login_email_cancel})
    public void loginEmail(View view) {
        switch (view.getId()) {
            case R.id.page_top_back:
                finish();
                break;
            case R.id.login_email_confirm:
                // Both fields are read at click time and sent exactly as typed; no local format
                // check is made, so empty strings reach the server.
                PAApi.login(mEmail.getEditableText().toString(),
                        mPassword.getEditableText().toString(),
                        new ResultCallback<LoginResponse>() {
                            @Override
                            public void onSuccess(Response response, LoginResponse o) {
                                // Only error code 0 caches the account, posts LoginEvent and
                                // closes; otherwise the page stays for another try.
                                if (o.error == BaseResponse.ERROR_NO_ERROR) {
                                    UserManager.getInstance().cacheAccount(o.accountInfo);
                                    EventBus.getDefault().post(new LoginEvent());
                                    LoginEmailActivity.this.finish();
                                } else {
                                    SimplexToast.show(LoginEmailActivity.this, R.string.login_failure);
                                }
                            }

                            @Override
                            public void onFailure(Call call, Exception e) {
                                // A failed request shows the same toast as a rejected login, so
                                // the user sees one message for both.
                                SimplexToast.show(LoginEmailActivity.this, R.string.login_failure);
                            }
                        });
                break;
            case R.id.login_email_cancel:
                finish();
                break;
            default:
                break;

        }
    }
}
