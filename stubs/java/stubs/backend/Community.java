// Stand-in for the app's backend: communities (mine, nearby, search, applications), visitor passes,
// notices with each user's read state and their push, door locks with their keys, door-open logs.
package stubs.backend;

import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.backend.BackendServer.Req;

import static stubs.backend.BackendServer.ERROR;
import static stubs.backend.BackendServer.NO_DATA;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.m;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.route;
import static stubs.backend.BackendServer.seed;

final class Community {
    static final class Visitor {
        String visitorId, visitorToken, name, sex, precinctId, status = "0";
        int inviter;
        long expiry;
    }

    static final List<Visitor> visitors = new ArrayList<>();              // 新的在前
    static final Map<String, Set<Integer>> readBy = new HashMap<>();      // noticeId -> 已读用户
    static final List<Map<String, String>> doorLogs = new ArrayList<>();
    private static int nextVisitorId, nextNoticeId;

    static void reset() {
        visitors.clear();
        readBy.clear();
        doorLogs.clear();
        nextVisitorId = 1;
        nextNoticeId = 1000;
    }

    static void routes() {
        route("User/getPrecinctList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : r.user.roles.entrySet()) {
                if (!r.s("roleType").isEmpty() && !r.s("roleType").equals(e.getValue())) continue;
                list.add(m("precinctId", e.getKey(), "name", precinct(e.getKey()).name, "roleType", e.getValue()));
            }
            return list;
        });
        route("Common/GetPrecinctList", false, r -> {
            final Double lat = BackendServer.coord(r, "userLocationLatitude"), lon = BackendServer.coord(r, "userLocationLongitude");
            List<Object> mine = new ArrayList<>();
            List<Seed.Precinct> near = new ArrayList<>();
            if (r.user != null) for (String id : r.user.roles.keySet()) mine.add(bean(precinct(id)));
            for (Seed.Precinct p : seed.precincts) {
                if (r.user != null && r.user.roles.containsKey(p.id)) continue;
                boolean sameCity = BackendServer.city(p.city).equals(BackendServer.city(r.s("userCity")));
                if (sameCity || lat != null && lon != null && BackendServer.km(lat, lon, p.lat, p.lon) <= 10) near.add(p);
            }
            if (lat != null && lon != null) {
                Collections.sort(near, Comparator.comparingDouble(p -> BackendServer.km(lat, lon, p.lat, p.lon)));
            }
            List<Object> nearby = new ArrayList<>();
            for (Seed.Precinct p : near) nearby.add(bean(p));
            return m("dataList", m("user_precinct", mine, "user_near_precinct", nearby));
        });
        route("Common/GetPrecinctListByName", false, r -> {
            String key = r.s("precinct");
            if (key.isEmpty()) throw fail(ERROR, "请输入搜索关键字");
            List<Object> found = new ArrayList<>();
            for (Seed.Precinct p : seed.precincts) if (p.name.contains(key)) found.add(bean(p));
            return BackendServer.page(found, r.num("page", 1), 10);
        });
        route("Common/ApplyPrecinct", false, r -> {
            Seed.Precinct p = seed.precinct(r.s("precinct"));
            if (p == null) throw fail(NO_DATA, "小区不存在");
            if (r.user != null && !r.user.applied.add(p.id)) throw fail(40001, "您已申请过该小区");
            p.apply_cnt++;
            return ok("申请成功", m("apply_cnt", String.valueOf(p.apply_cnt)));
        });

        // 公告
        route("Notice/getIndexNoticeList", false, r -> {
            List<Seed.Notice> list = notices(r.s("precinctId"));
            if (list.isEmpty()) throw fail(NO_DATA, "暂无公告");
            List<Object> top = new ArrayList<>();
            for (Seed.Notice n : list.subList(0, Math.min(5, list.size()))) top.add(m("noticeId", n.noticeId, "title", n.title));
            return m("hasNewNotice", hasUnread(r.user, r.s("precinctId")), "dataList", top);
        });
        route("Notice/getNoticeList", false, r -> {
            List<Seed.Notice> list = notices(r.s("precinctId"));
            if (list.isEmpty()) throw fail(NO_DATA, "暂无公告");
            List<Object> beans = new ArrayList<>();
            for (Seed.Notice n : list) {
                beans.add(m("noticeId", n.noticeId, "title", n.title, "content", n.content, "noticeType", n.noticeType,
                        "pushTime", n.pushTime, "pushType", n.pushType, "isRead", read(r.user, n) ? "1" : "0"));
            }
            return BackendServer.page(beans, r.num("page", 1), r.num("pageSize", 8));
        });
        route("Notice/getNoticeInfo", false, r -> {
            for (Seed.Precinct p : seed.precincts) {
                for (Seed.Notice n : notices(p.id)) {
                    if (!n.noticeId.equals(r.s("noticeId"))) continue;
                    if (r.user != null) readBy.get(n.noticeId).add(r.user.userId);
                    return m("noticeId", n.noticeId, "title", n.title, "precinctName", p.name, "content", n.content,
                            "pushTime", n.pushTime, "noticeType", n.noticeType, "pushType", n.pushType);
                }
            }
            throw fail(NO_DATA, "公告不存在");
        });

        // 访客
        route("User/addVisitor", true, r -> {
            String name = r.s("name"), sex = r.s("sex"), precinctId = r.s("precinctId");
            if (name.length() < 2) throw fail(ERROR, "访客姓名至少2个字");
            if (!"0".equals(sex) && !"1".equals(sex)) throw fail(ERROR, "请选择访客性别");
            if (!r.user.roles.containsKey(precinctId)) throw fail(20005, "您不是该小区的住户");
            Visitor v = new Visitor();
            v.visitorId = String.valueOf(nextVisitorId++);
            v.visitorToken = UUID.randomUUID().toString().replace("-", "");
            v.name = name;
            v.sex = sex;
            v.precinctId = precinctId;
            v.inviter = r.user.userId;
            v.expiry = System.currentTimeMillis() + 24 * 3600 * 1000L;   // 通行码24小时有效
            visitors.add(0, v);
            return ok("添加成功", visitorBean(v));
        });
        route("User/getVisitorList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Visitor v : visitors) {
                if (v.inviter == r.user.userId && v.precinctId.equals(r.s("precinctId")) && !"4".equals(v.status)) {
                    list.add(visitorBean(v));
                }
            }
            return BackendServer.page(list, r.num("page", 1), r.num("pageSize", 10));
        });
        route("User/delVisitor", true, r -> {
            Visitor v = visitor(r.s("visitorId"));
            if (v == null || v.inviter != r.user.userId) throw fail(NO_DATA, "访客不存在");
            String status = r.s("status");
            if (!"2".equals(status) && !"4".equals(status)) throw fail(ERROR, "状态不正确");
            v.status = status;
            return ok("2".equals(status) ? "已作废" : "已删除", m("visitorId", v.visitorId, "status", status));
        });
        route("User/getVisitorInfo", true, r -> {
            Visitor v = visitor(r.s("visitorId"));
            if (v == null || !r.s("visitorToken").isEmpty() && !r.s("visitorToken").equals(v.visitorToken)) {
                throw fail(NO_DATA, "访客不存在");
            }
            Seed.User inviter = Users.users.get(v.inviter);
            return m("visitorToken", v.visitorToken, "visitorName", v.name, "visitorSex", v.sex, "expiryTime", time(v.expiry),
                    "precinctId", v.precinctId, "precinctName", precinct(v.precinctId).name,
                    "inviterName", inviter.realName.isEmpty() ? inviter.phone : inviter.realName,
                    "inviterPhone", inviter.phone, "status", status(v));
        });

        // 门禁
        route("LockManage/GetLockKeyList", true, r -> {
            Seed.Precinct p = seed.precinct(r.s("precinctId"));
            if (p == null) throw fail(NO_DATA, "小区不存在");
            if (p.locks.isEmpty()) throw fail(NO_DATA, "该小区暂无门禁");
            boolean hasKey = r.user.roles.containsKey(p.id) || Orders.parksIn(r.user, p.id);
            List<Object> list = new ArrayList<>();
            for (Seed.Lock lock : p.locks) {
                String lockStr = "1".equals(lock.lock_status) ? "正常" : "离线";
                String keyStatus = hasKey ? "1" : "0", keyStr = hasKey ? "有效" : "无钥匙";
                List<Object> keys = new ArrayList<>();
                for (int i = 0; hasKey && i < lock.keys.size(); i++) {
                    keys.add(m("id", lock.lock_id + "-" + (i + 1), "lock_id", lock.lock_id, "user_id", String.valueOf(r.user.userId),
                            "key", lock.keys.get(i), "key_status", keyStatus, "key_status_str", keyStr, "address", lock.address,
                            "lock_status", lock.lock_status, "lock_status_str", lockStr, "user_type", r.user.roles.get(p.id)));
                }
                list.add(m("lock_id", lock.lock_id, "address", lock.address, "lock_status", lock.lock_status, "lock_status_str", lockStr,
                        "key_status", keyStatus, "key_status_str", keyStr, "lock_key_list", keys));
            }
            return m("dataList", list);
        });
        route("sysLog/openDoor", true, r -> {
            Map<String, String> log = new LinkedHashMap<>();
            log.put("userId", String.valueOf(r.user.userId));
            for (String key : new String[]{"result", "city", "precinctId", "lockId", "telephone", "osVersion", "reason"}) {
                log.put(key, r.s(key));
            }
            log.put("time", Users.now());
            doorLogs.add(log);
            return ok("记录成功", null);
        });
    }

    static Seed.Precinct precinct(String id) {
        Seed.Precinct p = seed.precinct(id);
        if (p == null) throw fail(NO_DATA, "小区不存在");
        return p;
    }

    private static Map<String, Object> bean(Seed.Precinct p) {
        return m("id", p.id, "name", p.name, "apply_cnt", String.valueOf(p.apply_cnt), "address", p.address);
    }

    static List<Seed.Notice> notices(String precinctId) {
        List<Seed.Notice> list = seed.notices.get(precinctId);
        if (list == null) seed.notices.put(precinctId, list = new ArrayList<>());
        for (Seed.Notice n : list) if (!readBy.containsKey(n.noticeId)) readBy.put(n.noticeId, new HashSet<Integer>());
        return list;
    }

    private static boolean read(Seed.User u, Seed.Notice n) {
        return u != null && readBy.get(n.noticeId).contains(u.userId);
    }

    static boolean hasUnread(Seed.User u, String precinctId) {
        if (u == null || seed.precinct(precinctId) == null) return false;
        for (Seed.Notice n : notices(precinctId)) if (!read(u, n)) return true;
        return false;
    }

    /** BackendServer.publishNotice: stores the notice, then pushes it to each member of the community. */
    static String publish(String precinctId, String title, String content) {
        Seed.Notice n = new Seed.Notice();
        List<String> aliases = new ArrayList<>();
        synchronized (BackendServer.class) {
            precinct(precinctId);
            n.noticeId = String.valueOf(++nextNoticeId);
            n.title = title;
            n.content = content;
            n.pushTime = Users.now();
            n.noticeType = "1";
            n.pushType = "1";
            notices(precinctId).add(0, n);
            readBy.put(n.noticeId, new HashSet<Integer>());
            for (Seed.User u : Users.users.values()) if (u.roles.containsKey(precinctId)) aliases.add(String.valueOf(u.userId));
        }
        String message = BackendServer.GSON.toJson(m("noticeId", n.noticeId, "precinctId", precinctId, "title", title));
        for (String alias : aliases) JPushInterface.deliver(alias, message);
        return n.noticeId;
    }

    private static Visitor visitor(String id) {
        for (Visitor v : visitors) if (v.visitorId.equals(id) && !"4".equals(v.status)) return v;
        return null;
    }

    /** "0" 可用, "2" 已作废, "3" 已过期. */
    private static String status(Visitor v) {
        return "0".equals(v.status) && System.currentTimeMillis() > v.expiry ? "3" : v.status;
    }

    private static Map<String, Object> visitorBean(Visitor v) {
        return m("visitorId", v.visitorId, "visitorToken", v.visitorToken, "name", v.name, "expiryDate", time(v.expiry), "status", status(v));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
