package com.jalnevan.luxuriant.utils;

import com.jalnevan.luxuriant.model.entity.DesignerInfoEntity;
import com.jalnevan.luxuriant.model.entity.TalentInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据你传的标识生成不同的数据源
 */

public class SetDesignerInfoList {
    /**
     * @param mInfoEntity  原始数据
     * @param whatNumber   根据这个数字生成不同的文字配置
     * @return
     */
    public static List<DesignerInfoEntity> setInfoList(TalentInfoEntity mInfoEntity,int whatNumber){

        // Any whatNumber other than 1, 2 or 3 returns this empty list, never null. For 1 to 3,
        // mInfoEntity must be non-null.
        List<DesignerInfoEntity> mDesignerInfoList = new ArrayList<>();

        switch (whatNumber){
            case 1:// 设计师
                mDesignerInfoList = designerList(mInfoEntity, mDesignerInfoList);
                break;
            case 2:// 施工经理
                mDesignerInfoList = managerList(mInfoEntity, mDesignerInfoList);
                break;
            case 3:// 质检人员
                mDesignerInfoList = qualityList(mInfoEntity, mDesignerInfoList);
                break;
        }
        return mDesignerInfoList;
    }

    /**
     * 设计师
     * @param mInfoEntity
     * @param mDesignerInfoList
     * @return
     */
    private static List<DesignerInfoEntity> designerList(TalentInfoEntity mInfoEntity, List<DesignerInfoEntity> mDesignerInfoList) {
        // List order is the order of the add calls, which is the order the rows come out in. The
        // variable names do not give positions; in the other two lists the same names sit in a
        // different order.
        DesignerInfoEntity first = new DesignerInfoEntity();
        first.setKey("设计理念");
        first.setContent(mInfoEntity.getIdea());
        mDesignerInfoList.add(first);

        DesignerInfoEntity sec = new DesignerInfoEntity();
        sec.setKey("接单资质");
        // Any majorLevel above zero counts as qualified. Zero or a negative value gives the "not
        // qualified" text.
        if (mInfoEntity.getMajorLevel()>0){
            sec.setContent("已具备安和居认证接单资质");
        }else{
            sec.setContent("暂不具备安和居认证接单资质");
        }
        mDesignerInfoList.add(sec);

        DesignerInfoEntity tir = new DesignerInfoEntity();
        tir.setKey("设计报价");
        tir.setContent(mInfoEntity.getQuote());
        mDesignerInfoList.add(tir);

        DesignerInfoEntity forth = new DesignerInfoEntity();
        forth.setKey("擅长风格");
        forth.setContent(mInfoEntity.getGood());
        mDesignerInfoList.add(forth);

        DesignerInfoEntity fifth = new DesignerInfoEntity();
        fifth.setKey("行业年限");
        fifth.setContent(mInfoEntity.getAgeLimit());
        mDesignerInfoList.add(fifth);

        DesignerInfoEntity sixth = new DesignerInfoEntity();
        sixth.setKey("工作区域");
        sixth.setContent(mInfoEntity.getAreaStr());
        mDesignerInfoList.add(sixth);

        DesignerInfoEntity seventh = new DesignerInfoEntity();
        seventh.setKey("电话");
        seventh.setContent(mInfoEntity.getPhone());
        mDesignerInfoList.add(seventh);

        DesignerInfoEntity eightth = new DesignerInfoEntity();
        eightth.setKey("邮箱");
        eightth.setContent(mInfoEntity.getEmail());
        mDesignerInfoList.add(eightth);

        return mDesignerInfoList;
    }

    /**
     * 施工经理
     * @param mInfoEntity
     * @param mDesignerInfoList
     * @return
     */
    private static List<DesignerInfoEntity> managerList(TalentInfoEntity mInfoEntity, List<DesignerInfoEntity> mDesignerInfoList) {
        // Manager rows start with the work area and end with the service promise. getAgeLimit and
        // getQuote feed the "工龄" and "施工报价" labels here.
        DesignerInfoEntity sixth = new DesignerInfoEntity();
        sixth.setKey("工作区域");
        sixth.setContent(mInfoEntity.getAreaStr());
        mDesignerInfoList.add(sixth);

        DesignerInfoEntity fifth = new DesignerInfoEntity();
        fifth.setKey("工龄");
        fifth.setContent(mInfoEntity.getAgeLimit());
        mDesignerInfoList.add(fifth);

        DesignerInfoEntity tir = new DesignerInfoEntity();
        tir.setKey("施工报价");
        tir.setContent(mInfoEntity.getQuote());
        mDesignerInfoList.add(tir);

        // This row's content comes from getFromStr, which the designer list does not use.
        DesignerInfoEntity first = new DesignerInfoEntity();
        first.setKey("经理出身");
        first.setContent(mInfoEntity.getFromStr());
        mDesignerInfoList.add(first);

        DesignerInfoEntity seventh = new DesignerInfoEntity();
        seventh.setKey("电话");
        seventh.setContent(mInfoEntity.getPhone());
        mDesignerInfoList.add(seventh);

        DesignerInfoEntity eightth = new DesignerInfoEntity();
        eightth.setKey("邮箱");
        eightth.setContent(mInfoEntity.getEmail());
        mDesignerInfoList.add(eightth);

        DesignerInfoEntity forth = new DesignerInfoEntity();
        forth.setKey("服务承诺");
        forth.setContent(mInfoEntity.getService());
        mDesignerInfoList.add(forth);

        return mDesignerInfoList;
    }

    /**
     * 质检人员
     * @param mInfoEntity
     * @param mDesignerInfoList
     * @return
     */
    private static List<DesignerInfoEntity> qualityList(TalentInfoEntity mInfoEntity, List<DesignerInfoEntity> mDesignerInfoList) {
        // Inspector rows are the manager rows without the work area and background rows.
        // getAgeLimit and getQuote feed inspection-specific labels here.
        DesignerInfoEntity fifth = new DesignerInfoEntity();
        fifth.setKey("监理年限");
        fifth.setContent(mInfoEntity.getAgeLimit());
        mDesignerInfoList.add(fifth);

        DesignerInfoEntity tir = new DesignerInfoEntity();
        tir.setKey("质检报价");
        tir.setContent(mInfoEntity.getQuote());
        mDesignerInfoList.add(tir);

        DesignerInfoEntity seventh = new DesignerInfoEntity();
        seventh.setKey("电话");
        seventh.setContent(mInfoEntity.getPhone());
        mDesignerInfoList.add(seventh);

        DesignerInfoEntity eightth = new DesignerInfoEntity();
        eightth.setKey("邮箱");
        eightth.setContent(mInfoEntity.getEmail());
        mDesignerInfoList.add(eightth);

        DesignerInfoEntity forth = new DesignerInfoEntity();
        forth.setKey("服务承诺");
        forth.setContent(mInfoEntity.getService());
        mDesignerInfoList.add(forth);

        return mDesignerInfoList;
    }
}
