/*
 * Part of the stand-in for the app's own server (see StubServer): a room's contents (posts, votes,
 * giveaways), comments, likes, pushes and reports, and the money around them: reward and room
 * orders, balance and third-party trades (ContentApi, OrderApi, the content calls of RoomApi).
 */
package com.meldavex.stars.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static com.meldavex.stars.server.Req.Fail;
import static com.meldavex.stars.server.Req.page;
import static com.meldavex.stars.server.State.o;
import static com.meldavex.stars.server.StubServer.SESSION;

final class ContentRoutes {

    static final int POST = 1, VOTE = 2, WELFARE = 3;
    /** Share of each reward that the platform adds to the room's balance as a rank reward (ledger source 1). */
    static final double ROOM_SHARE = 0.1;
    /** A giveaway costs the room (FEE + price) × count, as BenefitsTypeChooseFragment shows it. */
    static final double WELFARE_FEE = 10;

    private ContentRoutes() {
    }

    static void install(StubServer srv) {
        State s = srv.state;
        String paySecret = State.random(16);

        // ---- the feed and one content ----
        srv.route("GET", "api/room/content/", SESSION, r -> {
            State.Room room = readable(s, r);
            List<State.Content> feed = new ArrayList<>();
            for (State.Content c : s.contents.values()) {
                if (c.roomId == room.id && !c.deleted && c.status != 0) feed.add(0, c);
            }
            JsonArray out = new JsonArray();
            for (State.Content c : page(feed, r.num("start", 0), r.num("count", 10))) out.add(s.contentJson(c, r.me));
            return out;
        });
        srv.route("GET", "api/content/", SESSION, r -> {
            State.Room room = readable(s, r);
            State.Content c = inRoom(s, r.id("content_id"), room);
            r.me.footprints.removeIf(f -> f.contentId == c.id);
            State.Footprint f = new State.Footprint();
            f.id = s.id();
            f.roomId = room.id;
            f.contentId = c.id;
            f.type = 2;
            f.name = c.name.isEmpty() ? c.text : c.name;
            f.images = c.images;
            f.time = State.now();
            r.me.footprints.add(0, f);
            return s.contentJson(c, r.me);
        });

        // ---- create: post, vote, giveaway ----
        srv.route("POST", "api/posts/", SESSION, r -> {
            State.Room room = speaking(s, r);
            State.Content c = content(s, r, room, POST);
            c.text = r.opt("text") == null ? "" : r.opt("text").trim();
            c.images = s.imageList(r.opt("images"));
            if (c.text.isEmpty() && c.images.isEmpty()) throw new Fail(Req.EMPTY_POST);
            return publish(s, room, c, r.me);
        });
        srv.route("POST", "api/vote/", SESSION, r -> {
            State.Room room = speaking(s, r);
            State.Content c = content(s, r, room, VOTE);
            c.name = r.opt("name") == null ? "" : r.opt("name").trim();
            if (c.name.isEmpty()) throw new Fail(Req.EMPTY_POST);
            c.deadline = r.str("deadline").trim();
            for (String text : State.stringList(r.str("options"))) {
                State.VoteOption op = new State.VoteOption();
                op.id = s.id();
                op.text = text;
                op.createTime = c.createTime;
                c.options.add(op);
            }
            // A poll has 2 to 10 options (VoteActivity) and a deadline still ahead.
            if (c.options.size() < 2 || c.options.size() > 10 || State.passed(c.deadline)) throw new Fail(Req.PARAM);
            return publish(s, room, c, r.me);
        });
        srv.route("POST", "api/welfare/", SESSION, r -> {
            State.Room room = speaking(s, r);
            if (!s.manager(room, r.me.id)) throw new Fail(Req.NO_RIGHT);
            State.Content c = content(s, r, room, WELFARE);
            c.welfareType = r.num("welfare_type");
            c.price = r.money("price");
            c.count = r.num("count");
            c.name = r.opt("name") == null ? "" : r.opt("name").trim();
            c.images = s.imageList(r.opt("images"));
            c.startTime = r.str("start_time").trim();
            c.deadline = r.str("deadline").trim();
            if (c.welfareType < 1 || c.welfareType > 3 || c.price < 0 || c.count < 1) throw new Fail(Req.PARAM);
            if (c.name.isEmpty()) throw new Fail(Req.EMPTY_POST);
            double cost = (WELFARE_FEE + c.price) * c.count;
            if (cost > room.balance + 1e-9) throw new Fail(Req.NO_RIGHT);
            room.balance -= cost;
            s.ledger(room, 2, cost);
            publish(s, room, c, r.me);
            return o("id", c.id, "creator", s.userJson(r.me, r.me, false), "content_type", WELFARE, "name", c.name,
                    "price", c.price, "count", c.count, "start_time", c.startTime, "deadline", c.deadline,
                    "images", c.images, "create_time", c.createTime, "has_liked", false);
        });

        // ---- change, remove, push, report ----
        srv.route("DELETE", "api/content/", SESSION, r -> {
            State.Content c = inRoom(s, r.id("content_id"), s.room(r.id("room_id")));
            mayManage(s, c, r.me);
            c.deleted = true;
            return null;
        });
        // Status 0 takes a content out of the room's feed ("hide"); any other value puts it back.
        srv.route("POST", "api/content/status/", SESSION, r -> {
            State.Content c = inRoom(s, r.id("content_id"), s.room(r.id("room_id")));
            mayManage(s, c, r.me);
            c.status = r.num("status");
            return null;
        });
        srv.route("POST", "api/room/content/push/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            State.Content c = inRoom(s, r.id("content_id"), room);
            if (!s.manager(room, r.me.id)) throw new Fail(Req.NO_RIGHT);
            String title = r.str("title").trim();
            for (Long member : room.members.keySet()) {
                if (member != r.me.id) s.notify(1, r.me.id, member, c).extra = title;
            }
            return null;
        });
        srv.route("POST", "api/room/report/", SESSION, r -> {
            State.Content c = inRoom(s, r.id("content_id"), s.room(r.id("room_id")));
            s.reports.add(new String[]{"content", String.valueOf(c.id), String.valueOf(r.me.id), r.str("reason"), State.now()});
            return null;
        });

        // ---- likes, votes, comments ----
        srv.route("POST", "api/content/liked/", SESSION, r -> {
            State.Content c = inRoom(s, r.id("content_id"), s.room(r.id("room_id")));
            if (!s.member(s.room(c.roomId), r.me.id)) throw new Fail(Req.NO_RIGHT);
            if (!c.likes.remove(r.me.id)) {
                c.likes.add(r.me.id);
                if (c.creatorId != r.me.id) s.notify(2, r.me.id, c.creatorId, c);
            }
            return s.likeJson(c.likes, r.me.id);
        });
        srv.route("POST", "api/vote/joined/", SESSION, r -> {
            State.Content c = s.content(r.id("vote_id"));
            if (c.type != VOTE) throw new Fail(Req.NO_CONTENT);
            if (!s.member(s.room(c.roomId), r.me.id) || State.passed(c.deadline)) throw new Fail(Req.NO_RIGHT);
            long optionId = r.id("option_id");
            State.VoteOption chosen = null;
            for (State.VoteOption op : c.options) {
                if (op.voters.contains(r.me.id)) throw new Fail(Req.NO_RIGHT);
                if (op.id == optionId) chosen = op;
            }
            if (chosen == null) throw new Fail(Req.PARAM);
            chosen.voters.add(r.me.id);
            return s.contentJson(c, r.me);
        });
        srv.route("GET", "api/comment/", SESSION, r -> {
            State.Content c = s.content(r.id("content_id"));
            List<State.Comment> list = new ArrayList<>();
            for (State.Comment cm : s.comments.values()) if (cm.contentId == c.id) list.add(cm);
            JsonArray out = new JsonArray();
            for (State.Comment cm : page(list, r.num("start", 0), r.num("size", 10))) out.add(commentJson(s, cm, r.me));
            return out;
        });
        srv.route("POST", "api/comment/", SESSION, r -> {
            State.Room room = speaking(s, r);
            State.Content c = inRoom(s, r.id("content_id"), room);
            State.Comment cm = new State.Comment();
            cm.text = r.opt("text") == null ? "" : r.opt("text").trim();
            if (cm.text.isEmpty()) throw new Fail(Req.EMPTY_POST);
            if (r.opt("reply_user_id") != null) cm.replyId = s.user(r.id("reply_user_id")).id;
            cm.id = s.id();
            cm.contentId = c.id;
            cm.roomId = room.id;
            cm.userId = r.me.id;
            cm.time = State.now();
            s.comments.put(cm.id, cm);
            if (c.creatorId != r.me.id) s.notify(3, r.me.id, c.creatorId, c).commentText = cm.text;
            if (cm.replyId != null && cm.replyId != r.me.id && cm.replyId != c.creatorId) {
                State.Notice n = s.notify(3, r.me.id, cm.replyId, c);
                n.commentText = cm.text;
                n.action = 1;
            }
            return commentJson(s, cm, r.me);
        });
        srv.route("DELETE", "api/comment/", SESSION, r -> {
            State.Comment cm = s.comments.get(r.id("comment_id"));
            if (cm == null) throw new Fail(Req.NO_CONTENT);
            if (cm.userId != r.me.id && !s.manager(s.room(cm.roomId), r.me.id)) throw new Fail(Req.NO_RIGHT);
            s.comments.remove(cm.id);
            return null;
        });

        // ---- giveaways: grab one, who grabbed ----
        srv.route("POST", "api/welfare/rob/", SESSION, r -> {
            State.Content c = s.content(r.id("welfare_id"));
            if (c.type != WELFARE) throw new Fail(Req.NO_CONTENT);
            long addressId = r.id("address_id");
            boolean mine = false;
            for (State.Address a : r.me.addresses) mine |= a.id == addressId;
            if (!mine) throw new Fail(Req.NO_USER);
            long start = State.millis(c.startTime);
            boolean early = start >= 0 && start > System.currentTimeMillis();
            boolean robbed = false;
            for (State.Rob rob : c.robs) robbed |= rob.userId == r.me.id;
            if (!s.member(s.room(c.roomId), r.me.id) || early || State.passed(c.deadline) || robbed
                    || c.robs.size() >= c.count) {
                throw new Fail(Req.NO_RIGHT);
            }
            State.Rob rob = new State.Rob();
            rob.userId = r.me.id;
            rob.addressId = addressId;
            rob.status = "P";
            rob.time = State.now();
            c.robs.add(rob);
            return null;
        });
        srv.route("GET", "api/welfare/rob/list/", SESSION, r -> {
            State.Content c = s.content(r.id("welfare_id"));
            JsonArray out = new JsonArray();
            for (State.Rob rob : page(c.robs, r.num("start", 0), r.num("size", 10))) {
                out.add(o("user", s.userJson(s.users.get(rob.userId), r.me, false), "create_time", rob.time,
                        "status", rob.status));
            }
            return out;
        });

        // ---- rewards and payments ----
        srv.route("POST", "api/reward/", SESSION, r -> {
            State.Content c = inRoom(s, r.id("content_id"), s.room(r.id("room_id")));
            if (r.id("receiver_id") != c.creatorId) throw new Fail(Req.PARAM);
            if (c.creatorId == r.me.id || !s.member(s.room(c.roomId), r.me.id)) throw new Fail(Req.NO_RIGHT);
            return s.orderJson(order(s, r, c.creatorId, c.id, c.roomId, 2));
        });
        // start is a page index here (RewardListActivity steps it by one).
        srv.route("GET", "api/reward/", SESSION, r -> {
            State.Content c = inRoom(s, r.id("content_id"), s.room(r.id("room_id")));
            List<State.Reward> list = new ArrayList<>();
            for (State.Reward rw : s.rewards) if (rw.contentId == c.id) list.add(0, rw);
            int count = r.num("count", 10);
            JsonArray out = new JsonArray();
            for (State.Reward rw : page(list, r.num("start", 0) * count, count)) {
                out.add(o("amount", rw.amount, "user", s.userJson(s.users.get(rw.userId), r.me, false), "pay_time", rw.time));
            }
            return out;
        });
        srv.route("POST", "api/account/payment/", SESSION, r -> {
            State.Order order = myOrder(s, r);
            State.Trade t = trade(order, r.str("trade_id"));
            if (t.method != 3 || !"O".equals(t.status)) throw new Fail(Req.PARAM);
            if (t.amount > r.me.balance + 1e-9) throw new Fail(Req.NO_RIGHT);
            if (order.contentId == 0) RoomRoutes.mayJoin(s.room(order.roomId), r.me);
            s.credit(r.me, order.contentId == 0 ? 3 : 4, -t.amount);
            t.status = "P";
            boolean all = true;
            for (State.Trade other : order.trades) all &= "P".equals(other.status);
            if (all) complete(s, order);
            return o("balance", r.me.balance);
        });
        // A third-party trade: pay_method beside data; the app's SDK does the rest and never reports back.
        srv.route("POST", "api/trade/payment/", SESSION, r -> {
            State.Order order = myOrder(s, r);
            State.Trade t = trade(order, r.str("trade_id"));
            if ((t.method != 1 && t.method != 2) || !"O".equals(t.status)) throw new Fail(Req.PARAM);
            r.top.put("pay_method", t.method);
            String fee = String.format("%.2f", t.amount);
            if (t.method == 1) {
                // The Alipay order string carries only partner, out_trade_no, subject and
                // total_fee, with no sign or sign_type. Alipay's SDK takes a signed order string,
                // so this one cannot start a real payment.
                return "partner=\"stars\"&out_trade_no=\"" + t.id + "\"&subject=\"order " + order.id
                        + "\"&total_fee=\"" + fee + "\"";
            }
            String nonce = State.random(8);
            long timestamp = System.currentTimeMillis() / 1000;
            // The sign follows WeChat's app-pay rule: the fields in name order, then &key=, hashed
            // with MD5 and written as upper-case hex. Here, though, the key is drawn at random at
            // install and the appid is a fixed placeholder. The prepayid is built from the trade
            // id and is not one returned by WeChat's unified order, so the WeChat SDK has no real
            // prepaid order to pay.
            String signed = "appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stars&prepayid=wx"
                    + t.id + "&timestamp=" + timestamp + "&key=" + paySecret;
            String sign = String.format("%032X", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
            return o("appid", "YOUR_WECHAT_APP_ID", "noncestr", nonce, "partnerid", "stars", "package", "Sign=WXPay",
                    "prepayid", "wx" + t.id, "timestamp", timestamp, "sign", sign);
        });
    }

    /**
     * An open order from the form's trades_info ([{"amount", "pay_method"}]), amount and payment_code:
     * the payment password must match, the trades must add up, a balance part must be covered.
     */
    static State.Order order(State s, Req r, long receiverId, long contentId, long roomId, int orderType) throws Fail {
        double amount = r.money("amount");
        if (r.me.payCode == null || !r.me.payCode.equals(r.opt("payment_code"))) throw new Fail(Req.PASSWORD);
        State.Order order = new State.Order();
        order.id = s.id();
        order.payerId = r.me.id;
        order.receiverId = receiverId;
        order.contentId = contentId;
        order.roomId = roomId;
        order.amount = amount;
        order.time = State.now();
        double sum = 0;
        try {
            for (JsonElement e : JsonParser.parseString(r.str("trades_info")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                State.Trade t = new State.Trade();
                t.id = "T" + s.id();
                t.orderId = order.id;
                t.orderType = orderType;
                t.amount = in.get("amount").getAsDouble();
                t.method = in.get("pay_method").getAsInt();
                t.time = order.time;
                if (t.amount <= 0 || t.method < 1 || t.method > 3) throw new Fail(Req.PARAM);
                if (t.method == 3 && t.amount > r.me.balance + 1e-9) throw new Fail(Req.NO_RIGHT);
                sum += t.amount;
                order.trades.add(t);
            }
        } catch (RuntimeException e) {
            throw new Fail(Req.PARAM);
        }
        if (amount <= 0 || order.trades.isEmpty() || Math.abs(sum - amount) > 0.005) throw new Fail(Req.PARAM);
        s.orders.put(order.id, order);
        return order;
    }

    /** Every trade paid: the receiver is credited; a reward is recorded and noticed, a room purchase joins. */
    private static void complete(State s, State.Order order) throws Fail {
        order.status = "P";
        State.User receiver = s.users.get(order.receiverId);
        State.Room room = s.room(order.roomId);
        if (order.contentId == 0) {
            s.credit(receiver, 3, order.amount);
            RoomRoutes.join(s, room, s.users.get(order.payerId), -1);
            return;
        }
        State.Reward rw = new State.Reward();
        rw.userId = order.payerId;
        rw.receiverId = order.receiverId;
        rw.contentId = order.contentId;
        rw.roomId = order.roomId;
        rw.amount = order.amount;
        rw.time = State.now();
        s.rewards.add(rw);
        receiver.received += order.amount;
        s.credit(receiver, 5, order.amount);
        s.notify(4, order.payerId, receiver.id, s.contents.get(order.contentId)).rewardAmount = State.money(order.amount);
        double share = Math.round(order.amount * ROOM_SHARE * 100) / 100.0;
        if (share > 0) {
            room.balance += share;
            s.ledger(room, 1, share);
        }
    }

    private static State.Order myOrder(State s, Req r) throws Fail {
        State.Order order = s.orders.get(r.id("order_id"));
        if (order == null) throw new Fail(Req.NO_CONTENT);
        if (order.payerId != r.me.id) throw new Fail(Req.NO_RIGHT);
        return order;
    }

    private static State.Trade trade(State.Order order, String id) throws Fail {
        for (State.Trade t : order.trades) if (t.id.equals(id.trim())) return t;
        throw new Fail(Req.PARAM);
    }

    /** room_id's room, when the caller may read it: a public room, or one they belong to. */
    private static State.Room readable(State s, Req r) throws Fail {
        State.Room room = s.room(r.id("room_id"));
        if (room.status != RoomRoutes.PUBLIC && !s.member(room, r.me.id)) throw new Fail(Req.NO_RIGHT);
        return room;
    }

    /** room_id's room, when the caller may write in it: a member who is not silenced. */
    private static State.Room speaking(State s, Req r) throws Fail {
        State.Room room = s.room(r.id("room_id"));
        if (!s.member(room, r.me.id) || room.silenced.contains(r.me.id)) throw new Fail(Req.NO_RIGHT);
        return room;
    }

    private static State.Content inRoom(State s, long contentId, State.Room room) throws Fail {
        State.Content c = s.content(contentId);
        if (c.roomId != room.id) throw new Fail(Req.NO_CONTENT);
        return c;
    }

    private static void mayManage(State s, State.Content c, State.User u) throws Fail {
        if (c.creatorId != u.id && !s.manager(s.room(c.roomId), u.id)) throw new Fail(Req.NO_RIGHT);
    }

    private static State.Content content(State s, Req r, State.Room room, int type) {
        State.Content c = new State.Content();
        c.roomId = room.id;
        c.creatorId = r.me.id;
        c.type = type;
        c.createTime = State.now();
        return c;
    }

    private static JsonObject publish(State s, State.Room room, State.Content c, State.User me) {
        c.id = s.id();
        s.contents.put(c.id, c);
        room.lastUpdated = c.createTime;
        return s.contentJson(c, me);
    }

    private static JsonObject commentJson(State s, State.Comment cm, State.User viewer) {
        return o("id", cm.id, "user", s.userJson(s.users.get(cm.userId), viewer, false),
                "reply", cm.replyId == null ? null : s.userJson(s.users.get(cm.replyId), viewer, false),
                "content_id", cm.contentId, "text", cm.text, "create_time", cm.time);
    }
}
