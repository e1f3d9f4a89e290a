/*
 * Renders dictionary entries as centred text rows and tracks one checked position, which
 * setCheckItem changes and then redraws.
 */
package com.elvatec.said.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatec.said.R;
import com.elvatec.said.model.datamodel.LookDictionaryModel;
import com.elvatec.said.util.LocalDisplay;

import java.util.List;

/**
 * The drop-down filter list: one row per dictionary entry, the checked row in the primary colour.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private final Context context;
    private final List<LookDictionaryModel.DataEntity> list;
    /**
     * -1 means no row is checked, since no position equals it.
     */
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<LookDictionaryModel.DataEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Any position is accepted; one outside the list leaves every row unchecked after the redraw.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LookDictionaryModel.DataEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows get centring and 12 dp vertical padding once. Text and colour are set on every
        // call, because a recycled row may carry another row's colour.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, LocalDisplay.dp2px(12), 0, LocalDisplay.dp2px(12));
        }
        textView.setText(getItem(position).name);
        // 0xFF333333 is an opaque dark grey used for unchecked rows.
        textView.setTextColor(position == checkItemPosition
                ? context.getResources().getColor(R.color.colorPrimary) : 0xFF333333);
        return textView;
    }
}
