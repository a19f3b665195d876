/*
 * Describes one lottery issue: its issue string, start and open times, an ispull int, two counts,
 * and the List of GoingLottery entries in it. The class is Serializable. Serializing an instance
 * also serializes the list, so the List implementation stored must itself be serializable.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;
import java.util.List;

public class LotteryGoingdata implements Serializable{
    @Override
    public String toString() {
        // The list is printed through its own toString, which calls GoingLottery.toString on each
        // element. allcount is left out of this output.
        return "LotteryGoingdata{" +
                "issue='" + issue + '\'' +
                ", count=" + count +
                ", opentime='" + opentime + '\'' +
                ", starttime='" + starttime + '\'' +
                ", ispull=" + ispull +
                ", list=" + list +
                '}';
    }

    private String issue;
    private String starttime;

    public int getIspull() {
        return ispull;
    }

    public void setIspull(int ispull) {
        this.ispull = ispull;
    }

    /**
     * ispull is an int, so it reads 0 when never set.
     */
    private int ispull;
    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    /**
     * allcount is public, so it can be written directly, without the setter. It defaults to 0 and
     * is the only int field that toString does not print.
     */
    public int allcount;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count;

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public List<GoingLottery> getList() {
        return list;
    }

    public void setList(List<GoingLottery> list) {
        this.list = list;
    }

    private String opentime;
    private List<GoingLottery> list;
}
