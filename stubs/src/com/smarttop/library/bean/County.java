/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): one
 * 区县 of the region list, as the picker hands it to OnAddressSelectedListener.
 */
package com.smarttop.library.bean;

public class County {
    /** Administrative division code, e.g. "110000". */
    public String code;
    public String name;
}
