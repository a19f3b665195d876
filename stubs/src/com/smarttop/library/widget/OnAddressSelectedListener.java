/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): told the
 * picked region once the last level that has entries is chosen. Levels below it are null.
 */
package com.smarttop.library.widget;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
