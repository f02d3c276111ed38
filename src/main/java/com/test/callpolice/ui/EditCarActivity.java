/*
 * Form for adding a new car or editing an existing one, chosen by whether a car arrives as a JSON
 * intent extra. In edit mode the form is pre-filled and the title button deletes the car; in add
 * mode that button is hidden. Submit checks the four inputs, joins the province short name with
 * the typed number, and sends either an add or an edit request. A successful add opens
 * CarIllegalListActivity with the returned violation data, while a successful edit or delete just
 * finishes. The province short names are fetched from the server on the first tap of the selector
 * and kept in provinceList for later taps.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.test.callpolice.R;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.request.PAddCar;
import com.test.callpolice.net.request.PQueryCarIllegal;
import com.test.callpolice.net.response.CarBean;
import com.test.callpolice.net.response.CarIllegalBean;
import com.test.callpolice.net.response.ProvidenceCodeListBean;
import com.test.callpolice.ui.adapter.ProvinceCodeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditCarActivity extends BaseActivity {
    @BindView(R.id.edit_car_help_iv)
    ImageView helpIv;
    @BindView(R.id.edit_car_title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.edit_car_type_big_rb)
    RadioButton typeBigRb;
    @BindView(R.id.edit_car_type_small_rb)
    RadioButton typeSmallRb;
    @BindView(R.id.edit_car_select_short_city_btn)
    TextView selectShortCityBtn;
    @BindView(R.id.edit_car_car_no_et)
    EditText carNoEt;
    @BindView(R.id.edit_car_engine_no_et)
    EditText engineNoEt;
    @BindView(R.id.edit_car_frame_no_et)
    EditText frameNoEt;
    @BindView(R.id.edit_car_engine_no_help_btn)
    ImageView engineNoHelpBtn;
    @BindView(R.id.edit_car_frame_no_help_btn)
    ImageView frameNoHelpBtn;
    @BindView(R.id.edit_car_submit_btn)
    TextView submitBtn;

    /**
     * Created in initProvincePopup before any click can reach it, and shown over the main layout
     * at the bottom of the screen.
     */
    private PopupWindow provincePopup;
    /**
     * Filled in place by loadProvinceList. Empty means not loaded yet, and onClick uses that to
     * decide whether to fetch.
     */
    private List<ProvidenceCodeListBean.ProvinceCodeListBean> provinceList;
    private ProvinceCodeListAdapter provinceAdapter;

    /**
     * Null in add mode and the parsed extra in edit mode; onClick checks it to choose between add
     * and edit and to allow delete.
     */
    CarBean carBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_car;
    }

    @Override
    protected void initData() {
        // Must run first, because it creates provinceList and provincePopup, which onClick and
        // loadProvinceList use.
        initProvincePopup();

        /* 获取传递的参数 */
        String carInfoStr = this.getIntent().getStringExtra("JUMP_KEY_EDIT_CAR_CAR_BEAN");
        // A missing extra gives null from getStringExtra and then from Gson, which selects add
        // mode.
        carBean = new Gson().fromJson(carInfoStr, CarBean.class);
        if (carBean == null) {
            titleTv.setText(R.string.title_add_car);
            titleRightBtn.setVisibility(View.GONE);
            submitBtn.setText(R.string.edit_car_submit_save_and_query);
        } else {
            titleTv.setText(R.string.title_edit_car);
            titleRightBtn.setVisibility(View.VISIBLE);
            submitBtn.setText(R.string.edit_car_submit_save);
            // "02" marks a small car and any other value a big one, matching the codes that submit
            // sends; getCarType must not be null here.
            if (carBean.getCarType().equals("02")) {
                typeSmallRb.setChecked(true);
            } else {
                typeBigRb.setChecked(true);
            }
            // The first character goes to the province selector and the rest to the number field;
            // "A12345" shows "A" and "12345". The number needs at least one character.
            selectShortCityBtn.setText(carBean.getCarNumber().substring(0, 1));
            carNoEt.setText(carBean.getCarNumber().substring(1));
            engineNoEt.setText(carBean.getEngineNumber());
            frameNoEt.setText(carBean.getVin());
        }

        titleRightBtn.setOnClickListener(this);
        selectShortCityBtn.setOnClickListener(this);
        engineNoHelpBtn.setOnClickListener(this);
        frameNoHelpBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        helpIv.setOnClickListener(this);
    }

    /**
     * 初始化地区选择窗口
     */
    private void initProvincePopup() {
        provinceList = new ArrayList<>();
        provinceAdapter = new ProvinceCodeListAdapter(this, provinceList);

        // Inflated with no parent, so the popup sets the size: full width and content height.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_province_list, null, false);
        GridView provinceGv = contentView.findViewById(R.id.pop_province_list);
        provinceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provincePopup.dismiss();
                // The chosen name replaces the selector text, which becomes the prefix of the
                // submitted number.
                selectShortCityBtn.setText(provinceList.get(position).getName());
            }
        });
        provinceGv.setAdapter(provinceAdapter);

        provincePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background (colour 0), together with outside-touchable, lets a tap
        // outside close the popup.
        provincePopup.setBackgroundDrawable(new ColorDrawable(0));
        provincePopup.setOutsideTouchable(true);
        provincePopup.setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        String carType;
        switch (v.getId()) {
            case R.id.edit_car_title_right_btn:
                if (carBean != null) {
                    deleteCar(carBean.getId());
                }
                break;
            case R.id.edit_car_select_short_city_btn:
                if (provinceList != null && provinceList.size() > 0) {
                    // The list is already loaded, so the stored popup is shown without a request.
                    provincePopup.showAtLocation((View) findViewById(R.id.edit_car_main_layout),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // The list is not loaded yet, so it is fetched and the popup opens from the
                    // response handler.
                    loadProvinceList();
                }
                break;
            case R.id.edit_car_engine_no_help_btn:
            case R.id.edit_car_frame_no_help_btn:
                // Both help buttons show the same help image; tapping it or pressing back hides it
                // again.
                helpIv.setVisibility(View.VISIBLE);
                break;
            case R.id.edit_car_help_iv:
                helpIv.setVisibility(View.GONE);
                break;
            case R.id.edit_car_submit_btn:
                // Small maps to "02" and anything else to "01", so if neither button is checked
                // the car is sent as big.
                if (typeSmallRb.isChecked()) {
                    carType = "02";
                } else {
                    carType = "01";
                }
                String carNumberShort = selectShortCityBtn.getText().toString();
                String carNumber = carNoEt.getText().toString().trim();
                String engineNumber = engineNoEt.getText().toString().trim();
                String vin = frameNoEt.getText().toString().trim();

                // Checking stops at the first empty value, in this order: province, number, engine
                // number, frame number, each with its own toast.
                if (TextUtils.isEmpty(carNumberShort)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_select_city);
                    return;
                }
                if (TextUtils.isEmpty(carNumber)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_car_no);
                    return;
                }
                if (TextUtils.isEmpty(engineNumber)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_engine_no);
                    return;
                }
                if (TextUtils.isEmpty(vin)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_frame_no);
                    return;
                }

                // Province and number are joined, so "A" and "12345" are sent as "A12345", the
                // same form initData splits apart again.
                if (carBean == null) {
                    // 添加车辆数据
                    addCar(carType, carNumberShort + carNumber, engineNumber, vin);
                } else {
                    // 修改车辆数据
                    editCar(carBean.getId(), carType, carNumberShort + carNumber, engineNumber, vin);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the help image and leaves the screen only when the image is already
        // hidden.
        if (helpIv.getVisibility() == View.VISIBLE) {
            helpIv.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 加载地区简称列表
     */
    public void loadProvinceList() {
        showProgress();
        BaseParam param = new BaseParam<>();
        RetrofitHolder.getInstance().create(ApiService.class).queryProvinceCodeList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResponse(BaseResponse<ProvidenceCodeListBean> response) {
                        hideProgress();
                        // The whole list is replaced each time, and the popup opens only after the
                        // adapter is notified, so it shows the new rows.
                        List<ProvidenceCodeListBean.ProvinceCodeListBean> list = response.getData().getProvinceCodeList();
                        provinceList.clear();
                        provinceList.addAll(list);
                        provinceAdapter.notifyDataSetChanged();
                        provincePopup.showAtLocation((View) findViewById(R.id.edit_car_main_layout),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
                    }
                });
    }

    /**
     * 添加车辆信息
     *
     * @param carType      车辆类型
     * @param carNumber    车牌号
     * @param engineNumber 发动机号
     * @param vin          车架号
     */
    public void addCar(final String carType, final String carNumber, final String engineNumber, final String vin) {
        // The four values are final because the observer below uses them to rebuild the car after
        // success.
        showProgress();
        PAddCar pAddCar = new PAddCar();
        pAddCar.setCarType(carType);
        pAddCar.setCarNumber(carNumber);
        // The fixed city id 66 is sent for every add and edit; the bean built on success stores
        // the same value as the string "66".
        pAddCar.setCarViolationCityId(66L);
        pAddCar.setEngineNumber(engineNumber);
        pAddCar.setVin(vin);
        BaseParam param = new BaseParam<>(pAddCar);
        RetrofitHolder.getInstance().create(ApiService.class).addCar(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The add response carries violation data for the new car, and its getCarId
                    // gives the id that later edits and deletes use.
                    public void handleResponse(BaseResponse<CarIllegalBean> response) {
                        hideProgress();
                        CarIllegalBean illegalBean = response.getData();
                        // Built from the submitted values, not fetched, so the edit button on the
                        // violation screen can reopen this form in edit mode.
                        CarBean carBean = new CarBean();
                        carBean.setId(illegalBean.getCarId());
                        carBean.setCarType(carType);
                        carBean.setCarNumber(carNumber);
                        carBean.setCity("66");
                        carBean.setEngineNumber(engineNumber);
                        carBean.setVin(vin);

                        Intent intent = new Intent(EditCarActivity.this, CarIllegalListActivity.class);
                        intent.putExtra("JUMP_KEY_CAR_ILLEGAL_INFO", illegalBean.toString());
                        intent.putExtra("JUMP_KEY_EDIT_CAR_CAR_BEAN", carBean.toString());
                        // finish comes after starting the next screen, so back from the violation
                        // list skips this form.
                        startActivity(intent);

                        ToastUtils.showShortToast(EditCarActivity.this, R.string.toast_add_car_success);

                        finish();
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
                    }
                });
    }

    /**
     * 修改车辆
     */
    public void editCar(int carId, String carType, String carNumber, String engineNumber, String vin) {
        showProgress();
        PAddCar pAddCar = new PAddCar();
        // Same request type as addCar plus the car id, which tells the server which car to update.
        pAddCar.setCarId(carId);
        pAddCar.setCarType(carType);
        pAddCar.setCarNumber(carNumber);
        pAddCar.setCarViolationCityId(66L);
        pAddCar.setEngineNumber(engineNumber);
        pAddCar.setVin(vin);
        BaseParam param = new BaseParam<>(pAddCar);
        RetrofitHolder.getInstance().create(ApiService.class).editCar(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResponse(BaseResponse response) {
                        hideProgress();
                        ToastUtils.showShortToast(EditCarActivity.this, R.string.toast_edit_car_success);

                        // No new screen is opened; finishing returns to the screen that opened
                        // this one, and CarListActivity reloads in onResume.
                        finish();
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
        // The id is sent as a string; 7 becomes "7".
        param.setCarId(carId + "");
        BaseParam requestParam = new BaseParam<>(param);

        RetrofitHolder.getInstance().create(ApiService.class).deleteCar(requestParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResponse(BaseResponse response) {
                        hideProgress();
                        ToastUtils.showShortToast(EditCarActivity.this, R.string.toast_delete_car_success);

                        // Finishes instead of refreshing anything; CarListActivity reloads its
                        // list when it resumes.
                        finish();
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
                    }
                });
    }

}
