/*
 * Part of the stand-in for the app's own server (see StubServer): everything it holds, in memory,
 * and the JSON shapes the app's models read (snake_case keys; the group models use camelCase).
 */
package com.meldavex.stars.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.meldavex.stars.server.Req.Fail;

/**
 * Holds all records in memory, in maps keyed by ids from one shared counter; flower ids come from
 * a second counter that starts at 10000001. The constructor seeds a system user, four cities, ten
 * tags and three proverbs. Handlers look records up through methods such as room and content,
 * which throw Fail when an id is absent. They change records directly or through credit, notify
 * and ledger, and render them with the Json methods, which show a user's telephone, balance and
 * addresses only to that user.
 */
final class State {

    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    /** New accounts start with this balance (wallet record type 1, "register"). */
    static final double REGISTER_GIFT = 100.0;
    /** A flower (alias) name may be changed this many times after it is first set. */
    static final int FLOWER_CHANGES = 3;

    // ---- entities ----

    static final class User {
        long id;
        String phone, password, payCode, name = "", avatar = "", role = "P", intro = "", background = "";
        String createTime;
        long cityId;
        double balance, received;
        List<Long> tags = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        List<Wallet> wallet = new ArrayList<>();
        List<Footprint> footprints = new ArrayList<>();
        List<Object[]> withdrawals = new ArrayList<>();
        Validate validate;
        Device device;
        Flower flower;
        boolean flowerIdentity;
    }

    static final class Flower { long id; String name, portrait = ""; int leftChanges = FLOWER_CHANGES; }
    static final class Address { long id; String name, district, address, phone, createTime; }
    static final class Account { long id; String holder, name, createTime; }
    static final class Wallet { int type; double amount; String time; }
    static final class Footprint { long id, roomId, contentId; int type; String name; List<String> images; String time; }
    static final class Validate { String name, phone, idCard, front, back, status; }
    static final class Device { long id; String os, token; }
    static final class City { long id; String province, name, nameEn; }
    static final class Tag { long id; String name, createTime; int source, type; }
    static final class Proverb { long id; long creatorId; String text, status, createTime; Set<Long> likes = new LinkedHashSet<>(); }

    static final class Room {
        long id, ownerId;
        String name, intro = "", avatar = "", createTime, lastUpdated = "";
        int status, limit = -1;
        double rent, balance;
        List<Long> tags = new ArrayList<>();
        Question question;
        Set<Long> admins = new LinkedHashSet<>(), black = new HashSet<>(), silenced = new HashSet<>();
        /** user id → join time, in joining order; the owner is the first member. */
        Map<Long, String> members = new LinkedHashMap<>();
        List<Long> joinedAt = new ArrayList<>();
        List<Ledger> ledger = new ArrayList<>();
    }

    static final class Question { long id; String name, createTime; List<Option> options = new ArrayList<>(); }
    static final class Option { long id; String text; boolean right; }
    static final class Ledger { long id, roomId; int source; double amount; String time; }

    static final class Content {
        long id, roomId, creatorId;
        int type, status = 1, welfareType, count;
        String text = "", name = "", createTime, startTime = "", deadline = "";
        double price;
        boolean deleted;
        List<String> images = new ArrayList<>();
        Set<Long> likes = new LinkedHashSet<>();
        List<VoteOption> options = new ArrayList<>();
        List<Rob> robs = new ArrayList<>();
    }

    static final class VoteOption { long id; String text, createTime; Set<Long> voters = new LinkedHashSet<>(); }
    static final class Reward { long userId, receiverId, contentId, roomId; double amount; String time; }
    static final class Rob { long userId, addressId; String status, time; }
    static final class Comment { long id, contentId, roomId, userId; Long replyId; String text, time; }

    static final class Order {
        long id, payerId, receiverId, contentId, roomId;
        double amount;
        String status = "O", time;
        List<Trade> trades = new ArrayList<>();
    }

    static final class Trade { String id; long orderId; int orderType, method; double amount; String status = "O", time; }

    static final class Notice {
        long id, senderId, receiverId, roomId, contentId, envelopeId;
        int type, action;
        boolean read;
        String time, commentText = "", rewardAmount = "", extra = "";
    }

    static final class Group {
        static final int MAX = 500;
        long id, ownerId;
        String name, announcement = "", portrait = "", createTime;
        Map<Long, String> members = new LinkedHashMap<>();
        Set<Long> black = new HashSet<>();
    }

    static final class Message {
        String id, objectName, content, time;
        long groupId, userId, rongId;
        Set<Long> likes = new LinkedHashSet<>();
        int envelopes;
    }

    static final class Envelope { long id, userId; double amount; int likedAmount; String status = "P", messageId; }

    // ---- what is held ----

    final String base;
    private long nextId = 1, nextFlowerId = 10_000_001;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<Long, City> cities = new LinkedHashMap<>();
    final Map<Long, Tag> tags = new LinkedHashMap<>();
    final Map<Long, Proverb> proverbs = new LinkedHashMap<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    final Map<Long, Content> contents = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    /** Paid rewards, oldest first. */
    final List<Reward> rewards = new ArrayList<>();
    final Map<Long, Notice> notices = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<String, Message> messages = new LinkedHashMap<>();
    final Map<Long, Envelope> envelopes = new LinkedHashMap<>();
    /** RongCloud user id (a user id or a flower id) → IM token, and back. */
    final Map<Long, String> imTokens = new HashMap<>();
    final List<String[]> reports = new ArrayList<>();
    final Map<String, Long[]> qrcodes = new HashMap<>();
    /** Qiniu upload tokens handed out → their deadline (epoch seconds). */
    final Map<String, Long> uploadTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final User system;

    State(String base) {
        this.base = base;
        system = new User();
        system.id = id();
        system.name = "Stars";
        system.createTime = now();
        users.put(system.id, system);
        String[][] cityRows = {{"\u5317\u4eac", "\u5317\u4eac", "Beijing"}, {"\u4e0a\u6d77", "\u4e0a\u6d77", "Shanghai"},
                {"\u5e7f\u4e1c", "\u5e7f\u5dde", "Guangzhou"}, {"\u56db\u5ddd", "\u6210\u90fd", "Chengdu"}};
        for (String[] row : cityRows) {
            City c = new City();
            c.id = id();
            c.province = row[0];
            c.name = row[1];
            c.nameEn = row[2];
            cities.put(c.id, c);
        }
        for (String name : new String[]{"Music", "Movies", "Travel", "Food", "Sports", "Games", "Books", "Photography",
                "Fashion", "Pets"}) {
            tag(name, 2, 1);
        }
        for (String text : new String[]{"A friend is one who knows the song in your heart.",
                "Stars can't shine without darkness.", "Every room is better with good company."}) {
            Proverb p = new Proverb();
            p.id = id();
            p.creatorId = system.id;
            p.text = text;
            p.status = "C";
            p.createTime = now();
            proverbs.put(p.id, p);
        }
    }

    long id() {
        return nextId++;
    }

    long flowerId() {
        return nextFlowerId++;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Millis of a picked time ("yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd"), or -1 when unreadable. */
    static long millis(String text) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(f);
                format.setLenient(false);
                return format.parse(text.trim()).getTime();
            } catch (ParseException | RuntimeException e) {
                // next form
            }
        }
        return -1;
    }

    static boolean passed(String deadline) {
        long t = deadline == null ? -1 : millis(deadline);
        return t >= 0 && t < System.currentTimeMillis();
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    // ---- lookups ----

    Tag tag(String name, int source, int type) {
        for (Tag t : tags.values()) if (t.name.equalsIgnoreCase(name.trim())) return t;
        Tag t = new Tag();
        t.id = id();
        t.name = name.trim();
        t.source = source;
        t.type = type;
        t.createTime = now();
        tags.put(t.id, t);
        return t;
    }

    User user(long id) throws Fail {
        User u = users.get(id);
        if (u == null || u == system) throw new Fail(Req.NO_USER);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    /** A group member named by the id the app sees: a user id, or a flower id. */
    User userByImId(long id) throws Fail {
        for (User u : users.values()) if (u.id == id || (u.flower != null && u.flower.id == id)) return u;
        throw new Fail(Req.NO_USER);
    }

    Room room(long id) throws Fail {
        Room r = rooms.get(id);
        if (r == null) throw new Fail(Req.NO_ROOM);
        return r;
    }

    Content content(long id) throws Fail {
        Content c = contents.get(id);
        if (c == null || c.deleted) throw new Fail(Req.NO_CONTENT);
        return c;
    }

    Group group(long id) throws Fail {
        Group g = groups.get(id);
        if (g == null) throw new Fail(Req.NO_ROOM);
        return g;
    }

    /** The code sent for (telephone, type) is used once; a wrong or missing code fails with 1103. */
    void useCode(String phone, String type, String code) throws Fail {
        String key = phone + "#" + type;
        if (code == null || !code.trim().equals(codes.get(key))) throw new Fail(Req.VERIFY_CODE);
        codes.remove(key);
    }

    String issueToken(User u) {
        String token = random(16);
        tokens.put(token, u.id);
        return token;
    }

    // ---- bookkeeping shared by the handlers ----

    void credit(User u, int walletType, double amount) {
        u.balance += amount;
        Wallet w = new Wallet();
        w.type = walletType;
        w.amount = amount;
        w.time = now();
        u.wallet.add(0, w);
    }

    Notice notify(int type, long sender, long receiver, Content c) {
        Notice n = new Notice();
        n.id = id();
        n.type = type;
        n.senderId = sender;
        n.receiverId = receiver;
        n.time = now();
        if (c != null) {
            n.contentId = c.id;
            n.roomId = c.roomId;
        }
        notices.put(n.id, n);
        return n;
    }

    Ledger ledger(Room r, int source, double amount) {
        Ledger l = new Ledger();
        l.id = id();
        l.roomId = r.id;
        l.source = source;
        l.amount = amount;
        l.time = now();
        r.ledger.add(0, l);
        return l;
    }

    String fileUrl(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty()) return "";
        if (keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) return keyOrUrl;
        return base + "files/" + keyOrUrl;
    }

    /** An image key list as the app sends it, `["k1", "k2"]`, or bare keys "k1,k2". */
    List<String> imageList(String text) throws Fail {
        List<String> out = new ArrayList<>();
        for (String s : stringList(text)) out.add(fileUrl(s));
        return out;
    }

    static List<String> stringList(String text) throws Fail {
        List<String> out = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return out;
        text = text.trim();
        if (!text.startsWith("[")) {
            for (String one : text.split(",")) if (!unquote(one).isEmpty()) out.add(unquote(one));
            return out;
        }
        try {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) out.add(e.getAsString().trim());
            }
        } catch (RuntimeException e) {
            throw new Fail(Req.PARAM);
        }
        return out;
    }

    /** An id list as Arrays.toString(long[]) gives it: "[3, 7]", "[]". */
    static List<Long> idList(String text) throws Fail {
        List<Long> out = new ArrayList<>();
        String inner = text == null ? "" : text.trim().replace("[", "").replace("]", "");
        for (String s : inner.split(",")) {
            if (s.trim().isEmpty()) continue;
            try {
                Long id = Long.parseLong(s.trim());
                if (!out.contains(id)) out.add(id);
            } catch (NumberFormatException e) {
                throw new Fail(Req.PARAM);
            }
        }
        return out;
    }

    /** Identity images arrive wrapped in double quotes: "\"key\"". */
    static String unquote(String s) {
        s = s.trim();
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    List<Long> tagIds(String text) throws Fail {
        List<Long> ids = idList(text);
        for (Long id : ids) if (!tags.containsKey(id)) throw new Fail(Req.NO_TAG);
        return ids;
    }

    boolean member(Room r, long userId) {
        return r.members.containsKey(userId);
    }

    boolean manager(Room r, long userId) {
        return r.ownerId == userId || r.admins.contains(userId);
    }

    /** Rooms the user belongs to (created or joined), latest first. */
    List<Room> roomsOf(long userId) {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) if (r.members.containsKey(userId)) out.add(0, r);
        return out;
    }

    // ---- JSON ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) a.add(e);
        return a;
    }

    JsonObject tagJson(Tag t) {
        return o("id", t.id, "name", t.name, "source", t.source, "type", t.type, "create_time", t.createTime);
    }

    JsonArray tagsJson(List<Long> ids) {
        JsonArray a = new JsonArray();
        for (Long id : ids) if (tags.containsKey(id)) a.add(tagJson(tags.get(id)));
        return a;
    }

    JsonObject addressJson(Address a) {
        return o("id", a.id, "name", a.name, "district", a.district, "address", a.address, "telephone", a.phone,
                "create_time", a.createTime);
    }

    /**
     * A user as `viewer` may see it: telephone, balance and addresses only for oneself; the room
     * lists only when `full` (nested users carry empty ones).
     */
    JsonObject userJson(User u, User viewer, boolean full) {
        boolean self = viewer != null && viewer.id == u.id;
        JsonArray addresses = new JsonArray(), created = new JsonArray(), joined = new JsonArray();
        if (self) for (Address a : u.addresses) addresses.add(addressJson(a));
        List<Room> mine = roomsOf(u.id);
        if (full) {
            for (Room r : mine) (r.ownerId == u.id ? created : joined).add(roomJson(r, viewer));
        }
        City city = cities.get(u.cityId);
        return o("id", u.id, "name", u.name, "telephone", self ? u.phone : "", "role", u.role,
                "avatar", fileUrl(u.avatar), "validate_status", u.validate == null ? "" : u.validate.status,
                "intro", u.intro,
                "city", city == null ? null : o("id", city.id, "province_name", city.province, "name", city.name,
                        "name_en", city.nameEn),
                "address_list", addresses, "tags", tagsJson(u.tags), "joined_rooms", joined,
                "join_rooms_count", mine.size(), "created_rooms", created, "balance", self ? u.balance : 0.0,
                "receive_reward_amount", u.received, "has_payment_code", self && u.payCode != null,
                "follow_amount", 0, "fans_amount", 0,
                "flower_user_info", u.flower == null ? null : flowerJson(u),
                "flower_identity", u.flowerIdentity);
    }

    JsonObject flowerJson(User u) {
        return groupUser(u.flower.id, u.flower.name, fileUrl(u.flower.portrait), u);
    }

    /** The identity a user shows in groups: the flower one when switched on, else the real one. */
    JsonObject groupUserJson(User u) {
        if (u.flowerIdentity && u.flower != null) return flowerJson(u);
        return groupUser(u.id, u.name, fileUrl(u.avatar), u);
    }

    private JsonObject groupUser(long id, String name, String portrait, User u) {
        int envelopeCount = 0, seeds = 0;
        for (Envelope e : envelopes.values()) if (e.userId == u.id) envelopeCount++;
        for (Message m : messages.values()) if (m.userId == u.id) seeds += m.likes.size();
        return o("userId", id, "name", name, "portraitUri", portrait, "group_envelope", envelopeCount,
                "group_seeds", seeds, "left_change_times", u.flower == null ? FLOWER_CHANGES : u.flower.leftChanges);
    }

    JsonObject roomJson(Room r, User viewer) {
        long me = viewer == null ? -1 : viewer.id;
        boolean managing = manager(r, me);
        JsonObject question = null;
        if (r.question != null) {
            JsonArray options = new JsonArray();
            for (Option op : r.question.options) {
                // The right answer is shown to the room's managers only.
                options.add(o("id", op.id, "text", op.text, "is_right_answer", managing && op.right ? 1 : 0));
            }
            question = o("id", r.question.id, "question_name", r.question.name, "options", options,
                    "create_time", r.question.createTime);
        }
        JsonArray firstMembers = new JsonArray();
        for (Map.Entry<Long, String> m : r.members.entrySet()) {
            if (firstMembers.size() == 10) break;
            firstMembers.add(memberJson(r, m.getKey(), m.getValue()));
        }
        return o("id", r.id, "name", r.name, "intro", r.intro, "tags", tagsJson(r.tags), "user_amount", r.members.size(),
                "status", r.status, "limit_user_number", r.limit, "rent", r.rent, "avatar_url", fileUrl(r.avatar),
                "create_time", r.createTime, "last_content_updated", r.lastUpdated, "joined", member(r, me),
                "owner", r.ownerId == me, "is_black", r.black.contains(me), "admin_users", new ArrayList<>(r.admins),
                "creator", userJson(users.get(r.ownerId), viewer, false), "question_info", question,
                "balance", r.balance, "users", firstMembers);
    }

    JsonObject memberJson(Room r, long userId, String joinTime) {
        User u = users.get(userId);
        int status = r.ownerId == userId ? 1 : r.admins.contains(userId) ? 2 : r.members.containsKey(userId) ? 3 : 4;
        return o("id", userId, "name", u.name, "avatar", fileUrl(u.avatar), "status", status, "join_time", joinTime);
    }

    JsonObject contentJson(Content c, User viewer) {
        long me = viewer == null ? -1 : viewer.id;
        int votes = 0;
        boolean voted = false, robbed = false;
        JsonArray options = new JsonArray();
        for (VoteOption op : c.options) {
            votes += op.voters.size();
            voted |= op.voters.contains(me);
            options.add(o("id", op.id, "content", op.text, "voted_amounts", op.voters.size(), "create_time", op.createTime));
        }
        double rewarded = 0;
        Set<Long> rewarders = new HashSet<>();
        for (Reward rw : rewards) {
            if (rw.contentId != c.id) continue;
            rewarded += rw.amount;
            rewarders.add(rw.userId);
        }
        boolean delivered = false;
        for (Rob rob : c.robs) {
            if (rob.userId == me) {
                robbed = true;
                delivered = "D".equals(rob.status);
            }
        }
        int commentCount = 0;
        for (Comment cm : comments.values()) if (cm.contentId == c.id) commentCount++;
        return o("id", c.id, "creator", userJson(users.get(c.creatorId), viewer, false), "text", c.text,
                "content_type", c.type, "images", c.images, "create_time", c.createTime, "price", c.price,
                "reward_amount", rewarded, "has_robed", robbed, "count", c.count, "robed_user_amount", c.robs.size(),
                "status", c.status, "start_time", c.startTime, "deadline", c.deadline, "has_delivery", delivered,
                "name", c.name, "like_amount", c.likes.size(), "comment_amount", commentCount,
                "has_liked", c.likes.contains(me), "reward_user_amount", rewarders.size(), "expired", passed(c.deadline),
                "has_voted", voted, "voted_amount", votes, "options", options);
    }

    JsonObject likeJson(Set<Long> likes, long me) {
        return o("has_liked", likes.contains(me), "liked_count", likes.size());
    }

    JsonObject orderJson(Order order) {
        JsonArray trades = new JsonArray();
        for (Trade t : order.trades) {
            trades.add(o("id", t.id, "order_id", t.orderId, "order_type", t.orderType, "amount", t.amount,
                    "pay_method", t.method, "status", t.status, "create_time", t.time));
        }
        return o("id", order.id, "creator_id", order.payerId, "receiver_id", order.receiverId,
                "content_id", order.contentId, "amount", order.amount, "status", order.status,
                "create_time", order.time, "trades_info", trades);
    }

    JsonObject envelopeJson(Envelope e) {
        return o("id", e.id, "status", e.status, "amount", e.amount, "liked_amount", e.likedAmount);
    }

    JsonObject noticeJson(Notice n, User viewer) {
        Content c = contents.get(n.contentId);
        return o("id", n.id, "sender", userJson(users.get(n.senderId), viewer, false),
                "receiver", userJson(users.get(n.receiverId), viewer, false), "action", n.action, "room_id", n.roomId,
                "content", c == null ? null : contentJson(c, viewer), "status", n.read ? 1 : 0, "create_time", n.time,
                "comment_text", n.commentText, "reward_amount", n.rewardAmount, "extra_info", n.extra,
                "envelope", envelopes.containsKey(n.envelopeId) ? envelopeJson(envelopes.get(n.envelopeId)) : null);
    }

    JsonObject groupJson(Group g, User viewer) {
        long me = viewer == null ? -1 : viewer.id;
        // The creator as the group sees it, but with the account id: the app tells its owner by it.
        JsonObject creator = groupUserJson(users.get(g.ownerId));
        creator.addProperty("userId", g.ownerId);
        return o("groupId", g.id, "groupName", g.name, "creator", creator,
                "portraitUri", fileUrl(g.portrait), "announcement", g.announcement, "user_amount", g.members.size(),
                "create_time", g.createTime, "is_full", g.members.size() >= Group.MAX,
                "has_joined", g.members.containsKey(me), "is_black", g.black.contains(me));
    }

    JsonObject messageJson(Message m, long me) {
        return o("id", m.id, "creator_id", m.rongId, "group_id", String.valueOf(m.groupId), "object_name", m.objectName,
                "channel_type", "GROUP", "content", m.content, "create_time", m.time, "liked_amount", m.likes.size(),
                "has_liked", m.likes.contains(me));
    }

    JsonObject validateJson(User u) {
        Validate v = u.validate;
        return o("user", userJson(u, u, false), "name", v.name, "telephone", v.phone, "id_card", v.idCard,
                "id_card_front", fileUrl(v.front), "id_card_back", fileUrl(v.back), "status", v.status);
    }
}
