/*
 * Read-only stage record parsed from JSON; the same parse fills its nested list of
 * HouseFlowItemEntity.
 */
package com.jalnevan.luxuriant.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.luxuriant.model.IdEntity;

import java.util.List;

/**
 * 房子的一个装修阶段：state 1-5，isLast 1 为最后阶段，flowBean 为阶段日志。
 */
public class HouseFlowEntity extends IdEntity {
	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private int state;
	/**
	 * An int flag: compare with 1; any other value, including a missing 0, means not last.
	 */
	@Expose
	private int isLast;
	@Expose
	private List<HouseFlowItemEntity> flowBean;

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public int getIsLast() {
		return isLast;
	}

	public List<HouseFlowItemEntity> getFlowBean() {
		return flowBean;
	}
}
