/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): the
 * picker's view, built in code. A row of tabs (province, city, county, street) with an indicator
 * under the current one, and a list of the current level's entries. Picking an entry opens the next
 * level; when that level has no entries the pick is complete and the listeners are told.
 */
package com.smarttop.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector {

    /** Told when the picker's close button is tapped. */
    public interface OnDialogCloseListener {
        void dialogclose();
    }

    /** Told, with a complete pick, the position picked in each level's list (-1: level not reached). */
    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);
    }

    private static final int PROVINCE = 0, CITY = 1, COUNTY = 2, STREET = 3, LEVELS = 4;

    private final Context context;
    private final AddressDictManager addressDictManager;

    private final LinearLayout view;
    private final TextView[] tabs = new TextView[LEVELS];
    private final View[] indicators = new View[LEVELS];
    private final ListView listView;
    private final EntryAdapter adapter = new EntryAdapter();

    private List<Province> provinces;
    private List<City> cities = new ArrayList<>();
    private List<County> counties = new ArrayList<>();
    private List<Street> streets = new ArrayList<>();
    /** The position picked in each level's list, -1 while none is. */
    private final int[] positions = {-1, -1, -1, -1};
    /** The level whose list is shown. */
    private int level = PROVINCE;

    private float textSize = 14;
    private int indicatorColor = Color.parseColor("#FFE4393C");
    private int textSelectedColor = Color.parseColor("#FFE4393C");
    private int textUnSelectedColor = Color.parseColor("#FF333333");

    private OnAddressSelectedListener listener;
    private OnDialogCloseListener dialogCloseListener;
    private onSelectorAreaPositionListener selectorAreaPositionListener;

    public AddressSelector(Context context) {
        this.context = context;
        addressDictManager = new AddressDictManager();
        provinces = addressDictManager.getProvinceList();

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        FrameLayout header = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextColor(Color.parseColor("#FF333333"));
        title.setTextSize(16);
        header.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.parseColor("#FF999999"));
        close.setTextSize(14);
        close.setGravity(Gravity.CENTER);
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseListener != null) {
                    dialogCloseListener.dialogclose();
                }
            }
        });
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        view.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            tabs[i] = new TextView(context);
            tabs[i].setSingleLine();
            tabs[i].setPadding(dp(12), dp(10), dp(12), dp(10));
            column.addView(tabs[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            indicators[i] = new View(context);
            column.addView(indicators[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));
            column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level = tabLevel;
                    refresh();
                }
            });
            tabRow.addView(column, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.addView(tabRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        view.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                pick(position);
            }
        });
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        refresh();
    }

    public View getView() {
        return view;
    }

    public AddressDictManager getAddressDictManager() {
        return addressDictManager;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    public void setSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        this.selectorAreaPositionListener = listener;
    }

    /** Size in sp of the tabs and the entries. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        refresh();
    }

    /** colorRes: a colour resource id. */
    public void setIndicatorBackgroundColor(int colorRes) {
        indicatorColor = ContextCompat.getColor(context, colorRes);
        refresh();
    }

    /** colorRes: a colour resource id, for the current tab and the picked entry. */
    public void setTextSelectedColor(int colorRes) {
        textSelectedColor = ContextCompat.getColor(context, colorRes);
        refresh();
    }

    /** colorRes: a colour resource id, for the other tabs and entries. */
    public void setTextUnSelectedColor(int colorRes) {
        textUnSelectedColor = ContextCompat.getColor(context, colorRes);
        refresh();
    }

    /** Picks an entry of the shown level: opens the next level, or completes the pick when it is empty. */
    private void pick(int position) {
        positions[level] = position;
        for (int i = level + 1; i < LEVELS; i++) {
            positions[i] = -1;
        }
        int next = level + 1;
        if (level == PROVINCE) {
            cities = addressDictManager.getCityList(provinces.get(position).code);
            counties = new ArrayList<>();
            streets = new ArrayList<>();
        } else if (level == CITY) {
            counties = addressDictManager.getCountyList(cities.get(position).code);
            streets = new ArrayList<>();
        } else if (level == COUNTY) {
            streets = addressDictManager.getStreetList(counties.get(position).code);
        }
        if (next < LEVELS && size(next) > 0) {
            level = next;
            refresh();
            return;
        }
        refresh();
        if (selectorAreaPositionListener != null) {
            selectorAreaPositionListener.selectorAreaPosition(positions[PROVINCE], positions[CITY],
                    positions[COUNTY], positions[STREET]);
        }
        if (listener != null) {
            listener.onAddressSelected(
                    positions[PROVINCE] < 0 ? null : provinces.get(positions[PROVINCE]),
                    positions[CITY] < 0 ? null : cities.get(positions[CITY]),
                    positions[COUNTY] < 0 ? null : counties.get(positions[COUNTY]),
                    positions[STREET] < 0 ? null : streets.get(positions[STREET]));
        }
    }

    /** Shows the tabs reached so far, the indicator under the current one, and its list. */
    private void refresh() {
        for (int i = 0; i < LEVELS; i++) {
            boolean reached = i == PROVINCE || (positions[i - 1] >= 0 && size(i) > 0);
            ((View) tabs[i].getParent()).setVisibility(reached ? View.VISIBLE : View.GONE);
            tabs[i].setText(positions[i] >= 0 ? name(i, positions[i]) : "请选择");
            tabs[i].setTextSize(textSize);
            tabs[i].setTextColor(i == level ? textSelectedColor : textUnSelectedColor);
            indicators[i].setBackgroundColor(indicatorColor);
            indicators[i].setVisibility(i == level ? View.VISIBLE : View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(Math.max(positions[level], 0));
    }

    private int size(int listLevel) {
        switch (listLevel) {
            case PROVINCE:
                return provinces.size();
            case CITY:
                return cities.size();
            case COUNTY:
                return counties.size();
            default:
                return streets.size();
        }
    }

    private String name(int listLevel, int position) {
        switch (listLevel) {
            case PROVINCE:
                return provinces.get(position).name;
            case CITY:
                return cities.get(position).name;
            case COUNTY:
                return counties.get(position).name;
            default:
                return streets.get(position).name;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** The shown level's entries, the picked one in the selected colour. */
    private class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return size(level);
        }

        @Override
        public Object getItem(int position) {
            return name(level, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = (TextView) convertView;
            if (item == null) {
                item = new TextView(context);
                item.setPadding(dp(16), dp(12), dp(16), dp(12));
            }
            item.setText(name(level, position));
            item.setTextSize(textSize);
            item.setTextColor(position == positions[level] ? textSelectedColor : textUnSelectedColor);
            return item;
        }
    }
}
