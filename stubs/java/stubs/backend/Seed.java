// Stand-in for the app's backend: the seed data of BackendServer, read from stub-seed.json on the
// class path (communities with their door locks, roles, notices, ads, terms, parking lots with
// combos and images, users). Every reset() reads it again, so the objects below are the live state.
package stubs.backend;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Seed {
    String terms, servicePhone;
    Map<String, String> roles;                  // roleType -> 身份名称
    List<Map<String, String>> newUserRoles;     // 新用户首次登录获得的身份 {precinctId, roleType}
    List<Precinct> precincts;
    Map<String, List<Notice>> notices;          // precinctId -> 公告, 新的在前
    Map<String, List<Ad>> ads;                  // top / banner1 / banner2
    List<Lot> lots;
    List<User> users;
    Map<String, String> images;                 // 文件名 -> base64, 由 /o2o_app/static/<名> 提供

    static class Precinct {
        String id, name, city, address;
        double lat, lon;
        int apply_cnt;
        List<Lock> locks = new ArrayList<>();
    }

    static class Lock {
        String lock_id, address, lock_status;
        List<String> keys = new ArrayList<>();  // 钥匙串原样下发
    }

    static class Notice {
        String noticeId, title, content, pushTime, noticeType, pushType;
    }

    static class Ad {
        String source_img, url;
    }

    static class Lot {
        String park_lot_id, name, precinct_id, city, cityCode, address, hotline, content;
        String park_lot_status, service_status, service_set_status, precinct_service_status;
        double lat, lon;
        List<String> planImgs = new ArrayList<>(), serviceImgs = new ArrayList<>();
        List<Combo> combos = new ArrayList<>();
    }

    static class Combo {
        String service_set_id, service_allday_set_id, name, time_interval, price, market_price, status;
        int service_num, already_sold;
    }

    static class User {
        int userId, cardCount, scoreCount;
        String phone, token, realName = "", profileImg = "";
        LinkedHashMap<String, String> roles = new LinkedHashMap<>();  // precinctId -> roleType
        List<Car> cars = new ArrayList<>();
        Set<String> applied = new LinkedHashSet<>();                   // 申请开通过的小区
    }

    static class Car {
        String carInfoId, carNumber, driverName, phone;
    }

    static Seed load() {
        InputStream in = Seed.class.getClassLoader().getResourceAsStream("stub-seed.json");
        if (in == null) throw new IllegalStateException("stub-seed.json is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(reader, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Precinct precinct(String id) {
        for (Precinct p : precincts) if (p.id.equals(id)) return p;
        return null;
    }

    Lot lot(String id) {
        for (Lot l : lots) if (l.park_lot_id.equals(id)) return l;
        return null;
    }
}
