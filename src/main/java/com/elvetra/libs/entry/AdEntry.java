/*
 * Holds one app listing as a serializable value with plain getters and setters. Its fields are the
 * app name, package, icon, banner, full and short descriptions, a popup count and a collapsed
 * flag.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;

public class AdEntry implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the fields.
     */
    protected static final long serialVersionUID = 1L;

    String appname = "";
    String pack = "";
    String icon = "";
    String banner = "";
    String des = "";
    String short_des = "";
    int num_popup = 0;
    boolean isColapse = false;

    public boolean isColapse() {
        return isColapse;
    }

    public void setColapse(boolean isColapse) {
        this.isColapse = isColapse;
    }
    public String getAppname() {
        return appname;
    }

    /**
     * The banner, des and short_des setters turn null into an empty string. This getter also
     * replaces a null banner set by any other route. The appname, pack and icon setters store null
     * as given.
     */
    public String getBanner() {
        if (banner == null) {
            banner = "";
        }
        return banner;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public int getNum_popup() {
        return num_popup;
    }

    public String getPack() {
        return pack;
    }

    public String getShort_des() {
        return short_des;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setBanner(String banner) {
        if (banner == null) {
            banner = "";
        }
        this.banner = banner;
    }

    public void setDes(String des) {
        if (des == null) {
            des = "";
        }
        this.des = des;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNum_popup(int num_popup) {
        this.num_popup = num_popup;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setShort_des(String short_des) {
        if (short_des == null) {
            short_des = "";
        }
        this.short_des = short_des;
    }
}
