/*
 * Part of the stand-in backend (see BackendServer): the voice-room routes the app's voice-room
 * screens call through ApiService (BaseResponse: code is the number 200). The operator's rooms come
 * from resources backend/voice_rooms.json; each room names its host by phone (owner_phone), and
 * the host is whichever account has that phone. What the app does to them is kept per server:
 * sign-ups (applyNERoom), the NERoom created when the host opens a room (createNERoom: room_uuid,
 * room_archive_id, the room goes live). The recording of an ended room (getRTCRecordInfo) and the
 * entrance icons (Image/getImageList, type n_e_room) come from the same file.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class VoiceRoomRoutes {

    private static final int OK = 200;
    private static final int PAGE_SIZE = 10;

    /** The rooms of one server (one Store), with what the app did to them. */
    private static final Map<Store, Rooms> ROOMS = new WeakHashMap<>();

    private VoiceRoomRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("NERoom/getNERoomList", VoiceRoomRoutes::list);
        server.add("NERoom/getNERoomInfo", VoiceRoomRoutes::info);
        server.add("NERoom/applyNERoom", VoiceRoomRoutes::apply);
        server.add("NERoom/createNERoom", VoiceRoomRoutes::create);
        server.add("NERoom/getRTCRecordInfo", VoiceRoomRoutes::recordInfo);
        server.add("Image/getImageList", VoiceRoomRoutes::images);
    }

    private static final class Rooms {
        final JsonObject file = readFile();
        final List<JsonObject> rooms = new ArrayList<>();
        final Map<String, Set<String>> applicants = new LinkedHashMap<>();
        long nextArchiveId = 8000;

        Rooms() {
            for (JsonElement room : file.getAsJsonArray("rooms")) {
                rooms.add(room.getAsJsonObject().deepCopy());
            }
        }

        JsonObject room(String id) {
            for (JsonObject room : rooms) {
                if (room.get("id").getAsString().equals(id)) {
                    return room;
                }
            }
            return null;
        }

        Set<String> applicants(String roomId) {
            return applicants.computeIfAbsent(roomId, k -> new HashSet<>());
        }
    }

    private static JsonObject readFile() {
        try (InputStream in = VoiceRoomRoutes.class.getResourceAsStream("/backend/voice_rooms.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Rooms rooms(Request r) {
        return ROOMS.computeIfAbsent(r.store(), s -> new Rooms());
    }

    /** The room as NERoomBean reads it, seen by the given user (null: signed out). */
    private static JsonObject bean(Rooms rooms, JsonObject room, Map<String, Object> user, Store store) {
        JsonObject bean = room.deepCopy();
        bean.remove("owner_phone");
        bean.remove("playback");
        Map<String, Object> owner = store.userByPhone(room.get("owner_phone").getAsString());
        bean.addProperty("owner_id", owner == null ? "0" : (String) owner.get("uid"));
        if (owner != null) {
            bean.addProperty("username", (String) owner.get("nickname"));
            bean.addProperty("icon", (String) owner.get("avatar"));
        }
        Set<String> applicants = rooms.applicants(room.get("id").getAsString());
        bean.addProperty("apply", user != null && applicants.contains((String) user.get("uid")) ? 1 : 0);
        bean.addProperty("apply_num", String.valueOf(applicants.size()));
        for (String key : new String[] {"room_uuid", "room_archive_id"}) {
            if (!bean.has(key)) {
                bean.addProperty(key, "");
            }
        }
        return bean;
    }

    /** token, page (from 1): the rooms, ten to a page, live ones first, then upcoming, then ended. */
    private static Object list(Request r) {
        Rooms rooms = rooms(r);
        Map<String, Object> user = r.user();
        List<JsonObject> sorted = new ArrayList<>(rooms.rooms);
        sorted.sort((a, b) -> Integer.compare(order(a), order(b)));
        int page = r.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        List<JsonObject> answer = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(sorted.size(), page * PAGE_SIZE); i++) {
            answer.add(bean(rooms, sorted.get(i), user, r.store()));
        }
        return Reply.of(OK, "", answer);
    }

    private static int order(JsonObject room) {
        int status = room.get("status").getAsInt();
        return status == 2 ? 0 : status == 1 ? 1 : 2;
    }

    /** token, room_id: one room. */
    private static Object info(Request r) {
        Rooms rooms = rooms(r);
        JsonObject room = rooms.room(r.param("room_id"));
        if (room == null) {
            return Reply.of(404, "语音房不存在", null);
        }
        return Reply.of(OK, "", bean(rooms, room, r.user(), r.store()));
    }

    /** token, room_id: signs the user up (预约) for an upcoming room. */
    private static Object apply(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.of(444, "登录已失效，请重新登录", null);
        }
        Rooms rooms = rooms(r);
        JsonObject room = rooms.room(r.param("room_id"));
        if (room == null) {
            return Reply.of(404, "语音房不存在", null);
        }
        if (room.get("status").getAsInt() != 1) {
            return Reply.of(400, "该语音房已开播或已结束", null);
        }
        Set<String> applicants = rooms.applicants(room.get("id").getAsString());
        if (!applicants.add((String) user.get("uid"))) {
            return Reply.of(400, "已预约", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("apply", 1);
        return Reply.of(OK, "预约成功", data);
    }

    /** token, room_id: the host opens the room: it gets its NERoom (uuid and archive id) and goes live. */
    private static Object create(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.of(444, "登录已失效，请重新登录", null);
        }
        Rooms rooms = rooms(r);
        JsonObject room = rooms.room(r.param("room_id"));
        if (room == null) {
            return Reply.of(404, "语音房不存在", null);
        }
        if (!room.get("owner_phone").getAsString().equals(user.get("phone"))) {
            return Reply.of(403, "只有房主可以开播", null);
        }
        if (room.get("status").getAsInt() == 3) {
            return Reply.of(400, "该语音房已结束", null);
        }
        if (!room.has("room_uuid") || room.get("room_uuid").getAsString().isEmpty()) {
            room.addProperty("room_uuid", "neroom-" + room.get("id").getAsString());
            room.addProperty("room_archive_id", String.valueOf(++rooms.nextArchiveId));
        }
        room.addProperty("status", 2);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("room_archive_id", room.get("room_archive_id").getAsString());
        data.put("room_uuid", room.get("room_uuid").getAsString());
        return Reply.of(OK, "开播成功", data);
    }

    /** token, room_id: the recording of an ended room that was recorded. */
    private static Object recordInfo(Request r) {
        Rooms rooms = rooms(r);
        JsonObject room = rooms.room(r.param("room_id"));
        if (room == null) {
            return Reply.of(404, "语音房不存在", null);
        }
        if (!room.has("playback") || room.get("record").getAsInt() != 1) {
            return Reply.of(404, "暂无回放", null);
        }
        JsonObject info = room.getAsJsonObject("playback").deepCopy();
        info.addProperty("name", room.get("name").getAsString());
        info.addProperty("poster", room.get("poster").getAsString());
        return Reply.of(OK, "", info);
    }

    /** type: the app's images of one kind (n_e_room: the voice-room entrance icons). */
    private static Object images(Request r) {
        JsonObject images = rooms(r).file.getAsJsonObject("images");
        JsonElement kind = images.get(r.param("type"));
        if (kind == null) {
            return Reply.of(404, "no images of type " + r.param("type"), null);
        }
        return Reply.of(OK, "", kind);
    }
}
