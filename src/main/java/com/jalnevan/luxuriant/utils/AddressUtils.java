/*
 * Flattens a province → city → district tree into three parallel lists in static fields: index i
 * of the city list holds the cities of province i, and index [i][j] of the area list holds the
 * districts of city j in province i. initJsonDatas rebuilds all three lists from scratch on each
 * call. The getters return null until it has run once.
 */
package com.jalnevan.luxuriant.utils;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.model.entity.FreeApplyAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressUtils {

    private static ArrayList<String> mListProvince;
    private static ArrayList<ArrayList<String>> mListCiry;
    private static ArrayList<ArrayList<ArrayList<String>>> mListArea;

    /**
     * mArea must not be null. Example: province A with cities B (districts C, D) and E (no
     * districts) gives [A], [[B, E]] and [[[C, D], [无]]].
     */
    public static void initJsonDatas(List<FreeApplyAreaEntity> mArea) {//解析数据

        mListProvince = new ArrayList<>();
        mListCiry = new ArrayList<>();
        mListArea = new ArrayList<>();
        //遍历解析出来的省份列表
        for (int i = 0; i < mArea.size(); i++) {

            FreeApplyAreaEntity areaEntity = mArea.get(i);

			/*添加省*/
            mListProvince.add(areaEntity.getName());

            List<FreeApplyAreaEntity> mAreaCity = mArea.get(i).getAreaChildEntities();

            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

            // A province without cities still gets an empty city list and an empty district list,
            // which keeps the three lists the same length.
            if (!ToolsKit.isEmpty(mAreaCity)){
                for (int j = 0; j < mAreaCity.size(); j++) {

					/*添加城市*/
                    options2Items_01.add(mAreaCity.get(j).getName());

                    List<FreeApplyAreaEntity> mAreaQuyu = mAreaCity.get(j).getAreaChildEntities();

                    ArrayList<String> options3Items_01_01 = new ArrayList<>();

                    if (!ToolsKit.isEmpty(mAreaQuyu)){

                        for (int m = 0; m < mAreaQuyu.size(); m++) {
							/*添加区域*/
                            options3Items_01_01.add(mAreaQuyu.get(m).getName());
                        }
                        options3Items_01.add(options3Items_01_01);
                    }else{
                        // A city with no districts gets the single placeholder entry 无, so its
                        // district list is never empty.
                        options3Items_01_01.add("无");
                        options3Items_01.add(options3Items_01_01);
                    }
                }
            }

            mListCiry.add(options2Items_01);
            mListArea.add(options3Items_01);
        }
    }

    public static ArrayList<String> getmListProvince() {
        return mListProvince;
    }

    public static void setmListProvince(ArrayList<String> mListProvince) {
        AddressUtils.mListProvince = mListProvince;
    }

    public static ArrayList<ArrayList<String>> getmListCiry() {
        return mListCiry;
    }

    public static void setmListCiry(ArrayList<ArrayList<String>> mListCiry) {
        AddressUtils.mListCiry = mListCiry;
    }

    public static ArrayList<ArrayList<ArrayList<String>>> getmListArea() {
        return mListArea;
    }

    public static void setmListArea(
            ArrayList<ArrayList<ArrayList<String>>> mListArea) {
        AddressUtils.mListArea = mListArea;
    }

}
