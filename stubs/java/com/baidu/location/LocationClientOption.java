/*
 * Stand-in for the location service's request options (see LocationClient); the stand-in has one
 * way of locating, so the options change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
    }

    public void setProdName(String prodName) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPriority(int priority) {
    }
}
