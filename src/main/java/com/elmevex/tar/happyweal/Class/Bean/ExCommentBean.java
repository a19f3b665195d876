package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * A goods comment. The comment list reply is an object whose list holds the comments, so
 * the same bean is used for the wrapper and for each comment.
 */
public class ExCommentBean {
    /**
     * Set on the reply wrapper only: the comments themselves.
     */
    private List<ExCommentBean> list;
    private String nickname;
    private String time;
    private String content;
    private String icon;

    public List<ExCommentBean> getList() {
        return list;
    }

    public void setList(List<ExCommentBean> list) {
        this.list = list;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
