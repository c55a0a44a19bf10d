/*
 * Supplies the rows of a payment-method list for a ListView-style widget. There are two fixed
 * options, each with its own icon and name, and both show the same balance line. The parallel
 * arrays are indexed by position, so the option constants 0 and 1 match positions 0 and 1.
 */
package com.meldavex.stars.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.Res;

public class PayAdapter extends BaseAdapter {

    public static final int PAYMENT_ALIPAY = 0;
    public static final int PAYMENT_WECHAT = 1;

    /**
     * Both arrays must keep the same order and length, since getCount reads only nameResIds.
     */
    private int[] nameResIds = new int[]{R.string.tip_payment_alipay, R.string.tip_payment_wechat};
    private int[] iconResIds = new int[]{R.mipmap.ic_pay_payment, R.mipmap.ic_pay_wechat};
    private LayoutInflater inflater;

    private double balance;


    public PayAdapter(LayoutInflater inflater, double balance) {
        this.inflater = inflater;
        this.balance = balance;
    }

    @Override
    public int getCount() {
        return nameResIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The item and the id are both the name string resource id, not the position.
        return nameResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return nameResIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and binds its views through ButterKnife. Later uses reuse
        // the holder stored in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.pic.setImageResource(iconResIds[position]);
        holder.name.setText(nameResIds[position]);
        // Every row shows the same balance, formatted through the balance string resource.
        holder.differ.setText(Res.getString(R.string.balance, balance));
        return convertView;
    }

    /**
     * Redraws the rows so the new balance appears.
     */
    public void setBalance(double balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @InjectView(R.id.pay_pic)
        public ImageView pic;
        @InjectView(R.id.pay_name)
        public TextView name;
        @InjectView(R.id.pay_differ)
        public TextView differ;

    }

}
