/*
 * Wraps one page of lottery tickets as state, msg and a list of GoingLottery entries. Past draws
 * and the user's own tickets use the same shape, so the type does not tell which page it holds.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * A page of lottery tickets: past draws, or the user's own tickets.
 */
public class MineLotery {
    private String state;
    private String msg;
    private List<GoingLottery> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GoingLottery> getData() {
        return data;
    }

    public void setData(List<GoingLottery> data) {
        this.data = data;
    }
}
