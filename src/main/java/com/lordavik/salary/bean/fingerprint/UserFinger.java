/*
 * Per-user fingerprint settings: user and finger ids, the device finger ids, an on/off flag and
 * the last-shown time.
 */
package com.lordavik.salary.bean.fingerprint;

import java.io.Serializable;
import java.util.List;

public class UserFinger implements Serializable {
    public String usrId;
    public String fingerId;
    public List<String> deviceFingerIds;
    //是否开启
    public boolean isOpen;
    //上次显示指纹的时间
    public long lastShowtime;
}
