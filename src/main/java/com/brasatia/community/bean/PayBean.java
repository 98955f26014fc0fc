package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

/**
 * 支付 Order/pay 的回复，只读 code 和 msg
 */
public class PayBean extends Bean_S_Base {
}
