/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): one
 * 街道 of the region list, as the picker hands it to OnAddressSelectedListener.
 */
package com.smarttop.library.bean;

public class Street {
    /** Administrative division code, e.g. "110000". */
    public String code;
    public String name;
}
