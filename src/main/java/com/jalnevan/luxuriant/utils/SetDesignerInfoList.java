/*
 * Turns one TalentInfoEntity into an ordered list of label/content rows, choosing the labels and
 * fields by a role number: 1 gives eight rows, 2 gives seven and 3 gives five. setInfoList creates
 * the empty list and hands it to one private builder, which appends rows and returns that same
 * list. Content is copied straight from the entity's getters, except in the qualification row,
 * whose text depends on getMajorLevel.
 */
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

        // Any whatNumber other than 1, 2 or 3 matches no case in the switch, so this list is
        // returned empty rather than null.
        List<DesignerInfoEntity> mDesignerInfoList = new ArrayList<>();

        // Each builder reads mInfoEntity, so a null entity with a matching number throws
        // NullPointerException; with an unmatched number, the entity is never touched.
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
        // List order is the order of the add calls, which is the order the rows come out in.
        DesignerInfoEntity idea = new DesignerInfoEntity();
        // The designer rows come in the order idea, qualification, quote, style, years, area,
        // phone, email; the key text is the label, and the content comes from the entity
        // unchanged.
        idea.setKey("设计理念");
        idea.setContent(mInfoEntity.getIdea());
        // A fresh DesignerInfoEntity is built for every row because the list keeps references;
        // reusing one object would make every row show the last key and content set.
        mDesignerInfoList.add(idea);

        DesignerInfoEntity qualification = new DesignerInfoEntity();
        qualification.setKey("接单资质");
        // Only a major level above zero counts as qualified, so level 2 gives the first text,
        // while 0 or a negative level gives the second.
        if (mInfoEntity.getMajorLevel()>0){
            qualification.setContent("已具备安和居认证接单资质");
        }else{
            qualification.setContent("暂不具备安和居认证接单资质");
        }
        mDesignerInfoList.add(qualification);

        DesignerInfoEntity quote = new DesignerInfoEntity();
        quote.setKey("设计报价");
        quote.setContent(mInfoEntity.getQuote());
        mDesignerInfoList.add(quote);

        DesignerInfoEntity style = new DesignerInfoEntity();
        style.setKey("擅长风格");
        style.setContent(mInfoEntity.getGood());
        mDesignerInfoList.add(style);

        DesignerInfoEntity years = new DesignerInfoEntity();
        years.setKey("行业年限");
        years.setContent(mInfoEntity.getAgeLimit());
        mDesignerInfoList.add(years);

        DesignerInfoEntity area = new DesignerInfoEntity();
        area.setKey("工作区域");
        area.setContent(mInfoEntity.getAreaStr());
        mDesignerInfoList.add(area);

        DesignerInfoEntity phone = new DesignerInfoEntity();
        phone.setKey("电话");
        phone.setContent(mInfoEntity.getPhone());
        mDesignerInfoList.add(phone);

        DesignerInfoEntity email = new DesignerInfoEntity();
        email.setKey("邮箱");
        email.setContent(mInfoEntity.getEmail());
        mDesignerInfoList.add(email);

        return mDesignerInfoList;
    }

    /**
     * 施工经理
     * @param mInfoEntity
     * @param mDesignerInfoList
     * @return
     */
    private static List<DesignerInfoEntity> managerList(TalentInfoEntity mInfoEntity, List<DesignerInfoEntity> mDesignerInfoList) {
        // The manager rows reuse the area, years, quote, phone and email getters from the designer
        // rows, give years and quote different labels, add getFromStr as background and end with
        // getService.
        DesignerInfoEntity area = new DesignerInfoEntity();
        area.setKey("工作区域");
        area.setContent(mInfoEntity.getAreaStr());
        mDesignerInfoList.add(area);

        DesignerInfoEntity years = new DesignerInfoEntity();
        // This is the same getAgeLimit value as the designer's years row; only the label differs.
        years.setKey("工龄");
        years.setContent(mInfoEntity.getAgeLimit());
        mDesignerInfoList.add(years);

        DesignerInfoEntity quote = new DesignerInfoEntity();
        quote.setKey("施工报价");
        quote.setContent(mInfoEntity.getQuote());
        mDesignerInfoList.add(quote);

        DesignerInfoEntity background = new DesignerInfoEntity();
        background.setKey("经理出身");
        background.setContent(mInfoEntity.getFromStr());
        mDesignerInfoList.add(background);

        DesignerInfoEntity phone = new DesignerInfoEntity();
        phone.setKey("电话");
        phone.setContent(mInfoEntity.getPhone());
        mDesignerInfoList.add(phone);

        DesignerInfoEntity email = new DesignerInfoEntity();
        email.setKey("邮箱");
        email.setContent(mInfoEntity.getEmail());
        mDesignerInfoList.add(email);

        DesignerInfoEntity service = new DesignerInfoEntity();
        service.setKey("服务承诺");
        service.setContent(mInfoEntity.getService());
        mDesignerInfoList.add(service);

        return mDesignerInfoList;
    }

    /**
     * 质检人员
     * @param mInfoEntity
     * @param mDesignerInfoList
     * @return
     */
    private static List<DesignerInfoEntity> qualityList(TalentInfoEntity mInfoEntity, List<DesignerInfoEntity> mDesignerInfoList) {
        // The inspector list is the shortest, with years, quote, phone, email and service, and it
        // has no area, idea or qualification row.
        DesignerInfoEntity years = new DesignerInfoEntity();
        years.setKey("监理年限");
        years.setContent(mInfoEntity.getAgeLimit());
        mDesignerInfoList.add(years);

        DesignerInfoEntity quote = new DesignerInfoEntity();
        quote.setKey("质检报价");
        quote.setContent(mInfoEntity.getQuote());
        mDesignerInfoList.add(quote);

        DesignerInfoEntity phone = new DesignerInfoEntity();
        phone.setKey("电话");
        phone.setContent(mInfoEntity.getPhone());
        mDesignerInfoList.add(phone);

        DesignerInfoEntity email = new DesignerInfoEntity();
        email.setKey("邮箱");
        email.setContent(mInfoEntity.getEmail());
        mDesignerInfoList.add(email);

        DesignerInfoEntity service = new DesignerInfoEntity();
        service.setKey("服务承诺");
        service.setContent(mInfoEntity.getService());
        mDesignerInfoList.add(service);

        return mDesignerInfoList;
    }
}
