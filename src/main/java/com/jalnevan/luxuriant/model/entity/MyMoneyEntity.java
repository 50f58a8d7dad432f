/*
 * Holds two primitive double amounts, fixMoney and balance, parsed by Gson; missing keys leave
 * them at 0.0, and as doubles they carry binary rounding in decimal sums.
 */
package com.jalnevan.luxuriant.model.entity;

import com.jalnevan.luxuriant.model.IdEntity;
import com.google.gson.annotations.Expose;

/**
 * Description: 我的资金信息
 */
public class MyMoneyEntity extends IdEntity{
    @Expose
    private double fixMoney;
    @Expose
    private double balance;
    public double getFixMoney()
    {
        return this.fixMoney;
    }

    public void setFixMoney(double fixMoney)  {
        this.fixMoney = fixMoney;
    }

    public double getBalance() {
        return this.balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
