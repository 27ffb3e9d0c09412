// Stand-in for the qqtheme WheelPicker library (not served here): see the class comment.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the common part of the qqtheme WheelPicker library's pickers (DatePicker,
 * AddressPicker): not served by any registry here, so this is written from the app's callers.
 * show() opens a dialog at the bottom of the screen: a bar with "取消" (cancel), the title and
 * "确定" (submit), a top line, and the wheels of the picker below.
 */
public abstract class WheelPicker {
    protected final Activity activity;
    private Dialog dialog;
    private TextView titleView;

    private boolean canceledOnTouchOutside = true;
    protected boolean useWeight = false;
    private int topPadding = 0;
    private CharSequence titleText = "";
    private Integer submitTextColor;
    private Integer cancelTextColor;
    private Integer titleTextColor;
    private int titleTextSize = 0;
    private int topLineColor = Color.LTGRAY;
    protected Integer textColor;
    protected Integer labelTextColor;
    /**
     * Kept only: the platform wheels draw their own dividers.
     */
    protected Integer dividerColor;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the row of wheels shown under the top bar.
     */
    protected abstract View makeWheels();

    /**
     * Called by the submit button, after the dialog is dismissed.
     */
    protected abstract void onSubmit();

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /**
     * Space above the wheels, in pixels.
     */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /**
     * In sp.
     */
    public void setTitleTextSize(int size) {
        titleTextSize = size;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void show() {
        Context context = activity;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);

        Button cancel = new Button(context);
        cancel.setText("取消");
        if (cancelTextColor != null) {
            cancel.setTextColor(cancelTextColor);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(titleText);
        if (titleTextColor != null) {
            titleView.setTextColor(titleTextColor);
        }
        if (titleTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }

        Button submit = new Button(context);
        submit.setText("确定");
        if (submitTextColor != null) {
            submit.setTextColor(submitTextColor);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });

        topBar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(submit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View topLine = new View(context);
        topLine.setBackgroundColor(topLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        View wheels = makeWheels();
        wheels.setPadding(0, topPadding, 0, 0);
        root.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * A wheel; one with useWeight shares the row's width with the others.
     */
    protected Wheel addWheel(LinearLayout row) {
        Wheel wheel = new Wheel(activity);
        if (textColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
        }
        LinearLayout.LayoutParams lp = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(wheel, lp);
        return wheel;
    }

    protected void addLabel(LinearLayout row, String label) {
        TextView view = new TextView(activity);
        view.setText(label);
        if (labelTextColor != null) {
            view.setTextColor(labelTextColor);
        }
        row.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected LinearLayout newRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    /**
     * A NumberPicker over a list of strings, values being indexes in the list. Unlike the
     * platform's, setValue also tells the value-change listener when the value changes, so a
     * wheel turned in code acts like one turned by hand; setItems changes the list without
     * telling it.
     */
    public static class Wheel extends NumberPicker {
        private OnValueChangeListener listener;

        public Wheel(Context context) {
            super(context);
            setWrapSelectorWheel(false);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }

        @Override
        public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
            listener = onValueChangedListener;
            super.setOnValueChangedListener(onValueChangedListener);
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (old != getValue() && listener != null) {
                listener.onValueChange(this, old, getValue());
            }
        }

        /**
         * An empty list shows one blank item.
         */
        void setItems(List<String> items, int index) {
            String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(values.length - 1);
            setDisplayedValues(values);
            super.setValue(index);
        }
    }
}
