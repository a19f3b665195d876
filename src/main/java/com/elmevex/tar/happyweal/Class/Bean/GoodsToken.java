package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The token that the raffle invite link carries.
 */
public class GoodsToken {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
