/*
 * Shows scrolling option columns in an AlertDialog and reports the chosen row indexes when "确定" is
 * pressed; "取消" closes it without a callback. Each column is an OptionColumn, a NumberPicker whose
 * setValue clamps the index and also fires the change listener. In the two-column form, the first
 * column's listener reloads the second column from options2Items, which is why the initial values
 * must be set first column first.
 */
package com.orange.example.orangepro.pickerview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮选择对话框：每一级一列NumberPicker，点"确定"后把各列选中的下标交给监听器。
 * 两列联动时第二列的内容跟随第一列的选中项变化。
 */
public class SingleOptionsPicker {

    /**
     * 选中回调：options1/options2/options3为各列选中的下标，没有的列为0；
     * v为打开选择框时传入的控件（联动选择框为null）。
     */
    public interface OnPickerOptionsClickListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * 单列选择框。
     *
     * @param selectOption 打开时选中的下标（超出范围时取最近的一项）
     * @param textView     回调时作为v原样传回
     */
    public static void openOptionsPicker(Activity activity, List<String> list, int selectOption, final TextView textView,
                                         final OnPickerOptionsClickListener listener) {
        // With no options no dialog is shown and the listener is never called.
        if (list == null || list.isEmpty()) {
            return;
        }
        LinearLayout layout = newLayout(activity);
        final OptionColumn column = new OptionColumn(activity);
        column.setOptions(list);
        // Clamped to the list's range: selectOption 9 with 3 items opens on index 2, and -1 opens
        // on index 0.
        column.setValue(selectOption);
        layout.addView(column, columnParams());

        showDialog(activity, layout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onOptionsSelect(column.getValue(), 0, 0, textView);
                }
            }
        });
    }

    /**
     * 两列联动选择框：第二列跟随第一列的选中项变化；options3Items不显示，回调的options3为0。
     *
     * @param option1 打开时第一列选中的下标，option2同理
     */
    public static void openThreeOptionsPicker(Activity activity, int option1, int option2, int option3,
                                              final List<String> options1Items,
                                              final List<? extends List<String>> options2Items,
                                              final List<? extends List<? extends List<String>>> options3Items,
                                              final OnPickerOptionsClickListener listener) {
        if (options1Items == null || options1Items.isEmpty()) {
            return;
        }
        LinearLayout layout = newLayout(activity);
        final OptionColumn column1 = new OptionColumn(activity);
        final OptionColumn column2 = new OptionColumn(activity);

        column1.setOptions(options1Items);
        layout.addView(column1, columnParams());
        layout.addView(column2, columnParams());
        // 第一列变化时刷新第二列，并回到第二列的第一项
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // itemAt gives null when options2Items has no row for newVal, and setOptions then
                // shows a single blank item.
                column2.setOptions(itemAt(options2Items, newVal));
                column2.setValue(0);
            }
        });
        // Loads the second column for row 0 before anything is selected, because setting column1
        // to 0 changes nothing and so does not fire the listener.
        column2.setOptions(itemAt(options2Items, 0));
        // 先设第一列，第二列跟着刷新后再设
        column1.setValue(option1);
        // Setting column1 first fires its listener, which reloads column2 and puts it on 0; only
        // afterwards can option2 stick. In the opposite order option2 would be overwritten with 0.
        column2.setValue(option2);

        showDialog(activity, layout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The two-column form has no source view, so v is always null here.
                    listener.onOptionsSelect(column1.getValue(), column2.getValue(), 0, null);
                }
            }
        });
    }

    /**
     * Gives null for an index outside the list instead of throwing.
     */
    private static <E> E itemAt(List<? extends E> list, int index) {
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    private static LinearLayout newLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private static LinearLayout.LayoutParams columnParams() {
        // Width 0 with weight 1, so the columns share the dialog's width equally.
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    }

    private static void showDialog(Activity activity, View content, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 一列选项。setValue也通知OnValueChangeListener（NumberPicker本身只在手指滑动时通知），
     * 这样代码设置前一列时后一列同样会刷新。
     */
    private static class OptionColumn extends NumberPicker {

        /**
         * Kept here because NumberPicker offers no getter for its listener, and setValue needs it
         * to notify changes made from code.
         */
        private OnValueChangeListener changeListener;

        OptionColumn(Context context) {
            super(context);
            // Blocks focus from the picker's inner text field, so the soft keyboard does not open
            // and the values cannot be typed.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            setWrapSelectorWheel(false);
        }

        /**
         * 换一组选项；list为空时显示一个空白项。
         */
        void setOptions(List<String> list) {
            String[] values = (list == null || list.isEmpty()) ? new String[]{""} : list.toArray(new String[0]);
            // The old labels are cleared before the range changes, so the picker never holds a
            // label array shorter than its new range.
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(values.length - 1);
            setDisplayedValues(values);
            // Applied again after the range has changed, so the wheel does not wrap from the last
            // item back to the first.
            setWrapSelectorWheel(false);
        }

        @Override
        public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
            changeListener = onValueChangedListener;
            super.setOnValueChangedListener(onValueChangedListener);
        }

        @Override
        public void setValue(int value) {
            int oldValue = getValue();
            // The value is clamped to the current min and max, e.g. 7 on a 0–3 column becomes 3.
            super.setValue(Math.max(getMinValue(), Math.min(value, getMaxValue())));
            // The listener fires only when the value really changed, with the old and new index,
            // just as a swipe reports it.
            if (changeListener != null && getValue() != oldValue) {
                changeListener.onValueChange(this, oldValue, getValue());
            }
        }
    }
}
