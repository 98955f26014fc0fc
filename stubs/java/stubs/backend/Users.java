// Stand-in for the app's backend: users (SMS code sign-in, profile, avatar), their cars, feedback,
// terms and the home page ads.
package stubs.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import stubs.backend.BackendServer.Req;

import static stubs.backend.BackendServer.ERROR;
import static stubs.backend.BackendServer.NO_DATA;
import static stubs.backend.BackendServer.abs;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.m;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.route;
import static stubs.backend.BackendServer.seed;

final class Users {
    static final Map<Integer, Seed.User> users = new LinkedHashMap<>();
    static final Map<String, String> codes = new HashMap<>();          // phone -> 验证码
    static final List<Map<String, String>> feedbacks = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PLATE = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-Z0-9]{4}[A-Z0-9]$");
    private static int nextUserId, nextCarId, nextUpload;

    static void reset() {
        users.clear();
        codes.clear();
        feedbacks.clear();
        nextUserId = 1;
        nextCarId = 1;
        for (Seed.User u : seed.users) {
            users.put(u.userId, u);
            nextUserId = Math.max(nextUserId, u.userId + 1);
            for (Seed.Car c : u.cars) nextCarId = Math.max(nextCarId, Integer.parseInt(c.carInfoId) + 1);
        }
    }

    static Seed.User byToken(String token) {
        if (token.isEmpty()) return null;
        for (Seed.User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void routes() {
        route("User/getVerificationCode", false, r -> {
            String phone = r.s("phone");
            if (!PHONE.matcher(phone).matches()) throw fail(ERROR, "请输入正确的手机号");
            // The four-digit code is only kept in memory for quickLogin to check. This stub sends
            // no SMS, even though it answers that the code was sent.
            codes.put(phone, String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000)));
            return ok("验证码发送成功", null);
        });
        route("User/quickLogin", false, r -> {
            String phone = r.s("phone"), code = codes.get(phone);
            if (code == null || !code.equals(r.s("verificationCode"))) throw fail(20001, "验证码错误");
            codes.remove(phone);
            Seed.User u = null;
            for (Seed.User x : users.values()) if (phone.equals(x.phone)) u = x;
            if (u == null) {   // 首次登录即注册
                u = new Seed.User();
                u.userId = nextUserId++;
                u.phone = phone;
                for (Map<String, String> role : seed.newUserRoles) u.roles.put(role.get("precinctId"), role.get("roleType"));
                users.put(u.userId, u);
            }
            u.token = UUID.randomUUID().toString().replace("-", "");
            return ok("登录成功", m("userId", u.userId, "authToken", u.token, "precinct", String.join(",", u.roles.keySet())));
        });
        route("common/serviceProvision", false, r -> m("content", seed.terms));
        route("Common/GetAdInfo", false, r -> {
            Map<String, Object> list = new LinkedHashMap<>();
            for (String key : new String[]{"top", "banner1", "banner2"}) {
                List<Object> ads = new ArrayList<>();
                for (Seed.Ad ad : seed.ads.get(key)) ads.add(m("source_img", abs(ad.source_img), "url", ad.url));
                list.put(key, ads);
            }
            return m("dataList", list);
        });
        route("user/getUserInfo", true, r -> info(r.user, r.s("precinctId")));
        route("user/updateUserRealName", true, r -> {
            String name = r.s("realName");
            if (name.length() < 2 || name.length() > 25) throw fail(ERROR, "姓名应在2-25个字符之间");
            r.user.realName = name;
            return ok("修改成功", info(r.user, ""));
        });
        route("user/updateUserProfileImg", true, r -> {
            byte[] img = r.files.get("images_file[]");
            if (img == null || img.length == 0) throw fail(11000, "请选择头像图片");
            String path = "/o2o_app/upload/avatar_" + r.user.userId + "_" + (++nextUpload) + ".jpg";
            BackendServer.files.put(path, img);
            r.user.profileImg = path;
            return ok("上传成功", m("profileImg", abs(path)));
        });
        route("feedback/commit", false, r -> {
            String text = r.s("description");
            if (text.length() < 10) throw fail(ERROR, "反馈内容不能少于10个字");
            Map<String, String> f = new LinkedHashMap<>();
            f.put("userId", r.user == null ? "" : String.valueOf(r.user.userId));
            f.put("contacts", r.s("contacts"));
            f.put("description", text);
            f.put("osVersion", r.s("osVersion"));
            f.put("time", now());
            feedbacks.add(f);
            return ok("提交成功，感谢您的反馈", null);
        });

        // 车辆
        route("user/getUserCarList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Seed.Car c : r.user.cars) list.add(car(c));
            return BackendServer.page(list, r.num("page", 1), r.num("pageSize", 8));
        });
        route("User/addUserCarInfo", true, r -> {
            Seed.Car c = new Seed.Car();
            fill(r, c);
            c.carInfoId = String.valueOf(nextCarId++);
            r.user.cars.add(c);
            return ok("添加成功", m("carInfoId", c.carInfoId));
        });
        route("User/updateUserCarInfo", true, r -> {
            Seed.Car c = car(r);
            fill(r, c);
            return ok("修改成功", m("carInfoId", c.carInfoId));
        });
        route("User/delUserCarInfo", true, r -> {
            r.user.cars.remove(car(r));
            return ok("删除成功", null);
        });
    }

    /** MyInformationBean.data; role and unread notices for the given community. */
    static Map<String, Object> info(Seed.User u, String precinctId) {
        String role = u.roles.get(precinctId);
        String roleDesc = role == null || seed.roles.get(role) == null ? "" : seed.roles.get(role);
        return m("realName", u.realName, "telephone", u.phone, "profileImg", abs(u.profileImg), "roleDesc", roleDesc,
                "serviceTel", seed.servicePhone, "cardCount", u.cardCount, "scoreCount", u.scoreCount,
                "notPayCount", Orders.count(u, false), "overPayCount", Orders.count(u, true),
                "hasNewNotice", Community.hasUnread(u, precinctId));
    }

    static Seed.Car car(Req r) {
        for (Seed.Car c : r.user.cars) if (c.carInfoId.equals(r.s("carInfoId"))) return c;
        throw fail(NO_DATA, "车辆不存在");
    }

    private static Map<String, Object> car(Seed.Car c) {
        return m("carInfoId", c.carInfoId, "carNumber", c.carNumber, "driverName", c.driverName, "phone", c.phone);
    }

    /** Checks the same fields as the app's car form, then stores them. */
    private static void fill(Req r, Seed.Car c) {
        String plate = r.s("carNumber").toUpperCase(), name = r.s("driverName"), phone = r.s("phone");
        if (!PLATE.matcher(plate).matches()) throw fail(ERROR, "请输入正确的车牌号");
        if (name.length() < 2 || name.length() > 25) throw fail(ERROR, "驾驶人昵称应该在2-25个字符之间");
        if (!PHONE.matcher(phone).matches()) throw fail(ERROR, "请输入正确的手机号");
        for (Seed.Car other : r.user.cars) {
            if (other != c && other.carNumber.equals(plate)) throw fail(ERROR, "该车辆已添加");
        }
        c.carNumber = plate;
        c.driverName = name;
        c.phone = phone;
    }
}
