package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

/**
 * 添加/修改车辆 User/addUserCarInfo、updateUserCarInfo 的回复，只读 code 和 msg
 */
public class CarIdBean extends Bean_S_Base {
}
