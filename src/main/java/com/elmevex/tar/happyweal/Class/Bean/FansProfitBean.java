/*
 * Serializable holder of ten ints in two matching sets of five, counts and money amounts, each
 * starting at 0 with a plain getter and setter. Nothing ties a count to its amount or adds them
 * up.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class FansProfitBean implements Serializable {
    /**
     * Counts start at 0, so an unset level reads the same as an empty one.
     */
    private int firstFans = 0;
    private int secondFans = 0;
    private int thirdFans = 0;
    private int fourFans = 0;
    private int fiveFans = 0;

    /**
     * Money amounts are ints, so they hold whole units only; a value such as 12.50 cannot be
     * stored here.
     */
    private int firstMoney = 0;
    private int secondMoney = 0;
    private int thirdMoney = 0;
    private int fourMoney = 0;
    private int fiveMoney = 0;

    public int getFirstFans() {
        return firstFans;
    }

    public void setFirstFans(int firstFans) {
        this.firstFans = firstFans;
    }

    public int getSecondFans() {
        return secondFans;
    }

    public void setSecondFans(int secondFans) {
        this.secondFans = secondFans;
    }

    public int getThirdFans() {
        return thirdFans;
    }

    public void setThirdFans(int thirdFans) {
        this.thirdFans = thirdFans;
    }

    public int getFourFans() {
        return fourFans;
    }

    public void setFourFans(int fourFans) {
        this.fourFans = fourFans;
    }

    public int getFiveFans() {
        return fiveFans;
    }

    public void setFiveFans(int fiveFans) {
        this.fiveFans = fiveFans;
    }

    public int getFirstMoney() {
        return firstMoney;
    }

    public void setFirstMoney(int firstMoney) {
        this.firstMoney = firstMoney;
    }

    public int getSecondMoney() {
        return secondMoney;
    }

    public void setSecondMoney(int secondMoney) {
        this.secondMoney = secondMoney;
    }

    public int getThirdMoney() {
        return thirdMoney;
    }

    public void setThirdMoney(int thirdMoney) {
        this.thirdMoney = thirdMoney;
    }

    public int getFourMoney() {
        return fourMoney;
    }

    public void setFourMoney(int fourMoney) {
        this.fourMoney = fourMoney;
    }

    public int getFiveMoney() {
        return fiveMoney;
    }

    public void setFiveMoney(int fiveMoney) {
        this.fiveMoney = fiveMoney;
    }
}
