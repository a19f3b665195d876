/*
 * Pairs a list of WealNameBean with a list of WealBean; the public fields and the accessors read
 * and write the same references, and both lists are null until set.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

public class HomeWealBean {
    public List<WealNameBean> names;

    public List<WealNameBean> getNames() {
        return names;
    }

    public void setNames(List<WealNameBean> names) {
        this.names = names;
    }

    public List<WealBean> getList() {
        return list;
    }

    public void setList(List<WealBean> list) {
        this.list = list;
    }

    public List<WealBean> list;
}
