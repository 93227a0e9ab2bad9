/*
 * Edits the line items of an expense claim, each row holding an editable usage text, an editable
 * cost and a delete icon. Typing in a row writes straight back into that row's ReimburseDetail
 * through TextWatchers, so the list is always up to date without a save step. Cost edits also
 * notify OnCostChangeListener, letting the owner recompute the total through getTotalCost.
 * isComplete reports whether every row has both fields filled. Delete taps are only reported with
 * the row position through OnOptionDeleteListener; removing the item is left to the listener.
 */
package com.gardetro.weoa.ui.activity.msg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.ReimburseDetail;

import java.util.List;
import java.util.Locale;

/**
 * 费用报销 详情
 */
public class ReimburseDetailListAdapter extends ArrayAdapter<ReimburseDetail> {
    /**
     * 当删除选项时 处理接口
     */
    private OnOptionDeleteListener onOptionDeleteListener;
    /**
     * 当消费模块内容改变时 提供的接口 用于当添加选项时 计算总计
     */
    private OnCostChangeListener onCostChangeListener;
    /**
     * callback detail
     */
    private List<ReimburseDetail> details;

    /**
     * Constructor
     */
    public ReimburseDetailListAdapter(Context context, List<ReimburseDetail> details) {
        super(context, R.layout.fragment_send_reimburse_detail_list_item_content, details);
        // The same list instance is kept and returned by getDetails. ArrayAdapter also holds it as
        // its data, so edits made through the watchers are visible to whoever passed the list in.
        this.details = details;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder = null;
        if(null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_send_reimburse_detail_list_item_content,parent,false);
            holder = new ContentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        ReimburseDetail detail = getItem(position);
        holder.initData(detail,position);
        return convertView;
    }

    /**
     * 判断理由部分是否完整
     * @return 是否完整
     */
    public boolean isComplete() {
        boolean isComplete = true;


        // Stops at the first row with a null cost or empty usage. An empty list returns true.
        // Example: rows (usage "Taxi", cost 20.0) and (usage "", cost 5.0) give false at index 1.
        for (int i = 0; i < getCount(); i++) {
            ReimburseDetail detail = getItem(i);
            if(null == detail.getCost() || TextUtils.isEmpty(detail.getUsage())) {
                isComplete = false;
                break;
            }
        }

        return isComplete;
    }

    /**
     * 所有费用 总计
     * @return 费用总计 如果为空 则返回 0.0
     */
    public double getTotalCost() {
        double totalCost = 0;

        // Null costs count as zero. Example: costs 12.5, null and 7.5 sum to 20.0, and an empty
        // list gives 0.0.
        for (int i = 0; i < getCount(); i++) {
            ReimburseDetail detail = getItem(i);
            if(null != detail.getCost()) {
                totalCost = totalCost + detail.getCost();
            }
        }

        return totalCost;
    }

    /**
     * get callback detail
     */
    public List<ReimburseDetail> getDetails() {
        return details;
    }

    /**
     * 当删除某个选项时的处理对象
     * @param onOptionDeleteListener 处理对象
     */
    public void setOnOptionDeleteListener(OnOptionDeleteListener onOptionDeleteListener) {
        this.onOptionDeleteListener = onOptionDeleteListener;
    }

    /**
     * 当消费模块内容改变时 提供的接口 用于当添加选项时 计算总计
     * @param onCostChangeListener 处理对象
     */
    public void setOnCostChangeListener(OnCostChangeListener onCostChangeListener) {
        this.onCostChangeListener = onCostChangeListener;
    }

    /**
     * Show Effect
     */
    private class ContentViewHolder {
        private ImageView deleteImageView;
        private EditText usageEditText;
        private EditText costEditText;
        private int position;
        private ReimburseDetail currentItem;

        /**
         * The three listener fields are instance initializers, which run before this constructor
         * body, so they are already non-null when registered here.
         */
        public ContentViewHolder(View converView) {
            deleteImageView = (ImageView) converView.findViewById(R.id.imv_detail_delete);
            usageEditText = (EditText) converView.findViewById(R.id.et_detail_usage);
            costEditText = (EditText) converView.findViewById(R.id.et_detail_cost);
            deleteImageView.setOnClickListener(onClickListener);
            usageEditText.addTextChangedListener(usageTextWatcher);
            costEditText.addTextChangedListener(costTextWatcher);
        }

        public void initData(ReimburseDetail detail, int position) {
            // position and currentItem must be set before the setText calls below. Setting text
            // fires the watchers, and they write into currentItem, so the order makes them update
            // this row's item and not the one the recycled view showed before.
            this.position = position;
            this.currentItem = detail;
            if(!TextUtils.isEmpty(detail.getUsage())) {
                usageEditText.setText(detail.getUsage());
            } else {
                usageEditText.getText().clear();
                usageEditText.setHint(R.string.msg_usage);
            }
            if(null != detail.getCost()) {
                // This setText also fires costTextWatcher, which parses the formatted string back
                // into the item and calls onCostChange. A cost of 3.456 is therefore shown as
                // "3.46" and stored back as 3.46.
                costEditText.setText(String.format(Locale.US, "%.2f",detail.getCost()));
            } else {
                costEditText.getText().clear();
                costEditText.setHint(R.string.msg_cost);
            }
        }

        /**
         * 当用户使用 文本框 键入的字符将要被用作 Usage 数据
         */
        private TextWatcher usageTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke replaces the item's usage with the full current text.
                currentItem.setUsage(s.toString());
            }
        };
        /**
         * 当用户使用 文本框 键入的字符将要被用作 Cost 数据
         */
        private TextWatcher costTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and unparsable text both clear the cost to null. Examples: "1.5"
                // stores 1.5, "12." stores 12.0, and "." or "-" store null.
                if(!TextUtils.isEmpty(s)) {
                    try {
                        currentItem.setCost(Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        currentItem.setCost(null);
                    }
                } else {
                    currentItem.setCost(null);
                }

                // The listener is called after every cost edit, including ones that cleared the
                // cost, so a total computed from getTotalCost stays current.
                if(null != onCostChangeListener) {
                    onCostChangeListener.onCostChange();
                }
            }
        };

        /**
         * 删除 点击事件
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != onOptionDeleteListener) {
                    // Reports the position from the latest bind, so a recycled row reports the row
                    // it now shows.
                    onOptionDeleteListener.onOptionDelete(v,position);
                }
            }
        };
    }

    /**
     * 删除报销项目接口
     */
    public interface OnOptionDeleteListener {
        /**
         * 当某个报销项目被删除时
         * @param view 触发的点击事件
         * @param position 所在项目的序号
         */
        public void onOptionDelete(View view,int position);
    }

    /**
     * 当消费模块内容改变时 提供的接口 用于当添加选项时 计算总计
     */
    public interface OnCostChangeListener {
        /**
         * 当消费模块内容改变时 被调用
         */
        public void onCostChange();
    }
}
