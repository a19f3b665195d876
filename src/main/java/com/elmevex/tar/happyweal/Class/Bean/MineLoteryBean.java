/*
 * Records one lottery result for the user: a date number, an int win flag, the user's number, the
 * winning number and the win time, each with accessors and all printed by toString.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class MineLoteryBean implements Serializable{
    @Override
    public String toString() {
        // isWin is printed bare as an int, while the four strings are quoted.
        return "MineLoteryBean{" +
                "dateNumber='" + dateNumber + '\'' +
                ", isWin=" + isWin +
                ", myloNumber='" + myloNumber + '\'' +
                ", winNumber='" + winNumber + '\'' +
                ", winTime='" + winTime + '\'' +
                '}';
    }
    private String dateNumber;
    /**
     * isWin is an int that defaults to 0. The meaning of each value is not fixed in this class.
     */
    private int    isWin;
    private String myloNumber;
    private String winNumber;
    private String winTime;

    public String getDateNumber() {
        return dateNumber;
    }

    public void setDateNumber(String dateNumber) {
        this.dateNumber = dateNumber;
    }

    public int getIsWin() {
        return isWin;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public String getMyloNumber() {
        return myloNumber;
    }

    public void setMyloNumber(String myloNumber) {
        this.myloNumber = myloNumber;
    }

    public String getWinNumber() {
        return winNumber;
    }

    public void setWinNumber(String winNumber) {
        this.winNumber = winNumber;
    }

    public String getWinTime() {
        return winTime;
    }

    public void setWinTime(String winTime) {
        this.winTime = winTime;
    }
}
