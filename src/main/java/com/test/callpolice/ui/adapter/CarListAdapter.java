/*
 * Lists CarBean items as item_car_list rows. Each row shows the car number with a space after its
 * first character, and the engine number placed into a string resource. getView inflates a row
 * only when no recycled one is passed, and keeps a ViewHolder in the row's tag so the two
 * TextViews are bound once.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.test.callpolice.R;
import com.test.callpolice.net.response.CarBean;

import java.util.List;

public class CarListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, which getCount and getView read directly. It must not be null.
     */
    private List<CarBean> carList;

    public CarListAdapter(Context context, List<CarBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.carList = list;
    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBean bean = this.carList.get(position);
        ViewHolder holder;
        // A new row is inflated, with a new holder stored in its tag, only when convertView is
        // null. Otherwise the tagged holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String cNo = bean.getCarNumber();
        // Inserts a space after the first character, so "A12345" becomes "A 12345". The number
        // must have at least one character: substring(0, 1) throws on an empty string, and a null
        // number throws as well.
        String no = cNo.substring(0, 1) + " " + cNo.substring(1);
        holder.carNoTv.setText(no);
        // The engine number fills the format specifier in car_list_engine_no. String.format uses
        // the default locale.
        holder.engineNoTv.setText(String.format(context.getString(R.string.car_list_engine_no), bean.getEngineNumber()));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_car_list_car_no_tv)
        TextView carNoTv;
        @BindView(R.id.item_car_list_engine_no_tv)
        TextView engineNoTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
