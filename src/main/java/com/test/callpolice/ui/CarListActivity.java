/*
 * Lists the user's cars and is the starting point for adding, deleting and checking a car. The
 * list is reloaded from the server in onResume, so coming back from the add/edit screen shows
 * fresh data. Each server call runs on the io scheduler, delivers on the main thread, and adds its
 * Disposable to the inherited disposables container. Tapping a row fetches that car's violations
 * and opens CarIllegalListActivity with the violation data and the car as string extras; a long
 * press offers delete. The title button and the empty-list text open EditCarActivity for adding,
 * but only when a device id exists.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.request.PQueryCarIllegal;
import com.test.callpolice.net.response.CarBean;
import com.test.callpolice.net.response.CarIllegalBean;
import com.test.callpolice.net.response.CarListBean;
import com.test.callpolice.ui.adapter.CarListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.car_list_title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.car_list_listview)
    ListView mListView;
    @BindView(R.id.car_list_no_data_tv)
    TextView noDataTv;

    /**
     * Backing list handed to carAdapter once in initData. It is only cleared and refilled, never
     * reassigned, so row positions index straight into it.
     */
    private List<CarBean> carList;
    private CarListAdapter carAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_list;
    }

    @Override
    protected void initData() {
        titleRightBtn.setOnClickListener(this);
        noDataTv.setOnClickListener(this);
        // When the adapter has no rows the ListView shows noDataTv instead, and onClick treats
        // that text as an add-car button too.
        mListView.setEmptyView(noDataTv);
        carList = new ArrayList<>();
        carAdapter = new CarListAdapter(this, carList);
        mListView.setAdapter(carAdapter);

        mListView.setOnItemClickListener(this);
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(mListView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first start and on every return, for example after EditCarActivity finishes, so
        // no result callback is needed to pick up changes.
        refreshCarList();
    }

    /**
     * 获取车辆列表
     */
    public void refreshCarList() {
        showProgress();

        BaseParam param = new BaseParam<>();

        RetrofitHolder.getInstance().create(ApiService.class).queryCarList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // A plain helper, not an Observer callback; it is reached only through onNext,
                    // which casts each item to BaseResponse first.
                    public void handleResponse(BaseResponse<CarListBean> response) {
                        hideProgress();
                        List<CarBean> carList = response.getData().getCarList();
                        // A null or empty list clears the rows, which brings up the empty view,
                        // and hides the title button, so adding then goes through the empty view.
                        if (carList != null && carList.size() > 0) {
                            titleRightBtn.setVisibility(View.VISIBLE);
                            // The qualified name is needed because the local carList shadows the
                            // field.
                            CarListActivity.this.carList.clear();
                            CarListActivity.this.carList.addAll(carList);
                            carAdapter.notifyDataSetChanged();
                        } else {
                            CarListActivity.this.carList.clear();
                            carAdapter.notifyDataSetChanged();
                            titleRightBtn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        // Errors are passed to the inherited handleError.
                        handleError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Added to the inherited disposables container.
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * 删除车辆
     *
     * @param carId 车辆Id
     */
    public void deleteCar(int carId) {
        showProgress();

        PQueryCarIllegal param = new PQueryCarIllegal();
        // The id is sent as a string; carId 7 becomes "7". The parameter type is the same one
        // queryIllegal uses.
        param.setCarId(carId + "");
        BaseParam requestParam = new BaseParam<>(param);

        RetrofitHolder.getInstance().create(ApiService.class).deleteCar(requestParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResponse(BaseResponse response) {
                        hideProgress();
                        ToastUtils.showShortToast(CarListActivity.this, R.string.toast_delete_car_success);

                        // Reloads the list instead of removing the row locally, so the rows and
                        // the title button follow the server's answer.
                        refreshCarList();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * 获取车辆的违法信息
     *
     * @param car 车辆
     */
    public void queryIllegal(final CarBean car) {
        showProgress();

        PQueryCarIllegal param = new PQueryCarIllegal();
        param.setCarId(car.getId() + "");
        BaseParam requestParam = new BaseParam<>(param);

        RetrofitHolder.getInstance().create(ApiService.class).queryCarIllegal(requestParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResponse(BaseResponse<CarIllegalBean> response) {
                        hideProgress();
                        ToastUtils.showShortToast(CarListActivity.this, R.string.toast_query_illegal_success);

                        CarIllegalBean illegalBean = response.getData();
                        Intent intent = new Intent(CarListActivity.this, CarIllegalListActivity.class);
                        // CarIllegalListActivity parses both extras back with Gson, so each string
                        // must be JSON of the matching bean, and the keys must match the ones that
                        // screen reads.
                        intent.putExtra("JUMP_KEY_CAR_ILLEGAL_INFO", illegalBean.toString());
                        // car is final because this anonymous observer captures it.
                        intent.putExtra("JUMP_KEY_EDIT_CAR_CAR_BEAN", car.toString());
                        startActivity(intent);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.car_list_title_right_btn:
            case R.id.car_list_no_data_tv:
                // PoliceApplication.deviceId must be non-empty before a car can be added;
                // otherwise only a toast is shown.
                if (TextUtils.isEmpty(PoliceApplication.deviceId)) {
                    /* 设备id不存在，无法添加车辆 */
                    ToastUtils.showShortToast(CarListActivity.this, R.string.toast_device_info_error);
                } else {
                    /* 跳转到修改车辆信息界面 */
                    Intent intent = new Intent(this, EditCarActivity.class);
                    // No car extra is passed, so EditCarActivity opens in add mode.
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Group 1, item id 1, order 0; onContextItemSelected checks for these same numbers.
        menu.add(1, 1, 0, R.string.menu_car_list_delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items from other groups return false, so other handlers can take them.
        if (item.getGroupId() == 1) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            Logger.logInfoTagged("onContextItemSelected--", String.valueOf(menuInfo.id));
            switch (item.getItemId()) {
                case 1:
                    // menuInfo.position is the row's index in the adapter, which equals its index
                    // in carList; a long press on the third row deletes carList.get(2).
                    deleteCar(carList.get(menuInfo.position).getId());
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes carList directly because the adapter is backed by it.
        queryIllegal(carList.get(position));
    }
}
