package com.evralix.pa.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.evralix.pa.R;

/**
 * Template of the app's activities. onCreate runs initWindow, sets the content view from
 * getContentView, binds the views, then runs init, initData and initWidget in that order; an init
 * that finishes the activity (e.g. for a missing extra) ends it there.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Resolved on the runtime class, so each subclass logs under its own simple name.
     */
    protected String TAG = BaseActivity.this.getClass().getSimpleName();

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // window flags and the action bar are set before the content is added
        initWindow();
        setContentView(getContentView());
        ButterKnife.bind(this);

        init(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initData();
        initWidget();
    }

    protected abstract int getContentView();

    protected void initWindow() {
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initWidget() {
    }

    /**
     * 透明状态栏: the content is laid out under a transparent status bar.
     */
    protected void transparencyBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Paints the status bar in primary_dark.
     */
    protected void paintStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
        }
    }

    /**
     * Shows the view with the given id and starts the animation on it.
     */
    protected void showPageLoading(int viewId, int animRes) {
        View view = findViewById(viewId);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(this, animRes));
    }

    /**
     * Stops the animation started by showPageLoading and hides the view again.
     */
    protected void hidePageLoading(int viewId) {
        View view = findViewById(viewId);
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the soft keyboard of the view that has the focus, if any.
     */
    protected void closeSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
