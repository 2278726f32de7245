// Stand-in for FlycoDialog (com.flyco.dialog), not served by Maven Central: a dialog with a title and a list
// of items; a tap on an item calls the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
    private final TextView titleTv;
    private final ListView listView;
    private OnOperItemClickL onOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleTv = new TextView(context);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onOperItemClickL != null) onOperItemClickL.onOperItemClick(parent, view, position, id);
            dismiss();
        });
        root.addView(titleTv);
        root.addView(listView);
        setContentView(root);
    }

    public ActionSheetDialog title(String title) {
        titleTv.setText(title);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float size) {
        titleTv.setTextSize(size);
        return this;
    }

    /**
     * The colour is ignored in this stub, whereas FlycoDialog's action sheet applies it to the
     * item text.
     */
    public ActionSheetDialog itemTextColor(int color) {
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}
