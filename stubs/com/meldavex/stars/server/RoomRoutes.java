/*
 * Part of the stand-in for the app's own server (see StubServer): rooms (create, edit, join by the
 * room's rule, leave, members and admins, balance ledger, search, recommendations), tags and
 * proverbs, and the rankings (UserApi room calls, RoomApi, TagApi, RankApi).
 */
package com.meldavex.stars.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.meldavex.stars.server.Req.Fail;
import static com.meldavex.stars.server.Req.page;
import static com.meldavex.stars.server.State.o;
import static com.meldavex.stars.server.StubServer.ANYONE;
import static com.meldavex.stars.server.StubServer.SESSION;

/**
 * Registers the room, tag, proverb and ranking handlers over the shared State; only the tag list
 * skips the session check. Creating and updating a room go through edit. It checks for a non-empty
 * name that no other room uses (ignoring case), a status from 0 to 2, the tags and the optional
 * question JSON, and only then assigns them. Every join path first runs mayJoin. A limit below
 * zero means no cap, and update accepts nothing below -1. join also requires the room's status to
 * match the way in, and it records the join time in joinedAt, where the increase ranking counts
 * joins from the last seven days. A paid join checks the amount against rent and returns an order
 * instead of joining. Manager calls resolve member_id through target. Only the owner may change
 * admins, while admins may also remove or silence plain members, and a removed member is
 * blacklisted.
 */
final class RoomRoutes {

    /** Room status as the app's screens use it. */
    static final int PRIVATE = 0, QUESTION = 1, PUBLIC = 2;

    private RoomRoutes() {
    }

    static void install(StubServer srv) {
        State s = srv.state;

        // ---- rooms of a user, recommendations, search ----
        srv.route("GET", "api/user/joined_rooms/", SESSION, r -> {
            List<State.Room> rooms = s.roomsOf(s.user(r.id("target_user_id")).id);
            return rooms(s, page(rooms, r.num("start", 0), r.num("count", 10)), r.me);
        });
        srv.route("GET", "api/user/room/recommend/", SESSION, r -> {
            String kind = "joined";
            List<State.Room> rooms = s.roomsOf(r.me.id);
            if (rooms.isEmpty()) {
                kind = "tags";
                for (State.Room room : s.rooms.values()) {
                    if (!Collections.disjoint(room.tags, r.me.tags)) rooms.add(room);
                }
                byHeat(rooms);
            }
            if (rooms.isEmpty()) {
                kind = "hot";
                rooms.addAll(s.rooms.values());
                byHeat(rooms);
            }
            return o("recommend", kind, "data", rooms(s, page(rooms, r.num("start", 0), r.num("count", 10)), r.me));
        });
        srv.route("GET", "api/room/search/", SESSION, r -> {
            String q = r.str("keyword").trim().toLowerCase();
            List<State.Room> found = new ArrayList<>();
            for (State.Room room : s.rooms.values()) {
                boolean hit = room.name.toLowerCase().contains(q) || room.intro.toLowerCase().contains(q);
                for (Long t : room.tags) hit |= s.tags.get(t).name.toLowerCase().contains(q);
                if (hit) found.add(room);
            }
            byHeat(found);
            return o("items", rooms(s, found, r.me));
        });

        // ---- create, edit, read ----
        srv.route("POST", "api/room/", SESSION, r -> {
            State.Room room = new State.Room();
            room.id = s.id();
            edit(s, r, room, Req.ROOM_FAILED);
            room.ownerId = r.me.id;
            room.createTime = State.now();
            room.members.put(r.me.id, room.createTime);
            s.rooms.put(room.id, room);
            return s.roomJson(room, r.me);
        });
        srv.route("POST", "api/room/update/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            if (room.ownerId != r.me.id) throw new Fail(Req.NO_RIGHT);
            int limit = r.num("limit_user_number", room.limit);
            if (limit < -1) throw new Fail(Req.PARAM);
            edit(s, r, room, Req.PARAM);
            room.limit = limit;
            return s.roomJson(room, r.me);
        });
        srv.route("GET", "api/room/", SESSION, r -> s.roomJson(s.room(r.id("room_id")), r.me));

        // ---- join (public), answer (question), purchase, leave ----
        srv.route("POST", "api/user/room/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            if (r.opt("trades_info") != null) {
                if (room.rent <= 0 || Math.abs(r.money("amount") - room.rent) > 0.005) throw new Fail(Req.PARAM);
                mayJoin(room, r.me);
                return s.orderJson(ContentRoutes.order(s, r, room.ownerId, 0, room.id, 1));
            }
            return join(s, room, r.me, PUBLIC);
        });
        srv.route("POST", "api/user/room/pass_verify/", SESSION, r -> join(s, s.room(r.id("room_id")), r.me, PUBLIC));
        srv.route("POST", "api/room_question/answer/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            mayJoin(room, r.me);
            if (room.status != QUESTION || room.question == null || room.question.id != r.id("question_id")) {
                throw new Fail(Req.PARAM);
            }
            long optionId = r.id("option_id");
            State.Option chosen = null;
            for (State.Option op : room.question.options) if (op.id == optionId) chosen = op;
            if (chosen == null) throw new Fail(Req.PARAM);
            if (!chosen.right) throw new Fail(Req.NO_RIGHT);
            return join(s, room, r.me, QUESTION);
        });
        srv.route("DELETE", "api/user/room/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            if (room.ownerId == r.me.id || !s.member(room, r.me.id)) throw new Fail(Req.NO_RIGHT);
            room.members.remove(r.me.id);
            room.admins.remove(r.me.id);
            return null;
        });

        // ---- members and admins ----
        srv.route("GET", "api/room/member/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            List<Long> ids = new ArrayList<>(room.members.keySet());
            ids.sort(Comparator.comparingInt(id -> id == room.ownerId ? 0 : room.admins.contains(id) ? 1 : 2));
            JsonArray out = new JsonArray();
            for (Long id : page(ids, r.num("start", 0), r.num("count", 10))) {
                out.add(s.memberJson(room, id, room.members.get(id)));
            }
            return out;
        });
        srv.route("POST", "api/room/admin/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            long target = target(s, r, room, false);
            room.admins.add(target);
            return null;
        });
        srv.route("DELETE", "api/room/admin/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            long target = target(s, r, room, false);
            if (!room.admins.remove(target)) throw new Fail(Req.NO_USER);
            return null;
        });
        srv.route("DELETE", "api/room/member/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            long target = target(s, r, room, true);
            room.members.remove(target);
            room.admins.remove(target);
            room.silenced.remove(target);
            room.black.add(target);
            return null;
        });
        srv.route("POST", "api/room/member/silent/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            room.silenced.add(target(s, r, room, true));
            return null;
        });
        srv.route("GET", "api/room/balance/", SESSION, r -> {
            State.Room room = s.room(r.id("room_id"));
            if (!s.member(room, r.me.id)) throw new Fail(Req.NO_RIGHT);
            JsonArray out = new JsonArray();
            for (State.Ledger l : page(room.ledger, r.num("start", 0), r.num("count", 10))) {
                out.add(o("id", l.id, "room_id", l.roomId, "source", l.source, "amount", l.amount, "create_time", l.time));
            }
            return out;
        });

        // ---- tags and proverbs ----
        // The shake screen asks for them before registration, so no session is needed.
        srv.route("GET", "api/tag/", ANYONE, r -> {
            Map<Long, Integer> use = new HashMap<>();
            for (State.User u : s.users.values()) for (Long t : u.tags) use.merge(t, 1, Integer::sum);
            for (State.Room room : s.rooms.values()) for (Long t : room.tags) use.merge(t, 1, Integer::sum);
            List<State.Tag> hot = new ArrayList<>(s.tags.values());
            hot.sort((a, b) -> use.getOrDefault(b.id, 0) - use.getOrDefault(a.id, 0));
            JsonArray out = new JsonArray();
            for (State.Tag t : page(hot, 0, r.num("count", 30))) out.add(s.tagJson(t));
            return out;
        });
        srv.route("POST", "api/tag/", SESSION, r -> s.tagJson(s.tag(r.str("name"), 1, r.num("type", 1))));
        srv.route("GET", "api/tag/proverbs/", SESSION, r -> {
            JsonArray out = new JsonArray();
            List<State.Proverb> all = new ArrayList<>(s.proverbs.values());
            Collections.reverse(all);
            for (State.Proverb p : all) {
                if (!"C".equals(p.status) && p.creatorId != r.me.id) continue; // others see checked ones only
                out.add(o("id", p.id, "proverbs", p.text, "status", p.status,
                        "creator", s.userJson(s.users.get(p.creatorId), r.me, false), "create_time", p.createTime,
                        "extra", "", "check_time", "C".equals(p.status) ? p.createTime : "",
                        "like_amount", p.likes.size(), "has_liked", p.likes.contains(r.me.id)));
            }
            return out;
        });
        srv.route("POST", "api/tag/proverbs/", SESSION, r -> {
            State.Proverb p = new State.Proverb();
            p.id = s.id();
            p.creatorId = r.me.id;
            p.text = r.str("proverbs").trim();
            p.status = "P";
            p.createTime = State.now();
            s.proverbs.put(p.id, p);
            return null;
        });
        srv.route("POST", "api/tag/proverbs/liked/", SESSION, r -> {
            State.Proverb p = s.proverbs.get(r.id("proverbs_id"));
            if (p == null) throw new Fail(Req.NO_TAG);
            if (!p.likes.remove(r.me.id)) p.likes.add(r.me.id);
            return s.likeJson(p.likes, r.me.id);
        });

        // ---- rankings ----
        srv.route("GET", "api/room/increase/rank/", SESSION, r -> {
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            Map<Long, Integer> increase = new HashMap<>();
            List<State.Room> rooms = new ArrayList<>(s.rooms.values());
            for (State.Room room : rooms) {
                int n = 0;
                for (Long t : room.joinedAt) if (t >= weekAgo) n++;
                increase.put(room.id, n);
            }
            rooms.sort((a, b) -> {
                int d = increase.get(b.id) - increase.get(a.id);
                return d != 0 ? d : b.members.size() - a.members.size();
            });
            JsonArray out = new JsonArray();
            for (State.Room room : page(rooms, r.num("start", 0), r.num("count", 20))) {
                out.add(o("increase", increase.get(room.id), "room", s.roomJson(room, r.me)));
            }
            return o("data", out);
        });
        srv.route("GET", "api/user/reward/rank/", SESSION, r -> rewardRank(s, r, -1));
        srv.route("GET", "api/room/user/reward/rank/", SESSION, r -> rewardRank(s, r, s.room(r.id("room_id")).id));
    }

    /** Name, intro, tags, status, cover and question from the form; on create a bad question is 1303. */
    private static void edit(State s, Req r, State.Room room, int badQuestion) throws Fail {
        String name = r.opt("name") == null ? "" : r.opt("name").trim();
        if (name.isEmpty()) throw new Fail(Req.ROOM_NAME);
        for (State.Room other : s.rooms.values()) {
            if (other.id != room.id && other.name.equalsIgnoreCase(name)) throw new Fail(Req.ROOM_EXISTS);
        }
        int status = r.num("status");
        if (status < PRIVATE || status > PUBLIC) throw new Fail(Req.PARAM);
        List<Long> tags = s.tagIds(r.opt("tag_ids"));
        State.Question question = question(s, r.opt("question_info"), badQuestion);
        if (status == QUESTION && question == null) throw new Fail(badQuestion);
        room.name = name;
        room.intro = r.opt("intro") == null ? "" : r.opt("intro").trim();
        room.tags = tags;
        room.status = status;
        room.question = question;
        if (r.opt("avatar_url") != null) room.avatar = r.opt("avatar_url").trim();
        // An entry fee, as the app's older room screen sent it (Room.rent); none by default.
        if (r.opt("rent") != null) room.rent = Math.max(0, r.money("rent"));
    }

    /** Gson's Question: {"question_name", "options": [{"text", "is_right_answer"}]}; "" for none. */
    private static State.Question question(State s, String json, int bad) throws Fail {
        if (json == null || json.trim().isEmpty() || json.trim().equals("null")) return null;
        try {
            JsonObject q = JsonParser.parseString(json).getAsJsonObject();
            State.Question out = new State.Question();
            out.id = s.id();
            out.name = q.get("question_name").getAsString().trim();
            out.createTime = State.now();
            int right = 0;
            for (JsonElement e : q.getAsJsonArray("options")) {
                JsonObject op = e.getAsJsonObject();
                State.Option option = new State.Option();
                option.id = s.id();
                option.text = op.get("text").getAsString().trim();
                option.right = op.has("is_right_answer") && op.get("is_right_answer").getAsInt() == 1;
                if (option.text.isEmpty()) throw new Fail(bad);
                if (option.right) right++;
                out.options.add(option);
            }
            if (out.name.isEmpty() || out.options.size() < 2 || right != 1) throw new Fail(bad);
            return out;
        } catch (RuntimeException e) {
            throw new Fail(bad);
        }
    }

    /** The checks every way in shares: owner, already a member, blacklisted, full. */
    static void mayJoin(State.Room room, State.User u) throws Fail {
        if (room.ownerId == u.id) throw new Fail(Req.OWNER_JOIN);
        if (room.members.containsKey(u.id)) throw new Fail(Req.JOINED);
        if (room.black.contains(u.id)) throw new Fail(Req.NO_RIGHT);
        if (room.limit >= 0 && room.members.size() >= room.limit) throw new Fail(Req.ROOM_FULL);
    }

    /** Joins by the room's rule: `way` is PUBLIC for a plain join, QUESTION after a right answer, -1 when paid. */
    static JsonObject join(State s, State.Room room, State.User u, int way) throws Fail {
        mayJoin(room, u);
        if (way >= 0 && room.status != way) throw new Fail(Req.NO_RIGHT);
        room.members.put(u.id, State.now());
        room.joinedAt.add(System.currentTimeMillis());
        return s.roomJson(room, u);
    }

    /** member_id of a manager's call: owner only for admin changes; admins may act on plain members. */
    private static long target(State s, Req r, State.Room room, boolean adminsMay) throws Fail {
        long target = r.id("member_id");
        boolean owner = room.ownerId == r.me.id;
        if (!owner && !(adminsMay && room.admins.contains(r.me.id))) throw new Fail(Req.NO_RIGHT);
        if (!room.members.containsKey(target)) throw new Fail(Req.NO_USER);
        if (target == room.ownerId || (!owner && room.admins.contains(target))) throw new Fail(Req.NO_RIGHT);
        return target;
    }

    private static void byHeat(List<State.Room> rooms) {
        rooms.sort((a, b) -> b.members.size() != a.members.size() ? b.members.size() - a.members.size()
                : Long.compare(b.id, a.id));
    }

    private static JsonArray rooms(State s, List<State.Room> rooms, State.User viewer) {
        JsonArray out = new JsonArray();
        for (State.Room room : rooms) out.add(s.roomJson(room, viewer));
        return out;
    }

    /** Users by the amount of rewards they gave, everywhere or in one room. */
    private static JsonArray rewardRank(State s, Req r, long roomId) throws Fail {
        Map<Long, Double> given = new HashMap<>();
        for (State.Reward rw : s.rewards) if (roomId < 0 || rw.roomId == roomId) given.merge(rw.userId, rw.amount, Double::sum);
        List<Long> ids = new ArrayList<>(given.keySet());
        ids.sort((a, b) -> Double.compare(given.get(b), given.get(a)));
        JsonArray out = new JsonArray();
        for (Long id : page(ids, r.num("start", 0), r.num("count", 20))) {
            out.add(o("reward_amount", given.get(id), "user", s.userJson(s.users.get(id), r.me, false)));
        }
        return out;
    }
}
