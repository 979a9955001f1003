/*
 * Picker dialog for province, city and district, with one wheel for each level, all read from the
 * fixed AREAS table. The Builder fills the province wheel, and cityNames and districtNames then
 * rebuild the lower wheels from the items currently selected above them, so the wheels are filled
 * top down. Choosing a province resets the city and district wheels to their first entries;
 * choosing a city resets the district wheel. OK dismisses the dialog and reports the three names,
 * and a cancel reports onCancel.
 */
package com.gw.tsw.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.gw.tsw.R;
import com.gw.tsw.view.timedialog.DatePickerDialog;
import com.gw.tsw.view.timedialog.LoopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom dialog with three wheels: province, city, district. OK reports the three names.
 * The places come from the small table {@link #AREAS} below.
 */
public class CityPickerDialog extends Dialog {

    /**
     * onDateSelected receives exactly three names: province, city and district.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String[] dates);

        void onCancel();
    }

    /**
     * Province, then for each city: the city name followed by its districts.
     */
    private static final String[][][] AREAS = {
            {{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"}},
            {{"上海市"}, {"上海市", "黄浦区", "徐汇区", "长宁区", "静安区", "浦东新区"}},
            {{"天津市"}, {"天津市", "和平区", "河西区", "南开区", "河北区"}},
            {{"广东省"}, {"广州市", "越秀区", "天河区", "海珠区", "白云区"},
                    {"深圳市", "福田区", "罗湖区", "南山区", "宝安区"},
                    {"珠海市", "香洲区", "斗门区", "金湾区"}},
            {{"浙江省"}, {"杭州市", "上城区", "拱墅区", "西湖区", "滨江区"},
                    {"宁波市", "海曙区", "江北区", "鄞州区"}},
            {{"江苏省"}, {"南京市", "玄武区", "秦淮区", "鼓楼区", "建邺区"},
                    {"苏州市", "姑苏区", "虎丘区", "吴中区", "相城区"}},
            {{"四川省"}, {"成都市", "锦江区", "青羊区", "金牛区", "武侯区"},
                    {"绵阳市", "涪城区", "游仙区"}},
            {{"湖北省"}, {"武汉市", "江岸区", "江汉区", "武昌区", "洪山区"},
                    {"宜昌市", "西陵区", "伍家岗区"}},
            {{"山东省"}, {"济南市", "历下区", "市中区", "槐荫区"},
                    {"青岛市", "市南区", "市北区", "黄岛区"}},
            {{"河南省"}, {"郑州市", "中原区", "二七区", "金水区"},
                    {"洛阳市", "老城区", "西工区", "涧西区"}},
    };

    public CityPickerDialog(Context context) {
        super(context);
    }

    /**
     * The wheels are bound only inside create, so the helper methods below work only after create
     * has found them.
     */
    public static class Builder {

        private final Context context;
        private OnDateSelectedListener listener;
        private String selectSheng;
        private String selectShi;
        private String selectQu;

        private LoopView loopSheng;
        private LoopView loopShi;
        private LoopView loopQu;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Province shown first; a name not in the table selects the first one. */
        public Builder setSelectloopSheng(String sheng) {
            selectSheng = sheng;
            return this;
        }

        public Builder setSelectloopShi(String shi) {
            selectShi = shi;
            return this;
        }

        public Builder setSelectloopQu(String qu) {
            selectQu = qu;
            return this;
        }

        public CityPickerDialog create() {
            final CityPickerDialog dialog = new CityPickerDialog(context);
            DatePickerDialog.setUp(dialog, "选择城市");
            loopSheng = (LoopView) dialog.findViewById(R.id.view_picker_wheel1);
            loopShi = (LoopView) dialog.findViewById(R.id.view_picker_wheel2);
            loopQu = (LoopView) dialog.findViewById(R.id.view_picker_wheel3);

            List<String> provinces = new ArrayList<>();
            for (String[][] province : AREAS) {
                provinces.add(province[0][0]);
            }
            loopSheng.setItems(provinces);
            // indexOf returns -1 for a name not in the list, including null, and Math.max turns
            // that into the first entry. The same holds for city and district.
            loopSheng.setInitPosition(Math.max(0, provinces.indexOf(selectSheng)));
            // The province position has to be set first, because cityNames reads the province
            // wheel's selection and districtNames reads both upper wheels.
            updateCities(Math.max(0, cityNames().indexOf(selectShi)));
            updateDistricts(Math.max(0, districtNames().indexOf(selectQu)));

            loopSheng.setListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateCities(0);
                    updateDistricts(0);
                }
            });
            loopShi.setListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateDistricts(0);
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            dialog.findViewById(R.id.view_picker_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        // The reported names are looked up again from the wheels' current
                        // selections, not from the names given to the setters.
                        listener.onDateSelected(new String[]{
                                AREAS[loopSheng.getSelectedItem()][0][0],
                                cityNames().get(loopShi.getSelectedItem()),
                                districtNames().get(loopQu.getSelectedItem())});
                    }
                }
            });
            return dialog;
        }

        private List<String> cityNames() {
            // Row 0 of each province holds only its name, so cities start at row 1. Example: 广东省
            // gives 广州市, 深圳市 and 珠海市.
            String[][] province = AREAS[loopSheng.getSelectedItem()];
            List<String> names = new ArrayList<>();
            for (int i = 1; i < province.length; i++) {
                names.add(province[i][0]);
            }
            return names;
        }

        private List<String> districtNames() {
            // The +1 skips the province-name row. Example: province 3 and city 1 read AREAS[3][2],
            // whose districts after the city name are 福田区, 罗湖区, 南山区 and 宝安区.
            String[] city = AREAS[loopSheng.getSelectedItem()][loopShi.getSelectedItem() + 1];
            // subList(1, length) drops the city name at index 0; the list is a view over the
            // table's array.
            return Arrays.asList(city).subList(1, city.length);
        }

        private void updateCities(int selected) {
            loopShi.setItems(cityNames());
            loopShi.setInitPosition(selected);
        }

        private void updateDistricts(int selected) {
            loopQu.setItems(districtNames());
            loopQu.setInitPosition(selected);
        }
    }

}
