/*
 * Models a three-level structure: the outer data holds a DataBean, whose dataList holds
 * DataListBean entries that each carry a lock_id and an address, and each entry holds its own list
 * of LockKeyListBean records. Every field starts null and every setter accepts null, so walking
 * getData().getDataList().get(i).getLock_key_list() needs a null check at each step and may also
 * meet empty lists. Status values come in pairs, a raw status and a separate _str string, and both
 * members of a pair are set independently.
 */
package com.brasatia.community.bean;

import com.brasatia.community.base.Bean_S_Base;

import java.util.List;

public class TheDoorListBean extends Bean_S_Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own; it only wraps the list and has no other
     * fields.
     */
    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * lock_status and key_status each sit beside a _str field, and nothing here keeps a raw
         * value and its string in step.
         */
        public static class DataListBean {

            private String lock_id;
            private String address;
            private String lock_status;
            private String lock_status_str;
            private String key_status;
            private String key_status_str;
            /**
             * The setter keeps the caller's list itself, so later changes to that list show
             * through getLock_key_list.
             */
            private List<LockKeyListBean> lock_key_list;

            public String getLock_id() {
                return lock_id;
            }

            public void setLock_id(String lock_id) {
                this.lock_id = lock_id;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLock_status() {
                return lock_status;
            }

            public void setLock_status(String lock_status) {
                this.lock_status = lock_status;
            }

            public String getLock_status_str() {
                return lock_status_str;
            }

            public void setLock_status_str(String lock_status_str) {
                this.lock_status_str = lock_status_str;
            }

            public String getKey_status() {
                return key_status;
            }

            public void setKey_status(String key_status) {
                this.key_status = key_status;
            }

            public String getKey_status_str() {
                return key_status_str;
            }

            public void setKey_status_str(String key_status_str) {
                this.key_status_str = key_status_str;
            }

            public List<LockKeyListBean> getLock_key_list() {
                return lock_key_list;
            }

            public void setLock_key_list(List<LockKeyListBean> lock_key_list) {
                this.lock_key_list = lock_key_list;
            }

            /**
             * Repeats lock_id, address, lock_status, lock_status_str, key_status and
             * key_status_str from the enclosing DataListBean as separate fields, so a key record's
             * value can differ from its parent's. Being static, it needs no DataListBean instance
             * to be created.
             */
            public static class LockKeyListBean {

                private String id;
                private String code;
                private String lock_id;
                /**
                 * user_id and visitor_id are separate fields with user_type beside them; either,
                 * both or neither may be set.
                 */
                private String user_id;
                private String visitor_id;
                /**
                 * Held as a plain String, like code; nothing here formats or checks it.
                 */
                private String key;
                private String key_status;
                private String key_status_str;
                private String address;
                private String lock_status;
                private String lock_status_str;
                private String user_type;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getLock_id() {
                    return lock_id;
                }

                public void setLock_id(String lock_id) {
                    this.lock_id = lock_id;
                }

                public String getUser_id() {
                    return user_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public String getVisitor_id() {
                    return visitor_id;
                }

                public void setVisitor_id(String visitor_id) {
                    this.visitor_id = visitor_id;
                }

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getKey_status() {
                    return key_status;
                }

                public void setKey_status(String key_status) {
                    this.key_status = key_status;
                }

                public String getKey_status_str() {
                    return key_status_str;
                }

                public void setKey_status_str(String key_status_str) {
                    this.key_status_str = key_status_str;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getLock_status() {
                    return lock_status;
                }

                public void setLock_status(String lock_status) {
                    this.lock_status = lock_status;
                }

                public String getLock_status_str() {
                    return lock_status_str;
                }

                public void setLock_status_str(String lock_status_str) {
                    this.lock_status_str = lock_status_str;
                }

                public String getUser_type() {
                    return user_type;
                }

                public void setUser_type(String user_type) {
                    this.user_type = user_type;
                }
            }
        }
    }
}
