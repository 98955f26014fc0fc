/*
 * Reply model for the user's car list: data pairs a total count with this page's cars. Only
 * DataListEntity is Serializable, so a single car can travel in an Intent extra while the outer
 * wrappers cannot.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.io.Serializable;
import java.util.List;

/**
 * 我的车辆列表；一辆车 DataListEntity 经 Intent 传递，所以可序列化
 */
public class MyCarListBean extends Bean_S_Base {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private PageInfoEntity pageInfo;
        private List<DataListEntity> dataList;

        public PageInfoEntity getPageInfo() {
            return pageInfo;
        }

        public List<DataListEntity> getDataList() {
            return dataList;
        }

        public static class PageInfoEntity {
            /**
             * Text, so parse it before comparing with the list size; it counts every car, not just
             * this page.
             */
            private String totalCount;//车辆总数

            public String getTotalCount() {
                return totalCount;
            }
        }

        /**
         * Holding only String fields keeps this class fully serializable without extra work.
         */
        public static class DataListEntity implements Serializable {
            private String carInfoId;
            private String carNumber;//车牌号
            private String driverName;
            private String phone;

            public String getCarInfoId() {
                return carInfoId;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public String getDriverName() {
                return driverName;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
