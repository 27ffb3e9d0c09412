/*
 * A progress dialog the user cannot close: it has no title, is not cancellable, ignores touches
 * outside it, and answers the back key with a toast. Callers update it through setStep, setMessage
 * and setProgress once its view exists.
 */
package com.evralix.pa.album;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.pa.R;
import com.evralix.pa.base.widget.SimplexToast;

public class CookingProgressDialog extends DialogFragment {

    private static final String TAG = CookingProgressDialog.class.getSimpleName();

    @BindView(R.id.cooking_step)
    TextView mCookingStep;

    @BindView(R.id.cooking_progress)
    ProgressBar mCookingProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    SimplexToast.show(getContext(), R.string.content_process_no_exit);
                    // Returning true consumes the back key so the dialog stays open; any other key
                    // returns false and is handled as usual.
                    return true;
                } else {
                    return false;
                }
            }
        });
        View view = inflater.inflate(R.layout.cooking_progress_dlg, container);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * These setters use the bound views, so calling one before onCreateView has bound them throws
     * NullPointerException.
     */
    public void setStep(int step) {
        // Shares the text view with setMessage, so the later call wins; setStep(2) shows "Step :
        // 2".
        mCookingStep.setText("Step : " + step);
    }

    public void setMessage(String msg) {
        mCookingStep.setText(msg);
    }

    public void setProgress(int percent) {
        mCookingProgress.setProgress(percent);
    }
}
