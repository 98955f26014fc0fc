/*
 * Holds a user name and password pair; the only constructor takes both values, so no no-argument
 * constructor exists and subclasses must pass both up.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;

public class UserLoginBean extends Bean_S_Base implements Serializable {
    private String UserName;
    private String pwd;

    public UserLoginBean(String userName, String pwd) {
        UserName = userName;
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUserName() {
        return UserName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
