/*
 * Part of the backend server stand-in: the verification orders of all accounts, kept in memory.
 * An order is of one package (packageCode: a package stepOne/Two/Three or one item's type
 * eventCode100x) for one or more candidates (verifyCode) and holds the verification items
 * (types), its amount from the item prices, its status codes as the app's util.Constants has them
 * (orderStat, verifyAuthenStatus), its times and its progress entries.
 */
package backend;

import com.zalvilix.app.util.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orders {

    /** The four steps of an order's service progress, in order. */
    public static final String[] STEPS = {"提交订单", "支付成功", "核验中", "核验完成"};

    /** How long an order waits for its payment before it closes (Constants.kindTwo). */
    public static final long PAY_WINDOW_MILLIS = 30 * 60 * 1000L;

    /** Price of one item (verification type) for one candidate. */
    public final Map<String, BigDecimal> itemPrices = new LinkedHashMap<>();
    /** Names of the packages and single items, as the order list shows them (totalName). */
    public final Map<String, String> names = new LinkedHashMap<>();

    private final Map<String, Order> byCode = new LinkedHashMap<>();
    private int nextCode = 1;

    /** One step reached: its name and the time it was reached (millis). */
    public static class Progress {
        public final String name;
        public final long time;

        Progress(String name, long time) {
            this.name = name;
            this.time = time;
        }
    }

    public static class Order {
        public final String orderCode;
        public final Account account;
        /** A package (stepOne/Two/Three), or Constants.zeroLabel for a single item, whose type is verifyType. */
        public final String packageCode;
        /** The package, or the single item's type, as the app sent it (its packageCode). */
        public final String verifyType;
        public final String totalName;
        /** The verification types ordered (eventCode100x). */
        public final List<String> items;
        /** The candidates, by verifyCode, and their names in the same order. */
        public final List<String> verifyCodes;
        public final List<String> verifyNames;
        public final BigDecimal amount;
        public final long createTime;
        /** Constants.kindZero waiting for payment, kindOne verifying, kindTwo/kindThree closed, kindFour finished, noneValue report deleted, kindSix verifying. */
        public String orderStat = Constants.kindZero;
        /** Constants.selectOne waiting for the company, selectTwo waiting for the candidate, "0" neither. */
        public String verifyAuthenStatus = "0";
        public long payTime;
        public long updateTime;
        public final List<Progress> progress = new ArrayList<>();
        /**
         * What the customer filled in for the items that take a form (schools, employers,
         * certificates, colleagues): each entry its itemType (eventCode100x) and its fields under
         * the names the app sends them. The results compare these with the sources' records.
         */
        public final List<Map<String, String>> entries = new ArrayList<>();

        Order(String orderCode, Account account, String packageCode, String verifyType, String totalName, List<String> items,
              List<String> verifyCodes, List<String> verifyNames, BigDecimal amount, long now) {
            this.orderCode = orderCode;
            this.account = account;
            this.packageCode = packageCode;
            this.verifyType = verifyType;
            this.totalName = totalName;
            this.items = items;
            this.verifyCodes = verifyCodes;
            this.verifyNames = verifyNames;
            this.amount = amount;
            this.createTime = now;
            this.updateTime = now;
        }

        /** The candidates' codes or names as the app sends and shows them, comma-joined. */
        public String verifyCode() {
            return String.join(",", verifyCodes);
        }

        public String verifyName() {
            return String.join(",", verifyNames);
        }

        /** Seconds left to pay a waiting order, 0 for any other. */
        public long remainSeconds() {
            return Constants.kindZero.equals(orderStat)
                    ? Math.max(0, (createTime + PAY_WINDOW_MILLIS - System.currentTimeMillis()) / 1000) : 0;
        }

        /** Moves the order to a status and adds the progress step, if any, reached with it. */
        public void moveTo(String orderStat, String step) {
            this.orderStat = orderStat;
            updateTime = System.currentTimeMillis();
            if (step != null) {
                progress.add(new Progress(step, updateTime));
            }
        }
    }

    Orders() {
        String[][] prices = {{Constants.eventCode1001, "30"}, {Constants.eventCode1002, "30"},
                {Constants.eventCode1003, "50"}, {Constants.eventCode1004, "20"}, {Constants.eventCode1005, "20"},
                {Constants.eventCode1006, "40"}, {Constants.eventCode1007, "10"}};
        for (String[] price : prices) {
            itemPrices.put(price[0], new BigDecimal(price[1]));
        }
        String[][] titles = {{Constants.stepOne, "全面核验"}, {Constants.stepTwo, "基础核验"},
                {Constants.stepThree, "企业定制核验"}, {Constants.eventCode1001, "学历核验"},
                {Constants.eventCode1002, "工作经历核验"}, {Constants.eventCode1003, "同事评价"},
                {Constants.eventCode1004, "技能证书核验"}, {Constants.eventCode1005, "不良记录核验"},
                {Constants.eventCode1006, "背景调查"}, {Constants.eventCode1007, "身份核验"}};
        for (String[] title : titles) {
            names.put(title[0], title[1]);
        }
    }

    /** The price of the items for each of the candidates; an unknown item costs nothing. */
    public BigDecimal price(List<String> items, int candidates) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String item : items) {
            sum = sum.add(itemPrices.getOrDefault(item, BigDecimal.ZERO));
        }
        return sum.multiply(BigDecimal.valueOf(candidates)).setScale(2);
    }

    /**
     * A new order, waiting for payment, with the first progress step reached. packageCode is the
     * package or the single item's type, as the app sends it.
     */
    public synchronized Order create(Account account, String packageCode, List<String> items,
                                     List<String> verifyCodes, List<String> verifyNames) {
        long now = System.currentTimeMillis();
        String code = String.format("D%d%04d", now / 1000, nextCode++);
        String pack = itemPrices.containsKey(packageCode) ? Constants.zeroLabel : packageCode;
        Order order = new Order(code, account, pack, packageCode, names.getOrDefault(packageCode, names.get(Constants.stepThree)),
                new ArrayList<>(items), new ArrayList<>(verifyCodes),
                new ArrayList<>(verifyNames), price(items, verifyCodes.size()), now);
        order.progress.add(new Progress(STEPS[0], now));
        byCode.put(code, order);
        return order;
    }

    /** The account's order of that code, or null (another account's orders are not found). */
    public synchronized Order get(Account account, String orderCode) {
        Order order = orderCode == null ? null : byCode.get(orderCode);
        return order != null && order.account == account ? closeIfUnpaid(order) : null;
    }

    /** The account's orders in any of the statuses (all when none is given), newest first. */
    public synchronized List<Order> list(Account account, String... orderStats) {
        List<Order> found = new ArrayList<>();
        List<String> stats = Arrays.asList(orderStats);
        for (Order order : byCode.values()) {
            if (order.account == account && (stats.isEmpty() || stats.contains(closeIfUnpaid(order).orderStat))) {
                found.add(0, order);
            }
        }
        return found;
    }

    private static Order closeIfUnpaid(Order order) {
        if (Constants.kindZero.equals(order.orderStat) && order.remainSeconds() == 0) {
            order.moveTo(Constants.kindTwo, null);
        }
        return order;
    }

    /** The values of a list the app sends as "[1001, 1002]" or "a,b". */
    public static List<String> split(String text) {
        List<String> values = new ArrayList<>();
        for (String value : String.valueOf(text).replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!value.trim().isEmpty() && !"null".equals(value.trim())) {
                values.add(value.trim());
            }
        }
        return values;
    }
}
