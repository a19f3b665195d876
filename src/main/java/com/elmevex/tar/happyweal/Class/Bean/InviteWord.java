/*
 * Wraps the invite-card text reply as a state text and a single InviteWordBean in data, not a
 * list. Both are stored as given.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The blessing text of the invite card.
 */
public class InviteWord {
    private String state;
    private InviteWordBean data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public InviteWordBean getData() {
        return data;
    }

    public void setData(InviteWordBean data) {
        this.data = data;
    }
}
