/*
 * List adapter that shows one row per MyWagBeen with its group name, total and total income. Rows
 * are reused through a ViewHolder kept in each view's tag, and updateListView swaps in a new list.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.self.wealth.been.MyWagBeen;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * @Description:我所在组的所有用户详细资产列表
 */
public class DetailSalarysListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The list is held by reference; getCount calls size on it directly, so it has to be non-null
     * whenever the list view asks for the count.
     */
    private List<MyWagBeen> mList;
    private static final Logger mLog = Logger.getLogger(DetailSalarysListAdapter.class);
    private final String yuan = "元";

    public DetailSalarysListAdapter(Context mContext, List<MyWagBeen> wages) {
        this.mContext = mContext;
        this.mList = wages;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only as long as the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        //convertView为null的时候初始化convertView。
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_wage_item, null);
            viewHolder = new ViewHolder();
            viewHolder.withdar_compnaynameTextView = (TextView) convertView.findViewById(R.id.withdar_compnayname);
            viewHolder.num_wageTextView = (TextView) convertView.findViewById(R.id.num_wage);
            viewHolder.total_revenueTextView = (TextView) convertView.findViewById(R.id.total_revenue);
            // Keeping the holder in the tag lets a reused view skip the three findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // If a field throws, for example a null total whose toString fails, the error is logged
        // and the row is returned partly filled, keeping whatever text the reused view already
        // had.
        try {
            viewHolder.withdar_compnaynameTextView.setText(mList.get(position).getGroupName());
            viewHolder.num_wageTextView.setText(mList.get(position).getTotal().toString());
            viewHolder.total_revenueTextView.setText(mList.get(position).getTotalIncome().toString());
        } catch (Exception e) {
            mLog.error(e);
        }
        return convertView;
    }


    public void updateListView(List<MyWagBeen> salaries) {
        // Only the reference is swapped; the list redraws when notifyDataSetChanged is called on
        // the adapter.
        mList = salaries;
    }

    private class ViewHolder {
        private TextView withdar_compnaynameTextView;
        private TextView num_wageTextView;
        private TextView total_revenueTextView;
    }

}
