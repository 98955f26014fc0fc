// Stand-in for the app's backend: parking lots (by city, by distance from a point, detail with
// combos and images) and parking orders (price and validity from the combo and the dates, 15-minute
// payment deadline, payment through Billing, statuses, paging, renewal).
package stubs.backend;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.backend.BackendServer.Req;

import static stubs.backend.BackendServer.ERROR;
import static stubs.backend.BackendServer.NO_DATA;
import static stubs.backend.BackendServer.abs;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.m;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.route;
import static stubs.backend.BackendServer.seed;

final class Orders {
    static final double RANGE_KM = 3;            // GetParkLostListLimitRange 的范围
    static final long PAY_MINUTES = 15;          // 支付期限
    static final int TIMEOUT = 31009;            // 支付超时, 订单已取消

    static final class Order {
        int id, userId, status = 1;              // 1 待支付, 2 已支付, 4 已取消 (2 随有效期变为 3 / 0)
        String code, lotId, setName, price, payPrice = "0", payType, createTime, carId, carNumber, driverName, carPhone;
        Seed.Combo combo;
        LocalDate from, to;
        long deadline;
        boolean timedOut;
    }

    static final Map<Integer, Order> orders = new LinkedHashMap<>();
    private static int nextOrderId;

    static void reset() {
        orders.clear();
        nextOrderId = 1;
    }

    static Order get(String orderId) {
        try {
            Order o = orders.get(Integer.valueOf(orderId.trim()));
            if (o != null) return o;
        } catch (NumberFormatException e) {
            // 不是订单号
        }
        throw fail(NO_DATA, "订单不存在");
    }

    private static Order own(Req r, String orderId) {
        Order o = get(orderId);
        if (o.userId != r.user.userId) throw fail(NO_DATA, "订单不存在");
        return expire(o);
    }

    /** Cancels an unpaid order whose deadline has passed. */
    private static Order expire(Order o) {
        if (o.status == 1 && System.currentTimeMillis() >= o.deadline) {
            o.status = 4;
            o.timedOut = true;
        }
        return o;
    }

    /** 0 已完成, 1 待支付, 2 已支付未生效, 3 生效中, 4 已取消. */
    static int status(Order o) {
        if (expire(o).status != 2) return o.status;
        LocalDate today = LocalDate.now();
        return today.isBefore(o.from) ? 2 : today.isAfter(o.to) ? 0 : 3;
    }

    static int count(Seed.User u, boolean paid) {
        int n = 0;
        for (Order o : orders.values()) {
            int s = status(o);
            if (o.userId == u.userId && (paid ? s == 2 || s == 3 : s == 1)) n++;
        }
        return n;
    }

    /** A paid order still in force at a lot of this community (gives its door keys). */
    static boolean parksIn(Seed.User u, String precinctId) {
        for (Order o : orders.values()) {
            int s = status(o);
            if (o.userId == u.userId && (s == 2 || s == 3) && seed.lot(o.lotId).precinct_id.equals(precinctId)) return true;
        }
        return false;
    }

    private static int sold(Seed.Combo c) {
        int n = c.already_sold;
        for (Order o : orders.values()) if (o.combo == c && o.status == 2) n++;
        return n;
    }

    static void routes() {
        route("ParkLotManage/GetParkLotList", false, r -> {
            List<Seed.Lot> found = new ArrayList<>();
            for (Seed.Lot l : seed.lots) {
                if (r.s("city").isEmpty() || BackendServer.city(l.city).equals(BackendServer.city(r.s("city")))) found.add(l);
            }
            return lots(r, found);
        });
        route("ParkLotManage/GetParkLostListLimitRange", false, r -> {
            Double lat = BackendServer.coord(r, "userLocationLatitude"), lon = BackendServer.coord(r, "userLocationLongitude");
            if (lat == null || lon == null) throw fail(ERROR, "缺少位置信息");
            List<Seed.Lot> found = new ArrayList<>();
            for (Seed.Lot l : seed.lots) if (BackendServer.km(lat, lon, l.lat, l.lon) <= RANGE_KM) found.add(l);
            return lots(r, found);
        });
        route("ParkLotManage/GetParkLotDetail", false, r -> {
            Seed.Lot l = seed.lot(r.s("parkLotId"));
            if (l == null) throw fail(NO_DATA, "停车场不存在");
            List<Object> combos = new ArrayList<>();
            int sold = 0;
            for (Seed.Combo c : l.combos) {
                sold += sold(c);
                combos.add(m("service_set_id", c.service_set_id, "service_allday_set_id", c.service_allday_set_id, "name", c.name,
                        "service_num", String.valueOf(c.service_num), "price", c.price, "market_price", c.market_price,
                        "time_interval", c.time_interval, "status", c.status, "already_sold", String.valueOf(sold(c))));
            }
            return m("park_lot_id", l.park_lot_id, "park_lot_name", l.name, "precinct_id", l.precinct_id, "service_id", l.park_lot_id,
                    "address", l.address, "service_hotline", l.hotline, "content", l.content,
                    "longitude", String.valueOf(l.lon), "latitude", String.valueOf(l.lat), "already_sold", String.valueOf(sold),
                    "is_exist_car", r.user != null && !r.user.cars.isEmpty() ? "1" : "0",
                    "lot_img_arr", urls(l.planImgs), "service_img_arr", urls(l.serviceImgs), "dataList", combos);
        });

        route("Order/submitOrder", true, r -> {
            Order parent = r.s("parentId").isEmpty() ? null : own(r, r.s("parentId"));
            Seed.Lot lot = seed.lot(parent != null ? parent.lotId : r.s("parkLotId"));
            if (lot == null) throw fail(NO_DATA, "停车场不存在");
            Seed.Combo combo = parent != null ? parent.combo : null;
            String[] set = r.s("setInfo").split(",");
            for (Seed.Combo c : lot.combos) {
                if (parent == null && set.length == 2 && c.service_set_id.equals(set[0]) && c.service_allday_set_id.equals(set[1])) combo = c;
            }
            if (combo == null) throw fail(ERROR, "请选择套餐");
            Seed.Car car = null;
            for (Seed.Car c : r.user.cars) if (c.carInfoId.equals(r.s("carId"))) car = c;
            if (car == null) throw fail(ERROR, "请选择车辆");
            LocalDate from, to;
            try {
                from = LocalDate.parse(r.s("startTime"));
                to = LocalDate.parse(r.s("endTime"));
            } catch (DateTimeParseException e) {
                throw fail(ERROR, "请选择开始日期");
            }
            if (to.isBefore(from)) throw fail(ERROR, "结束日期不能早于开始日期");
            boolean renew = parent != null && from.equals(parent.to.plusDays(1));   // 紧接上一期: 续时
            if (!renew) {
                LocalDate today = LocalDate.now();
                if (!from.isAfter(today)) throw fail(ERROR, "不能选择过去的日期");
                if (from.isAfter(today.plusDays(10))) throw fail(ERROR, "只能选择10天内的日期");
                if (sold(combo) >= combo.service_num) throw fail(ERROR, "该套餐车位已售罄");
            }
            // 整月计价: 含首尾的天数按 30 天一月取整 (月底起止的一期仍算一月)
            int months = Math.max(1, Math.round(ChronoUnit.DAYS.between(from, to.plusDays(1)) / 30f));
            Order o = new Order();
            o.id = nextOrderId++;
            o.userId = r.user.userId;
            o.lotId = lot.park_lot_id;
            o.combo = combo;
            o.setName = combo.name;
            o.price = new BigDecimal(combo.price).multiply(BigDecimal.valueOf(months)).stripTrailingZeros().toPlainString();
            o.payType = renew ? "2" : "1";
            o.from = from;
            o.to = to;
            o.carId = car.carInfoId;
            o.carNumber = car.carNumber;
            o.driverName = car.driverName;
            o.carPhone = car.phone;
            o.createTime = Users.now();
            o.code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format(Locale.ROOT, "%04d", o.id);
            o.deadline = System.currentTimeMillis() + PAY_MINUTES * 60 * 1000;
            orders.put(o.id, o);
            return ok("下单成功", m("orderId", o.id, "orderCode", o.code, "price", o.price));
        });
        route("Order/getRemainingTime", true, r -> {
            Order o = own(r, r.s("orderId"));
            if (o.timedOut) throw fail(TIMEOUT, "支付超时，订单已取消");
            if (o.status != 1) throw fail(ERROR, "订单不是待支付状态");
            long seconds = Math.max(0, (o.deadline - System.currentTimeMillis()) / 1000);
            return m("remainingMinute", seconds / 60, "remainingSecond", seconds % 60);
        });
        route("Order/pay", true, r -> {
            Order o = own(r, r.s("out_trade_no"));
            if (o.timedOut) throw fail(TIMEOUT, "支付超时，订单已取消");
            if (o.status != 1) throw fail(ERROR, "订单不是待支付状态");
            if (!r.s("total_fee").isEmpty() && amount(r.s("total_fee")).compareTo(new BigDecimal(o.price)) != 0) {
                throw fail(ERROR, "支付金额与订单不符");
            }
            if (!Billing.charge(String.valueOf(o.id)) && !Billing.charge(o.code)) throw fail(ERROR, "支付未完成，订单仍待支付");
            o.status = 2;
            o.payPrice = o.price;
            return ok("支付成功", m("orderId", String.valueOf(o.id), "orderStatus", String.valueOf(status(o))));
        });
        route("Order/getOrderList", true, r -> {
            List<Integer> wanted;
            try {
                wanted = BackendServer.GSON.fromJson(r.s("orderStatus"), new TypeToken<List<Integer>>() {}.getType());
            } catch (RuntimeException e) {
                throw fail(ERROR, "订单状态参数错误");
            }
            List<Object> list = new ArrayList<>();
            for (Order o : newestFirst(r)) {
                if (wanted == null || wanted.isEmpty() || wanted.contains(status(o))) list.add(listBean(o));
            }
            return BackendServer.page(list, r.num("page", 1), r.num("pageSize", 10));
        });
        route("Order/getPortalOrder", true, r -> {
            for (Order o : newestFirst(r)) {
                if (status(o) == 4) continue;
                Seed.Lot l = seed.lot(o.lotId);
                return m("orderId", String.valueOf(o.id), "parkLotName", l.name, "setName", o.setName, "orderStatus", String.valueOf(status(o)),
                        "orderValidFrom", o.from.toString(), "orderValidTo", o.to.toString(), "parkLotImg", images(l.planImgs));
            }
            return m();
        });
        route("Order/getOrderDetail", true, r -> {
            Order o = own(r, r.s("orderId"));
            Seed.Lot l = seed.lot(o.lotId);
            boolean overtime = o.status == 2 && LocalDate.now().isAfter(o.to);
            return m("basicInfo", m("orderId", String.valueOf(o.id), "orderCode", o.code, "orderType", o.payType,
                            "orderStatus", String.valueOf(status(o)), "createTime", o.createTime),
                    "setInfo", m("parkLotId", l.park_lot_id, "parkLotName", l.name, "parkLotAddress", l.address,
                            "precinctId", l.precinct_id, "precinctName", Community.precinct(l.precinct_id).name,
                            "setName", o.setName, "setPrice", o.price, "validFrom", o.from.toString(), "validTo", o.to.toString(),
                            "is_overtime", overtime, "longitude", String.valueOf(l.lon), "latitude", String.valueOf(l.lat),
                            "cityCode", l.cityCode, "parkLotImg", images(l.planImgs), "serviceImg", images(l.serviceImgs)),
                    "payInfo", m("orderPrice", o.price, "totalPrice", o.price, "payPrice", o.payPrice),
                    "customerInfo", m("carId", o.carId, "carNumber", o.carNumber, "customerName", o.driverName, "customerPhone", o.carPhone));
        });
        route("Order/cancelOrder", true, r -> {
            Order o = own(r, r.s("orderId"));
            if (o.status != 1) throw fail(ERROR, "该订单不能取消");
            o.status = 4;
            return ok("取消成功", m("orderId", String.valueOf(o.id), "orderStatus", "4"));
        });
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            throw fail(ERROR, "支付金额不正确");
        }
    }

    private static List<Order> newestFirst(Req r) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId == r.user.userId) list.add(0, o);
        return list;
    }

    /** ParkListBean.data: the lots (ParkDetailBean), nearest first when a point is given, 10 a page. */
    private static Map<String, Object> lots(Req r, List<Seed.Lot> found) {
        final Double lat = BackendServer.coord(r, "userLocationLatitude"), lon = BackendServer.coord(r, "userLocationLongitude");
        if (lat != null && lon != null) Collections.sort(found, Comparator.comparingDouble(l -> BackendServer.km(lat, lon, l.lat, l.lon)));
        List<Object> list = new ArrayList<>();
        for (Seed.Lot l : found) {
            BigDecimal price = null, market = null;
            int num = 0, sold = 0;
            for (Seed.Combo c : l.combos) {
                if (price == null || new BigDecimal(c.price).compareTo(price) < 0) price = new BigDecimal(c.price);
                if (market == null || new BigDecimal(c.market_price).compareTo(market) < 0) market = new BigDecimal(c.market_price);
                num += c.service_num;
                sold += sold(c);
            }
            double range = lat == null || lon == null ? 0 : BackendServer.km(lat, lon, l.lat, l.lon);
            list.add(m("park_lot_id", l.park_lot_id, "name", l.name, "precinct_id", l.precinct_id, "city_name", l.city, "address", l.address,
                    "price", price == null ? "0" : price.toPlainString(), "market_price", market == null ? "0" : market.toPlainString(),
                    "price_unit", "1", "price_unit_str", "月", "service_num", String.valueOf(num), "already_sold", String.valueOf(sold),
                    "service_status", l.service_status, "service_set_status", l.service_set_status, "park_lot_status", l.park_lot_status,
                    "precinct_service_status", l.precinct_service_status, "is_selected", "0",
                    "longitude", String.valueOf(l.lon), "latitude", String.valueOf(l.lat), "location_range", String.format(Locale.ROOT, "%.2f", range),
                    "part_lot_img_arr", urls(l.planImgs), "service_img_arr", urls(l.serviceImgs)));
        }
        return BackendServer.page(list, r.num("page", 1), 10);
    }

    private static Map<String, Object> listBean(Order o) {
        Seed.Lot l = seed.lot(o.lotId);
        return m("orderId", String.valueOf(o.id), "orderStatus", String.valueOf(status(o)), "payType", o.payType,
                "parkLotId", l.park_lot_id, "parkLotName", l.name, "precinctId", l.precinct_id, "setName", o.setName, "price", o.price,
                "validFrom", o.from.toString(), "validTo", o.to.toString(), "longitude", String.valueOf(l.lon),
                "latitude", String.valueOf(l.lat), "cityCode", l.cityCode, "address", l.address,
                "parkLotImg", images(l.planImgs), "serviceImg", images(l.serviceImgs));
    }

    private static List<String> urls(List<String> paths) {
        List<String> list = new ArrayList<>();
        for (String p : paths) list.add(abs(p));
        return list;
    }

    /** ImageParkBean list: {img_id, img_src}. */
    private static List<Object> images(List<String> paths) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) list.add(m("img_id", String.valueOf(i + 1), "img_src", abs(paths.get(i))));
        return list;
    }
}
