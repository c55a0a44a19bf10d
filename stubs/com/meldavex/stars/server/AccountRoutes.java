/*
 * Part of the stand-in for the app's own server (see StubServer): accounts, sessions and verify
 * codes, profiles, addresses, identity validation, footprints, wallet and withdrawals, notices,
 * devices, the Qiniu upload token and the QR code calls (UserApi, QiniuApi, QrCodeApi).
 */
package com.meldavex.stars.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.meldavex.stars.server.Req.Fail;
import static com.meldavex.stars.server.Req.page;
import static com.meldavex.stars.server.State.o;
import static com.meldavex.stars.server.StubServer.ANYONE;
import static com.meldavex.stars.server.StubServer.APP;
import static com.meldavex.stars.server.StubServer.SESSION;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void install(StubServer srv) {
        State s = srv.state;
        String qiniuSecret = State.random(20);

        // ---- verify codes, register, login, passwords ----
        srv.route("POST", "api/verify_code/", APP, r -> {
            String phone = r.str("telephone").trim();
            int type = r.num("verify_type");
            if (type < 1 || type > 6) throw new Fail(Req.PARAM);
            State.User known = s.userByPhone(phone);
            if (type == 1 && known != null) throw new Fail(Req.PHONE_TAKEN);
            if ((type == 2 || type == 5 || type == 6) && known == null) throw new Fail(Req.NO_USER);
            String code = String.format("%06d", State.RANDOM.nextInt(1_000_000));
            s.codes.put(phone + "#" + type, code);
            s.lastCodes.put(phone, code);
            if (srv.printSms) System.out.println("SMS to " + phone + ": " + code);
            return o("telephone", phone, "verify_code", code);
        });
        srv.route("POST", "api/register/", APP, r -> {
            String phone = r.str("telephone").trim();
            String password = r.str("password");
            if (s.userByPhone(phone) != null) throw new Fail(Req.PHONE_TAKEN);
            s.useCode(phone, "1", r.opt("verify_code"));
            State.User u = new State.User();
            u.id = s.id();
            u.phone = phone;
            u.password = password;
            u.createTime = State.now();
            s.users.put(u.id, u);
            s.credit(u, 1, State.REGISTER_GIFT);
            return o("user", s.userJson(u, u, true), "access_token", s.issueToken(u));
        });
        srv.route("POST", "api/login/", APP, r -> {
            State.User u = s.userByPhone(r.str("telephone").trim());
            if (u == null) throw new Fail(Req.NO_USER);
            if (!u.password.equals(r.str("password"))) throw new Fail(Req.PASSWORD);
            return o("user", s.userJson(u, u, true), "access_token", s.issueToken(u));
        });
        // The profile screen sends it twice at once (logout and the session check): a session already ended is no fault.
        srv.route("POST", "api/logout/", ANYONE, r -> {
            s.tokens.remove(r.opt("access_token"));
            return null;
        });
        // Reached from the login screen too, so no session is needed: the verify code proves the phone.
        srv.route("POST", "api/reset_password/", ANYONE, r -> {
            String phone = r.str("telephone").trim();
            State.User u = s.userByPhone(phone);
            if (u == null) throw new Fail(Req.NO_USER);
            if (!r.str("password").equals(r.str("confirm_password"))) throw new Fail(Req.PASSWORD);
            s.useCode(phone, "2", r.opt("verify_code"));
            u.password = r.str("password");
            s.tokens.values().removeIf(id -> id == u.id);
            return null;
        });
        srv.route("POST", "api/user/reset_payment_code/", SESSION, r -> {
            String phone = r.str("telephone").trim();
            if (!phone.equals(r.me.phone)) throw new Fail(Req.NO_RIGHT);
            if (!r.str("payment_code").equals(r.str("confirm_payment_code"))) throw new Fail(Req.PASSWORD);
            s.useCode(phone, "5", r.opt("verify_code"));
            r.me.payCode = r.str("payment_code");
            return s.userJson(r.me, r.me, false);
        });

        // ---- devices ----
        srv.route("POST", "api/device/", SESSION, r -> {
            State.Device d = new State.Device();
            d.id = s.id();
            d.os = "Android";
            d.token = r.str("device_token");
            r.me.device = d;
            return o("id", d.id, "user_id", r.me.id, "os", d.os, "device_token", d.token);
        });
        srv.route("DELETE", "api/device/", SESSION, r -> {
            r.me.device = null;
            return null;
        });

        // ---- profile ----
        // uid may be a chat id, as the group routes take it: a nickname id answers the nickname alone.
        srv.route("GET", "api/user/", SESSION, r -> {
            State.User u = s.userByImId(r.id("uid"));
            if (u.id == r.id("uid")) return s.userJson(s.user(u.id), r.me, true);
            return o("id", u.flower.id, "name", u.flower.name, "avatar", s.fileUrl(u.flower.portrait),
                    "flower_user_info", s.flowerJson(u), "flower_identity", true);
        });
        srv.route("POST", "api/user/", SESSION, r -> {
            String name = r.str("name").trim();
            List<Long> tags = s.tagIds(r.opt("tag_ids"));
            r.me.name = name;
            r.me.tags = tags;
            if (r.opt("avatar") != null) r.me.avatar = r.opt("avatar").trim();
            return s.userJson(r.me, r.me, true);
        });
        srv.route("POST", "api/user/avatar/", SESSION, r -> {
            r.me.avatar = r.str("avatar").trim();
            return s.userJson(r.me, r.me, false);
        });
        srv.route("POST", "api/user/name/update/", SESSION, r -> {
            r.me.name = r.str("name").trim();
            return s.userJson(r.me, r.me, false);
        });
        srv.route("POST", "api/user/role/update/", SESSION, r -> {
            String role = r.str("role").trim();
            if (!role.equals("P") && !role.equals("F") && !role.equals("C")) throw new Fail(Req.PARAM);
            r.me.role = role;
            return s.userJson(r.me, r.me, false);
        });
        srv.route("POST", "api/user/city/update/", SESSION, r -> {
            long city = r.id("city_id");
            if (!s.cities.containsKey(city)) throw new Fail(Req.PARAM);
            r.me.cityId = city;
            return s.userJson(r.me, r.me, false);
        });
        srv.route("POST", "api/user/tags/update/", SESSION, r -> {
            r.me.tags = s.tagIds(r.str("tag_ids"));
            return s.userJson(r.me, r.me, false);
        });
        // data is the background's URL itself, "" for none.
        srv.route("GET", "api/user/background/", SESSION, r -> s.fileUrl(s.user(r.id("target_user_id")).background));
        srv.route("POST", "api/user/background/", SESSION, r -> {
            r.me.background = r.str("image_url").trim();
            return o("image_url", s.fileUrl(r.me.background));
        });
        srv.route("POST", "api/user/validate/", SESSION, r -> {
            String phone = r.str("telephone").trim();
            State.Validate v = new State.Validate();
            v.name = r.str("name");
            v.idCard = r.str("id_card");
            v.front = State.unquote(r.str("id_card_front"));
            v.back = State.unquote(r.str("id_card_back"));
            s.useCode(phone, "3", r.opt("verify_code"));
            v.phone = phone;
            v.status = "P";
            r.me.validate = v;
            return s.validateJson(r.me);
        });
        srv.route("GET", "api/user/validate/", SESSION, r -> r.me.validate == null ? "" : s.validateJson(r.me));
        srv.route("GET", "api/user/footprint/", SESSION, r -> {
            JsonArray out = new JsonArray();
            for (State.Footprint f : page(r.me.footprints, r.num("start", 0), r.num("count", 10))) {
                out.add(o("id", f.contentId, "room_id", f.roomId, "content_type", f.type, "name", f.name, "images", f.images,
                        "create_time", f.time));
            }
            return out;
        });

        // ---- addresses ----
        srv.route("GET", "api/user/address/", SESSION, r -> {
            JsonArray out = new JsonArray();
            for (State.Address a : page(r.me.addresses, r.num("start", 0), r.num("count", 10))) out.add(s.addressJson(a));
            return out;
        });
        srv.route("POST", "api/user/address/", SESSION, r -> {
            State.Address a;
            if (r.opt("address_id") != null) {
                a = address(r.me, r.id("address_id"));
            } else {
                a = new State.Address();
                a.id = s.id();
                a.createTime = State.now();
            }
            a.name = r.str("name").trim();
            a.district = r.str("district").trim();
            a.address = r.str("address").trim();
            a.phone = r.str("telephone").trim();
            if (!r.me.addresses.contains(a)) r.me.addresses.add(0, a);
            return s.addressJson(a);
        });
        srv.route("DELETE", "api/user/address/", SESSION, r -> {
            r.me.addresses.remove(address(r.me, r.id("address_id")));
            return null;
        });

        // ---- rewards received, wallet, withdrawals ----
        srv.route("GET", "api/user/get_reward/", SESSION, r -> {
            List<State.Reward> mine = new ArrayList<>();
            for (State.Reward rw : s.rewards) if (rw.receiverId == r.me.id) mine.add(0, rw);
            JsonArray out = new JsonArray();
            for (State.Reward rw : page(mine, r.num("start", 0), r.num("count", 10))) {
                // type 2: a reward in a room. MyRewardedAdapter reads the rewarder as `user`, the model as `creator`.
                JsonObject from = s.userJson(s.users.get(rw.userId), r.me, false);
                out.add(o("type", 2, "creator", from, "user", from, "create_time", rw.time, "amount", rw.amount));
            }
            return out;
        });
        srv.route("GET", "api/user/wallet/record/", SESSION, r -> {
            JsonArray out = new JsonArray();
            for (State.Wallet w : page(r.me.wallet, r.num("start", 0), r.num("count", 10))) {
                out.add(o("type", w.type, "amount", w.amount, "create_time", w.time));
            }
            return out;
        });
        srv.route("GET", "api/withdraw_account/", SESSION, r -> {
            JsonArray out = new JsonArray();
            for (State.Account a : page(r.me.accounts, r.num("start", 0), r.num("count", 10))) out.add(accountJson(a));
            return out;
        });
        srv.route("POST", "api/withdraw_account/", SESSION, r -> {
            String holder = r.str("name").trim(), name = r.str("account_name").trim();
            s.useCode(r.me.phone, "6", r.opt("verify_code"));
            return accountJson(account(s, r.me, holder, name));
        });
        srv.route("POST", "api/wallet/withdraw/", SESSION, r -> {
            State.Account to = null;
            if (r.opt("withdraw_account_id") != null) {
                long id = r.id("withdraw_account_id");
                for (State.Account a : r.me.accounts) if (a.id == id) to = a;
                if (to == null) throw new Fail(Req.NO_USER);
            }
            double amount = r.money("amount");
            if (amount <= 0) throw new Fail(Req.PARAM);
            if (amount > r.me.balance + 1e-9) throw new Fail(Req.NO_RIGHT);
            if (to == null) to = account(s, r.me, r.me.name, r.str("withdraw_account").trim());
            r.me.balance -= amount;
            r.me.withdrawals.add(new Object[]{to.id, amount, State.now()});
            return o("balance", r.me.balance);
        });

        // ---- notices: "1" system, "2" like, "3" comment, "4" reward ----
        srv.route("GET", "api/user/notify/count/", SESSION, r -> {
            JsonObject counts = new JsonObject();
            for (int type = 1; type <= 4; type++) {
                int unread = 0;
                State.Notice last = null;
                for (State.Notice n : s.notices.values()) {
                    if (n.receiverId != r.me.id || n.type != type) continue;
                    if (!n.read) unread++;
                    last = n;
                }
                counts.add(String.valueOf(type), o("type", String.valueOf(type), "unread_count", unread,
                        "last_notify", last == null ? null : s.noticeJson(last, r.me)));
            }
            return o("notify", counts);
        });
        srv.route("GET", "api/user/notify/", SESSION, r -> {
            int type = r.num("notify_type");
            List<State.Notice> mine = new ArrayList<>();
            for (State.Notice n : s.notices.values()) if (n.receiverId == r.me.id && n.type == type) mine.add(0, n);
            JsonArray out = new JsonArray();
            for (State.Notice n : page(mine, r.num("start", 0), r.num("size", 10))) {
                out.add(s.noticeJson(n, r.me));
                n.read = true;
            }
            return out;
        });

        // ---- Qiniu upload token: AccessKey:EncodedSign:EncodedPutPolicy ----
        srv.route("GET", "api/qiniu/token/", SESSION, r -> {
            // The token has Qiniu's upload-token shape, a URL-safe Base64 HMAC-SHA1 of the encoded
            // put policy joined to an access key. Here the access key is a fixed string and the
            // secret is drawn at random when the routes are installed. Qiniu's own upload service
            // checks the signature against the account's real key pair, so it would refuse this
            // token.
            long now = System.currentTimeMillis() / 1000, deadline = now + 3600;
            Base64.Encoder b64 = Base64.getUrlEncoder();
            String policy = b64.encodeToString(o("scope", "stars", "deadline", deadline).toString()
                    .getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(qiniuSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String token = "stars-stub:" + b64.encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)))
                    + ":" + policy;
            for (Iterator<Map.Entry<String, Long>> it = s.uploadTokens.entrySet().iterator(); it.hasNext(); ) {
                if (it.next().getValue() < now) it.remove();
            }
            s.uploadTokens.put(token, deadline);
            return o("token", token);
        });

        // ---- QR code login on another screen: scanned, then confirmed by the same user ----
        srv.route("POST", "api/qrcode/scan/", SESSION, r -> {
            s.qrcodes.put(r.str("uuid"), new Long[]{r.me.id, 0L});
            return null;
        });
        srv.route("POST", "api/arcode/confirm/", SESSION, r -> {
            Long[] scan = s.qrcodes.get(r.str("uuid"));
            if (scan == null || scan[0] != r.me.id) throw new Fail(Req.NO_RIGHT);
            scan[1] = 1L;
            return null;
        });
    }

    private static State.Address address(State.User u, long id) throws Fail {
        for (State.Address a : u.addresses) if (a.id == id) return a;
        throw new Fail(Req.NO_USER);
    }

    /** The user's withdraw account of this name, added when new. */
    private static State.Account account(State s, State.User u, String holder, String name) {
        for (State.Account a : u.accounts) if (a.name.equals(name)) return a;
        State.Account a = new State.Account();
        a.id = s.id();
        a.holder = holder;
        a.name = name;
        a.createTime = State.now();
        u.accounts.add(0, a);
        return a;
    }

    private static JsonObject accountJson(State.Account a) {
        return o("id", a.id, "account_type", 1, "name", a.name, "create_time", a.createTime);
    }
}
