/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): one
 * 省份 of the region list, as the picker hands it to OnAddressSelectedListener.
 */
package com.smarttop.library.bean;

public class Province {
    /** Administrative division code, e.g. "110000". */
    public String code;
    public String name;
}
