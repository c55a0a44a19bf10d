/*
 * Part of the stand-in for the app's own server (see StubServer): group chat (groups and members,
 * the IM token, the flower (alias) identity, copies of sent messages, hot messages, likes on
 * messages, lucky-money envelopes) and the praise host's api/group/message/liked/.
 */
package com.meldavex.stars.server;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import static com.meldavex.stars.server.Req.Fail;
import static com.meldavex.stars.server.Req.page;
import static com.meldavex.stars.server.State.o;
import static com.meldavex.stars.server.StubServer.SESSION;

/**
 * Registers the group-chat handlers on a StubServer. Each handler needs a session, reads its
 * fields from the Req and changes the shared State the server holds. The IM token is cached per
 * chat id, which is the flower id when the caller uses the flower identity and has a flower, and
 * the user id otherwise; sent messages record the same choice as their sender id. Deleting,
 * renaming or editing a group and removing a member all go through owned, which fails with
 * NO_RIGHT unless the caller owns the group. A removed member is also blacklisted, so a later join
 * fails. Each time a like toggle brings a message's likes to the next multiple of ENVELOPE_LIKES,
 * an envelope is added for the sender; opening it moves its status from "P" to "C" and credits the
 * caller, so it can be opened only once.
 */
final class GroupRoutes {

    /** Each time a message's likes reach a multiple of this, its sender gets a lucky-money envelope. */
    static final int ENVELOPE_LIKES = 10;
    static final double ENVELOPE_AMOUNT = 1.0;

    private GroupRoutes() {
    }

    static void install(StubServer srv) {
        State s = srv.state;

        // ---- IM token and the identity it stands for ----
        srv.route("GET", "api/group/token/", SESSION, r -> {
            long imId = r.me.flowerIdentity && r.me.flower != null ? r.me.flower.id : r.me.id;
            String token = s.imTokens.get(imId);
            if (token == null) {
                token = imId + "." + State.random(24); // names its chat id, as the IM stand-in reads it
                s.imTokens.put(imId, token);
            }
            return o("token", token, "flower_identity", r.me.flowerIdentity);
        });
        srv.route("GET", "api/group/user/", SESSION, r -> r.me.flower == null ? "" : s.flowerJson(r.me));
        srv.route("POST", "api/group/user/name/", SESSION, r -> {
            String name = r.str("name").trim();
            if (r.me.flower == null) {
                r.me.flower = new State.Flower();
                r.me.flower.id = s.flowerId();
                r.me.flowerIdentity = true; // the first nickname is the identity the user chose
            } else if (!name.equals(r.me.flower.name)) {
                if (r.me.flower.leftChanges <= 0) throw new Fail(Req.NO_RIGHT);
                r.me.flower.leftChanges--;
            }
            r.me.flower.name = name;
            return s.flowerJson(r.me);
        });
        srv.route("POST", "api/group/user/portrait/", SESSION, r -> {
            if (r.me.flower == null) throw new Fail(Req.NO_USER);
            r.me.flower.portrait = r.str("portrait").trim();
            return s.flowerJson(r.me);
        });
        srv.route("POST", "api/group/user/identity/", SESSION, r -> {
            boolean flower = "1".equals(r.str("flower_identity").trim()) || "true".equals(r.str("flower_identity").trim());
            if (flower && r.me.flower == null) throw new Fail(Req.NO_USER);
            r.me.flowerIdentity = flower;
            return o("flower_identity", flower);
        });

        // ---- groups ----
        srv.route("GET", "api/group/", SESSION, r -> {
            List<State.Group> all = new ArrayList<>(s.groups.values());
            all.sort((a, b) -> b.members.size() != a.members.size() ? b.members.size() - a.members.size()
                    : Long.compare(b.id, a.id));
            return groups(s, page(all, r.num("start", 0), r.num("count", 10)), r.me);
        });
        srv.route("GET", "api/group/search/", SESSION, r -> {
            String q = r.str("keyword").trim().toLowerCase();
            List<State.Group> found = new ArrayList<>();
            for (State.Group g : s.groups.values()) {
                if (g.name.toLowerCase().contains(q) || g.announcement.toLowerCase().contains(q)) found.add(g);
            }
            return groups(s, page(found, r.num("start", 0), r.num("count", 50)), r.me);
        });
        srv.route("GET", "api/group/joined/", SESSION, r -> {
            List<State.Group> mine = new ArrayList<>();
            for (State.Group g : s.groups.values()) if (g.members.containsKey(r.me.id)) mine.add(g);
            return groups(s, mine, r.me);
        });
        // The IM stand-in keeps no membership of its own, so syncing answers the groups it should hold.
        srv.route("POST", "api/group/sync/", SESSION, r -> {
            JsonArray ids = new JsonArray();
            for (State.Group g : s.groups.values()) if (g.members.containsKey(r.me.id)) ids.add(g.id);
            return o("groups", ids);
        });
        srv.route("GET", "api/group/detail/", SESSION, r -> s.groupJson(s.group(r.id("group_id")), r.me));
        srv.route("POST", "api/group/", SESSION, r -> {
            State.Group g = new State.Group();
            g.id = s.id();
            g.name = r.str("name").trim();
            g.announcement = r.opt("announcement") == null ? "" : r.opt("announcement").trim();
            g.portrait = r.opt("portrait") == null ? "" : r.opt("portrait").trim();
            g.ownerId = r.me.id;
            g.createTime = State.now();
            g.members.put(r.me.id, g.createTime);
            s.groups.put(g.id, g);
            return s.groupJson(g, r.me);
        });
        srv.route("DELETE", "api/group/", SESSION, r -> {
            State.Group g = owned(s, r);
            s.groups.remove(g.id);
            return null;
        });
        srv.route("POST", "api/group/name/", SESSION, r -> {
            State.Group g = owned(s, r);
            g.name = r.str("name").trim();
            return s.groupJson(g, r.me);
        });
        srv.route("POST", "api/group/announcement/", SESSION, r -> {
            State.Group g = owned(s, r);
            g.announcement = r.opt("announcement") == null ? "" : r.opt("announcement").trim();
            return s.groupJson(g, r.me);
        });
        srv.route("POST", "api/group/portrait/", SESSION, r -> {
            State.Group g = owned(s, r);
            g.portrait = r.str("portrait").trim();
            return s.groupJson(g, r.me);
        });
        srv.route("POST", "api/group/report/", SESSION, r -> {
            State.Group g = s.group(r.id("group_id"));
            s.reports.add(new String[]{"group", String.valueOf(g.id), String.valueOf(r.me.id), r.str("reason"), State.now()});
            return null;
        });

        // ---- members ----
        srv.route("POST", "api/group/joined/", SESSION, r -> {
            State.Group g = s.group(r.id("group_id"));
            if (g.members.containsKey(r.me.id)) throw new Fail(Req.JOINED);
            if (g.black.contains(r.me.id)) throw new Fail(Req.NO_RIGHT);
            if (g.members.size() >= State.Group.MAX) throw new Fail(Req.ROOM_FULL);
            g.members.put(r.me.id, State.now());
            return s.groupJson(g, r.me);
        });
        srv.route("DELETE", "api/group/joined/", SESSION, r -> {
            State.Group g = s.group(r.id("group_id"));
            if (g.ownerId == r.me.id || g.members.remove(r.me.id) == null) throw new Fail(Req.NO_RIGHT);
            return null;
        });
        srv.route("GET", "api/group/users/", SESSION, r -> {
            State.Group g = s.group(r.id("group_id"));
            JsonArray out = new JsonArray();
            for (Long id : page(new ArrayList<>(g.members.keySet()), r.num("start", 0), r.num("count", 40))) {
                out.add(s.groupUserJson(s.users.get(id)));
            }
            return out;
        });
        // target_user_id is the id the member list shows: a user id, or a flower id.
        srv.route("DELETE", "api/group/users/", SESSION, r -> {
            State.Group g = owned(s, r);
            State.User target = s.userByImId(r.id("target_user_id"));
            if (target.id == g.ownerId || g.members.remove(target.id) == null) throw new Fail(Req.NO_RIGHT);
            g.black.add(target.id);
            return null;
        });

        // ---- messages, likes, hot messages, envelopes ----
        srv.route("POST", "api/group/message/", SESSION, r -> {
            State.Group g = s.group(r.id("group_id"));
            if (!g.members.containsKey(r.me.id)) throw new Fail(Req.NO_RIGHT);
            State.Message m = new State.Message();
            m.id = r.str("message_id").trim();
            m.groupId = g.id;
            m.userId = r.me.id;
            m.rongId = r.me.flowerIdentity && r.me.flower != null ? r.me.flower.id : r.me.id;
            m.objectName = r.str("object_name");
            m.content = r.str("content");
            m.time = State.time(r.opt("timestamp") == null ? System.currentTimeMillis() : r.id("timestamp"));
            s.messages.put(m.id, m);
            return null;
        });
        srv.route("GET", "api/group/hot_message/", SESSION, r -> {
            State.Group g = s.group(r.id("group_id"));
            List<State.Message> hot = new ArrayList<>();
            for (State.Message m : s.messages.values()) if (m.groupId == g.id && !m.likes.isEmpty()) hot.add(m);
            hot.sort((a, b) -> b.likes.size() - a.likes.size());
            JsonArray out = new JsonArray();
            for (State.Message m : page(hot, 0, r.num("count", 20))) out.add(s.messageJson(m, r.me.id));
            return out;
        });
        srv.route("GET", "api/group/message/liked/", SESSION, r -> {
            String group = r.str("group_id").trim();
            JsonArray infos = new JsonArray(), liked = new JsonArray();
            for (State.Message m : s.messages.values()) {
                if (!String.valueOf(m.groupId).equals(group) || m.likes.isEmpty()) continue;
                infos.add(o("message_id", m.id, "amount", m.likes.size()));
                if (m.likes.contains(r.me.id)) liked.add(m.id);
            }
            return o("infos", infos, "liked", liked);
        });
        srv.route("POST", "api/group/message/liked/", SESSION, r -> {
            State.Message m = s.messages.get(r.str("message_id").trim());
            if (m == null || !String.valueOf(m.groupId).equals(r.str("group_id").trim())) throw new Fail(Req.NO_CONTENT);
            if (!s.group(m.groupId).members.containsKey(r.me.id)) throw new Fail(Req.NO_RIGHT);
            if (!m.likes.remove(r.me.id)) {
                m.likes.add(r.me.id);
                if (m.likes.size() >= (m.envelopes + 1) * ENVELOPE_LIKES) envelope(s, m, r.me);
            }
            return s.likeJson(m.likes, r.me.id);
        });
        srv.route("POST", "api/group/envelope/open/", SESSION, r -> {
            State.Envelope e = s.envelopes.get(r.id("envelope_id"));
            if (e == null || e.userId != r.me.id) throw new Fail(Req.NO_CONTENT);
            if (!"P".equals(e.status)) throw new Fail(Req.NO_RIGHT);
            e.status = "C";
            s.credit(r.me, 7, e.amount);
            return o("envelope", s.envelopeJson(e), "balance", r.me.balance);
        });
    }

    /** A message liked often enough earns its sender an envelope, told as a system notice (type 1). */
    private static void envelope(State s, State.Message m, State.User liker) {
        m.envelopes++;
        State.Envelope e = new State.Envelope();
        e.id = s.id();
        e.userId = m.userId;
        e.amount = ENVELOPE_AMOUNT;
        e.likedAmount = m.likes.size();
        e.messageId = m.id;
        s.envelopes.put(e.id, e);
        State.Notice n = s.notify(1, liker.id, m.userId, null);
        n.envelopeId = e.id;
        n.extra = s.groups.get(m.groupId).name;
    }

    private static State.Group owned(State s, Req r) throws Fail {
        State.Group g = s.group(r.id("group_id"));
        if (g.ownerId != r.me.id) throw new Fail(Req.NO_RIGHT);
        return g;
    }

    private static JsonArray groups(State s, List<State.Group> list, State.User viewer) {
        JsonArray out = new JsonArray();
        for (State.Group g : list) out.add(s.groupJson(g, viewer));
        return out;
    }
}
