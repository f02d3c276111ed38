/*
 * Shows the traffic violations of one car, received as JSON intent extras from the screen that
 * starts it. initData parses the violation extra with Gson. It then either fills the title, the
 * count line and the list, or shows the empty layout, always switching the two layouts together so
 * only one is visible. The edit button parses a second extra, the car itself, and passes it on to
 * EditCarActivity, finishing this screen.
 */
package com.test.callpolice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.response.CarBean;
import com.test.callpolice.net.response.CarIllegalBean;
import com.test.callpolice.net.response.IllegalBean;
import com.test.callpolice.ui.adapter.CarIllegalListAdapter;

import java.util.List;

public class CarIllegalListActivity extends BaseActivity {
    @BindView(R.id.car_illegal_list_edit_car_btn)
    TextView editCarBtn;
    @BindView(R.id.car_illegal_list_no_data_layout)
    RelativeLayout noDataLayout;
    @BindView(R.id.car_illegal_list_have_data_layout)
    LinearLayout haveDataLayout;
    @BindView(R.id.car_illegal_list_second_title_tv)
    TextView secondTitleTv;
    @BindView(R.id.car_illegal_list_illegal_lv)
    ListView illegalLv;

    /**
     * Parsed violation data. It is null when the extra is absent or empty, and that case shows the
     * empty layout.
     */
    private CarIllegalBean illegalBean;
    private List<IllegalBean> illegalList;
    private CarIllegalListAdapter illegalAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_illegal_list;
    }

    @Override
    protected void initData() {
        /* 获取传递的参数 */
        String illegalInfoStr = this.getIntent().getStringExtra("JUMP_KEY_CAR_ILLEGAL_INFO");
        illegalBean = new Gson().fromJson(illegalInfoStr, CarIllegalBean.class);

        editCarBtn.setOnClickListener(this);
        if (illegalBean != null) {
            showIllegalData(illegalBean);
        } else {
            haveDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The car extra is read only when the button is clicked. If it is missing or parses to
            // null, the click does nothing.
            case R.id.car_illegal_list_edit_car_btn:
                /* 获取传递的参数 */
                String carInfoStr = this.getIntent().getStringExtra("JUMP_KEY_EDIT_CAR_CAR_BEAN");
                CarBean carBean = new Gson().fromJson(carInfoStr, CarBean.class);
                if (carBean != null) {
                    Intent intent = new Intent(this, EditCarActivity.class);
                    // EditCarActivity parses this extra with Gson, so the string must be JSON
                    // matching CarBean; a non-null bean opens that screen in edit mode.
                    intent.putExtra("JUMP_KEY_EDIT_CAR_CAR_BEAN", carBean.toString());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 显示车辆违章数据
     *
     * @param illegalBean 车辆违章数据
     */
    private void showIllegalData(CarIllegalBean illegalBean) {
        // titleTv is not declared here, so it is inherited from BaseActivity; it shows the value
        // of getHphm.
        titleTv.setText(illegalBean.getHphm());
        illegalList = illegalBean.getLists();
        // A null or empty list ends in the empty layout, just like a missing bean, so the adapter
        // is created only when there is at least one row.
        if (illegalList != null && illegalList.size() > 0) {
            // The number shown comes from getViolationCount, not from the list size, and is put
            // into the format placeholder of the string resource.
            secondTitleTv.setText(String.format(getString(R.string.car_illegal_list_second_title), illegalBean.getViolationCount()));
            noDataLayout.setVisibility(View.GONE);
            haveDataLayout.setVisibility(View.VISIBLE);

            illegalAdapter = new CarIllegalListAdapter(this, illegalList);
            illegalLv.setAdapter(illegalAdapter);
        } else {
            haveDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
