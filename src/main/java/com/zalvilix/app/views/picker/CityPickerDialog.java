/*
 * Shows a bottom-anchored dialog with two linked wheels: provinces on the first, and the chosen
 * province's cities on the second. It reports the chosen pair to a callback. populate is the entry
 * point. It calls show, which runs onCreate and binds the views, then fills the province wheel,
 * fills the city wheel for the current province and attaches listeners. Turning the province wheel
 * rebuilds the city list and resets the city to its first entry. The confirm button hands the two
 * selected strings to CityCallback, while cancel only dismisses.
 */
package com.zalvilix.app.views.picker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.CityBean;
import com.zalvilix.app.entity.CityItemsBean;
import com.zalvilix.app.views.loopview.LoopView;
import com.zalvilix.app.views.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends AlertDialog implements
        android.view.View.OnClickListener {

    TextView cancelButton;
    TextView confirmButton;
    LoopView provinceLoop;
    LoopView cityLoop;
    private Context context;
    private List<String> provinceItems;
    private List<String> cityItems;
    /**
     * Wheel indexes. provincePosition keeps its value between populate calls, so reopening the
     * dialog starts on the last province chosen.
     */
    private int provincePosition = 0;
    private int cityPosition = 0;
    private String selectedProvince;
    private String selectedCity;
    /**
     * Key that refreshCities compares against. Every caller shown passes this same field, so the
     * check always passes on those calls.
     */
    private String parentKey = "1";
    private String fixedKey = "2";
    private CityCallback callback;

    public CityPickerDialog(Context context) {
        super(context, R.style.DialogSlideAnim);
        this.context = context;
        provinceItems = new ArrayList<String>();
        cityItems = new ArrayList<String>();
    }

    public void setCallback(CityCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏对话框标题
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // A light dim, full width and bottom gravity make the dialog a sheet across the bottom of
        // the screen. FLAG_DIM_BEHIND is what makes dimAmount take effect.
        lp.dimAmount = 0.2f;

        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialogWindow.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.ui_saraly_choose);
        confirmButton = (TextView) findViewById(R.id.tv_sure);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);


        provinceLoop = (LoopView) findViewById(R.id.loopView_big);
        cityLoop = (LoopView) findViewById(R.id.loopView_normal);

    }

    /**
     * Replaces the city list with the names for the province at parentIndex and selects its first
     * entry. getCityNames never returns an empty list, so the wheel always gets at least one item,
     * "-" when the province has no cities.
     */
    private void refreshCities(List<CityBean> list, String parentKey, int parentIndex) {
        if (TextUtils.equals(parentKey, this.parentKey)) {
            cityItems = getCityNames(list, parentIndex);
            if (cityItems != null && cityItems.size() > 0) {
                selectedCity = cityItems.get(0);
                cityPosition = 0;
                cityLoop.setItems(cityItems);
                cityLoop.setCurrentPosition(0);
            }

        }
    }

    /**
     * Maps the province's CityItemsBean entries to their names in order, so cities A and B give
     * [A, B]. A null bean list, or a province with a null or empty city list, yields the single
     * placeholder "-".
     */
    private List<String> getCityNames(List<CityBean> cityBeanList, int index) {
        List<String> cityNames = new ArrayList<String>();
        if (cityBeanList == null || cityBeanList.get(index).getCitys() == null || cityBeanList.get(index).getCitys().size() <= 0) {
            cityNames = new ArrayList<String>();
            cityNames.add(0, "-");
        } else {
            List<CityItemsBean> cityItemsBeans = cityBeanList.get(index).getCitys();
            if (cityItemsBeans != null && cityItemsBeans.size() > 0) {
                for (int i = 0; i < cityItemsBeans.size(); i++) {
                    cityNames.add(cityItemsBeans.get(i).getCitysName());
                }
            } else {
                cityNames.add(0, "-");
            }

        }
        return cityNames;
    }

    @SuppressLint("SimpleDateFormat")
    public void populate(final List<CityBean> cityBeanList, int provinceId) {

        // show must come first because it runs onCreate on first display, which is where the
        // buttons and wheels are looked up.
        show();

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        provinceItems.clear();
        for (int i = 0; i < cityBeanList.size(); i++) {
            provinceItems.add(cityBeanList.get(i).getProvinceName());
        }

        // The default position is set before the items so the wheel opens on the remembered
        // province.
        provinceLoop.setAwv_default_position(provincePosition);
        provinceLoop.setItems(provinceItems);
        // With an empty bean list no province is picked here, and selectedProvince keeps its
        // previous value.
        if (provinceItems != null && provinceItems.size() > 0)
            selectedProvince = provinceItems.get(provincePosition);
        refreshCities(cityBeanList, parentKey, provincePosition);

        provinceLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only the province is stored here. refreshCities then swaps the city wheel and
                // sets selectedCity to the first city, so a city from another province is not
                // reported.
                provincePosition = index;
                selectedProvince = provinceItems.get(index);
                refreshCities(cityBeanList, parentKey, index);
            }

        });

        cityLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cityPosition = index;
                // The index is read only if it lies within the current list; otherwise
                // selectedCity keeps its previous value.
                if (null != cityItems && cityItems.size() > index) {
                    selectedCity = cityItems.get(index);
                }
            }
        });

        // cityPosition is 0 here whenever refreshCities ran with a non-empty list, so the city
        // wheel opens on the first city.
        cityLoop.setAwv_default_position(cityPosition);
        cityLoop.setItems(cityItems);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss. Only confirm passes the province and city strings on, and nothing
        // is reported when no callback is set.
        dismiss();
        switch (v.getId()) {

            case R.id.tv_sure:
                if (null != callback) {

                    callback.onSelected(selectedProvince, selectedCity);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Receiver of the confirmed province and city names. The city is "-" when the province has no
     * cities.
     */
    public interface CityCallback {
        void onSelected(String province, String city);
    }
}
