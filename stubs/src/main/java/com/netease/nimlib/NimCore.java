// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib;

import android.content.Context;
import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTagsInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.session.IMMessageImpl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The stand-in IM client and its in-process "server": one logged-in account at a time, the
 * conversations of every account and the chat rooms. Every call answers at once on the caller's
 * thread. A private message is kept for its sender and for its recipient, where it counts as
 * unread; it reaches the observers at once when the recipient is the logged-in account, else at
 * the recipient's next login. Messages and member changes sent into a room are handed back to the
 * room's observers. The users' profiles are the ones the app's server registers (setUserDirectory).
 */
public final class NimCore {
    /** Entering a room or sending into it without an IM login. */
    public static final int CODE_UNLOGIN = 1000;
    /** The room was not entered, or does not exist. */
    public static final int CODE_NOT_IN_ROOM = 13002;
    /** Account or token missing. */
    public static final int CODE_BAD_LOGIN = 302;

    private static final NimCore INSTANCE = new NimCore();

    public static NimCore get() {
        return INSTANCE;
    }

    private Context context;
    private SDKOptions options;
    private boolean initialized;
    /**
     * The flag is only stored and read back. Whatever it says, nothing here shows a status-bar
     * notification, while the NIM SDK's toggle turns its message notifications on and off.
     */
    private boolean notificationOn = true;
    private LoginInfo loginInfo;
    private StatusCode status = StatusCode.UNLOGIN;
    private final Map<String, List<Observer<?>>> observers = new HashMap<>();
    /**
     * The list is only recorded: sendMessage never looks at it, so a blacklisted account's
     * messages still arrive. The NIM service stops delivering messages from an account on the
     * black list.
     */
    private final Set<String> blackList = new HashSet<>();
    private final Map<String, Mailbox> mailboxes = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private Function<String, NimUserInfo> userDirectory = account -> null;

    private NimCore() {
    }

    // ---- client ----

    public void init(Context context, LoginInfo info, SDKOptions options) {
        config(context, info, options);
        initSDK();
    }

    public void config(Context context, LoginInfo info, SDKOptions options) {
        this.context = context == null ? null : context.getApplicationContext();
        this.options = options == null ? new SDKOptions() : options;
        if (info != null && info.valid()) {
            login(info);
        }
    }

    public void initSDK() {
        initialized = true;
        notifyObservers("init", Boolean.TRUE);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public SDKOptions options() {
        return options;
    }

    public Context context() {
        return context;
    }

    public void setNotificationOn(boolean on) {
        notificationOn = on;
    }

    public boolean isNotificationOn() {
        return notificationOn;
    }

    public StatusCode status() {
        return status;
    }

    public String account() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return (T) service;
    }

    // ---- observers ----

    private void observe(String kind, Observer<?> observer, boolean register) {
        List<Observer<?>> list = observers.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(kind, list);
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
            if (kind.equals("init") && initialized) {
                notifyOne(observer, Boolean.TRUE);
            }
        } else {
            list.remove(observer);
        }
    }

    private void notifyObservers(String kind, Object event) {
        List<Observer<?>> list = observers.get(kind);
        if (list == null) {
            return;
        }
        for (Observer<?> observer : new ArrayList<>(list)) {
            notifyOne(observer, event);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void notifyOne(Observer observer, Object event) {
        observer.onEvent(event);
    }

    private void setStatus(StatusCode code) {
        status = code;
        notifyObservers("status", code);
    }

    // ---- users ----

    /** Where the IM service finds the users' profiles: the app's server registers them. */
    public void setUserDirectory(Function<String, NimUserInfo> directory) {
        userDirectory = directory;
    }

    /** The profile of account, or null when none is registered. */
    public NimUserInfo userInfo(String account) {
        return account == null ? null : userDirectory.apply(account);
    }

    // ---- login ----

    private NimFuture<LoginInfo> login(LoginInfo info) {
        // No server checks the token here: any LoginInfo that valid() accepts logs in. The NIM
        // SDK's login fails when its server rejects the token.
        if (info == null || !info.valid()) {
            setStatus(StatusCode.PWD_ERROR);
            return NimFuture.failure(CODE_BAD_LOGIN);
        }
        if (loginInfo != null && !loginInfo.getAccount().equals(info.getAccount())) {
            for (Room room : rooms.values()) {
                room.leave(account());
            }
        }
        loginInfo = info;
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        // what came while the account was away arrives now
        Mailbox box = mailbox(info.getAccount());
        if (!box.undelivered.isEmpty()) {
            List<IMMessage> arrived = new ArrayList<>(box.undelivered);
            box.undelivered.clear();
            notifyObservers("receive", arrived);
            notifyObservers("recent", new ArrayList<RecentContact>(box.contacts.values()));
        }
        return NimFuture.success(info);
    }

    private void logout() {
        for (Room room : rooms.values()) {
            room.leave(account());
        }
        loginInfo = null;
        setStatus(StatusCode.UNLOGIN);
    }

    // ---- P2P messages ----

    private static final class Contact implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        IMMessage last;
        int unread;

        Contact(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override public String getContactId() { return contactId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public String getFromAccount() { return last.getFromAccount(); }
        @Override public MsgTypeEnum getMsgType() { return last.getMsgType(); }
        @Override public com.netease.nimlib.sdk.msg.attachment.MsgAttachment getAttachment() { return last.getAttachment(); }
        @Override public String getContent() { return last.getContent(); }
        @Override public long getTime() { return last.getTime(); }
        @Override public int getUnreadCount() { return unread; }
    }

    /** What the service keeps for one account: its conversations, their messages, and those not yet delivered. */
    private static final class Mailbox {
        final Map<String, Contact> contacts = new LinkedHashMap<>();
        final List<IMMessage> messages = new ArrayList<>();
        final List<IMMessage> undelivered = new ArrayList<>();
    }

    private Mailbox mailbox(String account) {
        return mailboxes.computeIfAbsent(account, a -> new Mailbox());
    }

    /** The logged-in account's mailbox; an empty one when nobody is logged in. */
    private Mailbox mine() {
        return account() == null ? new Mailbox() : mailbox(account());
    }

    private NimFuture<Void> sendMessage(IMMessage message) {
        if (status != StatusCode.LOGINED) {
            return NimFuture.failure(CODE_UNLOGIN);
        }
        String me = account();
        String to = message.getSessionId();
        ((IMMessageImpl) message).setTime(System.currentTimeMillis());
        if (!me.equals(to)) {
            mailbox(me).messages.add(message);
            record(me, to, message, false);
        }
        // the recipient has it in the conversation with the sender
        IMMessage received = me.equals(to) ? message : ((IMMessageImpl) message).received();
        mailbox(to).messages.add(received);
        record(to, me, received, true);
        if (to.equals(account())) {
            notifyObservers("receive", Collections.singletonList(received));
        } else {
            mailbox(to).undelivered.add(received);
        }
        return NimFuture.success(null);
    }

    private void record(String owner, String contactId, IMMessage message, boolean unread) {
        Map<String, Contact> contacts = mailbox(owner).contacts;
        Contact contact = contacts.get(contactId);
        if (contact == null) {
            contact = new Contact(contactId, message.getSessionType());
            contacts.put(contactId, contact);
        }
        contact.last = message;
        if (unread) {
            contact.unread++;
        }
        if (owner.equals(account())) {
            notifyObservers("recent", Collections.singletonList((RecentContact) contact));
        }
    }

    private int totalUnread() {
        int total = 0;
        for (Contact contact : mine().contacts.values()) {
            total += contact.unread;
        }
        return total;
    }

    private NimFuture<List<IMMessage>> history(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<IMMessage> found = new ArrayList<>();
        List<IMMessage> all = new ArrayList<>(mine().messages);
        if (old) {
            Collections.reverse(all);
        }
        for (IMMessage message : all) {
            if (!message.getSessionId().equals(anchor.getSessionId()) || message.getSessionType() != anchor.getSessionType()) continue;
            boolean inRange = old ? (anchor.getTime() <= 0 || message.getTime() < anchor.getTime()) : message.getTime() > anchor.getTime();
            if (!inRange) continue;
            found.add(message);
            if (limit > 0 && found.size() == limit) break;
        }
        if (old == asc) {
            Collections.reverse(found);
        }
        return NimFuture.success(found);
    }

    // ---- chat rooms ----

    private final class Room {
        final ChatRoomInfo info = new ChatRoomInfo();
        final LinkedHashMap<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Map<String, String> tags = new HashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();

        Room(String roomId, String creator) {
            info.setRoomId(roomId);
            info.setName(roomId);
            info.setCreator(creator);
        }

        boolean isIn(String account) {
            ChatRoomMember member = account == null ? null : members.get(account);
            return member != null && member.isOnline();
        }

        int online() {
            int count = 0;
            for (ChatRoomMember member : members.values()) {
                if (member.isOnline()) {
                    count++;
                }
            }
            return count;
        }

        void leave(String account) {
            ChatRoomMember member = account == null ? null : members.get(account);
            if (member == null || !member.isOnline()) {
                return;
            }
            member.setOnline(false);
            info.setOnlineUserCount(online());
            notification(NotificationType.ChatRoomMemberExit, member);
        }

        void notification(NotificationType type, ChatRoomMember member) {
            ChatRoomMessageImpl message = new ChatRoomMessageImpl(info.getRoomId(), MsgTypeEnum.notification, member.getAccount());
            message.setFromNick(member.getNick());
            message.setAttachment(new ChatRoomNotificationAttachment(type, member.getAccount(), member.getNick(),
                    Collections.singletonList(member.getAccount()), Collections.singletonList(member.getNick())));
            deliver(message);
        }

        /** Keeps the message and hands it to this client if it is in the room. */
        void deliver(ChatRoomMessage message) {
            history.add(message);
            if (isIn(account())) {
                notifyObservers("room.receive", Collections.singletonList(message));
            }
        }
    }

    private NimFuture<EnterChatRoomResultData> enter(EnterChatRoomData data) {
        String account = data.isIndependentMode() ? data.getAccount() : account();
        if (!data.isIndependentMode() && status != StatusCode.LOGINED) {
            return NimFuture.failure(CODE_UNLOGIN);
        }
        Room room = rooms.get(data.getRoomId());
        // The NIM service only lets clients enter rooms that were created beforehand through its
        // server API. Here an unknown room id is created on entry, and the entering account
        // becomes its creator, and so its one fixed member in fetchMembers.
        if (room == null) {
            room = new Room(data.getRoomId(), account);
            rooms.put(data.getRoomId(), room);
        }
        ChatRoomMember member = room.members.get(account);
        if (member == null) {
            member = new ChatRoomMember();
            member.setRoomId(data.getRoomId());
            member.setAccount(account);
            room.members.put(account, member);
        }
        if (data.getNick() != null) {
            member.setNick(data.getNick());
        }
        if (data.getAvatar() != null) {
            member.setAvatar(data.getAvatar());
        }
        if (data.getExtension() != null) {
            member.setExtension(data.getExtension());
        }
        if (data.getTags() != null) {
            room.tags.put(account, data.getTags());
        }
        boolean wasIn = member.isOnline();
        member.setOnline(true);
        member.setEnterTime(System.currentTimeMillis());
        room.info.setOnlineUserCount(room.online());
        if (!wasIn) {
            room.notification(NotificationType.ChatRoomMemberIn, member);
        }
        return NimFuture.success(new EnterChatRoomResultData(data.getRoomId(), room.info, member));
    }

    private Room enteredRoom(String roomId) {
        Room room = roomId == null ? null : rooms.get(roomId);
        return room != null && room.isIn(account()) ? room : null;
    }

    private NimFuture<Void> sendRoomMessage(ChatRoomMessage message) {
        Room room = enteredRoom(message.getSessionId());
        if (room == null) {
            return NimFuture.failure(CODE_NOT_IN_ROOM);
        }
        ChatRoomMember me = room.members.get(account());
        if (message instanceof ChatRoomMessageImpl) {
            ChatRoomMessageImpl impl = (ChatRoomMessageImpl) message;
            impl.setFromAccount(me.getAccount());
            impl.setFromNick(me.getNick());
            impl.setTime(System.currentTimeMillis());
            impl.setChatRoomMessageExtension(new ChatRoomMessageExtension(me.getNick(), me.getAvatar(), me.getExtension()));
            if (impl.getAttachment() instanceof FileAttachment) {
                FileAttachment file = (FileAttachment) impl.getAttachment();
                // Progress jumps straight to the whole size and the status to transferred, since
                // no file is uploaded. The NIM SDK reports progress while it uploads.
                notifyObservers("room.progress", new AttachmentProgress(impl.getUuid(), file.getSize(), file.getSize()));
                impl.setAttachStatus(AttachStatusEnum.transferred);
                notifyObservers("room.status", impl);
            }
        }
        List<String> to = message.getToAccounts();
        if (to == null || to.isEmpty() || to.contains(account())) {
            room.deliver(message);
        } else {
            room.history.add(message);
        }
        return NimFuture.success(null);
    }

    private NimFuture<List<ChatRoomMember>> fetchMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failure(CODE_NOT_IN_ROOM);
        }
        // the room's creator is its one fixed member; everyone else is a guest
        List<ChatRoomMember> result = new ArrayList<>();
        for (ChatRoomMember member : room.members.values()) {
            boolean fixed = member.getAccount().equals(room.info.getCreator());
            switch (type) {
                case NORMAL:
                    if (fixed) result.add(member);
                    break;
                case ONLINE_NORMAL:
                    if (fixed && member.isOnline()) result.add(member);
                    break;
                case GUEST_ASC:
                    if (!fixed && member.isOnline() && member.getEnterTime() > time) result.add(member);
                    break;
                case GUEST_DESC:
                    if (!fixed && member.isOnline() && (time <= 0 || member.getEnterTime() < time)) result.add(member);
                    break;
            }
        }
        if (type == MemberQueryType.GUEST_DESC) {
            Collections.reverse(result);
        }
        return NimFuture.success(result.size() > limit && limit > 0 ? new ArrayList<>(result.subList(0, limit)) : result);
    }

    private NimFuture<List<ChatRoomMessage>> roomHistory(String roomId, long startTime, int limit,
                                                     QueryDirectionEnum direction, MsgTypeEnum[] types) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failure(CODE_NOT_IN_ROOM);
        }
        List<MsgTypeEnum> typeList = types == null ? null : Arrays.asList(types);
        List<ChatRoomMessage> result = new ArrayList<>();
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<ChatRoomMessage> all = new ArrayList<>(room.history);
        if (old) {
            Collections.reverse(all);
        }
        for (ChatRoomMessage message : all) {
            if (typeList != null && !typeList.contains(message.getMsgType())) continue;
            boolean inRange = old ? (startTime <= 0 || message.getTime() < startTime) : message.getTime() > startTime;
            if (!inRange) continue;
            result.add(message);
            if (limit > 0 && result.size() == limit) break;
        }
        return NimFuture.success(result);
    }

    private NimFuture<Void> updateMyRole(String roomId, ChatRoomMemberUpdate update) {
        Room room = enteredRoom(roomId);
        if (room == null) {
            return NimFuture.failure(CODE_NOT_IN_ROOM);
        }
        ChatRoomMember me = room.members.get(account());
        if (update.getNick() != null) me.setNick(update.getNick());
        if (update.getAvatar() != null) me.setAvatar(update.getAvatar());
        if (update.getExtension() != null) me.setExtension(update.getExtension());
        return NimFuture.success(null);
    }

    // ---- services ----

    private final Map<Class<?>, Object> services = new HashMap<>();

    {
        services.put(AuthService.class, new AuthService() {
            @Override public AbortableFuture<LoginInfo> login(LoginInfo info) { return NimCore.this.login(info); }
            @Override public void logout() { NimCore.this.logout(); }
        });
        services.put(AuthServiceObserver.class, (AuthServiceObserver) (o, r) -> observe("status", o, r));
        services.put(SdkLifecycleObserver.class, (SdkLifecycleObserver) (o, r) -> observe("init", o, r));
        // Nothing here ever notifies passthrough observers, so they are registered but never
        // called. The NIM SDK passes them the passthrough notifications its server sends.
        services.put(PassthroughServiceObserve.class, (PassthroughServiceObserve) (o, r) -> observe("passthrough", o, r));
        services.put(FriendService.class, new FriendService() {
            @Override public InvocationFuture<Void> addToBlackList(String account) {
                blackList.add(account);
                return NimFuture.success(null);
            }

            @Override public InvocationFuture<Void> removeFromBlackList(String account) {
                blackList.remove(account);
                return NimFuture.success(null);
            }
        });
        services.put(MsgService.class, new MsgService() {
            // The resend flag is ignored, so a message sent again is timed anew, stored and
            // delivered once more as another copy.
            @Override public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) { return NimCore.this.sendMessage(message); }
            @Override public int getTotalUnreadCount() { return totalUnread(); }
            @Override public List<RecentContact> queryRecentContactsBlock() { return new ArrayList<>(mine().contacts.values()); }
            @Override public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
                Contact contact = mine().contacts.get(account);
                if (contact != null) contact.unread = 0;
            }
            @Override public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
                return history(anchor, direction, limit, asc);
            }
        });
        services.put(MsgServiceObserve.class, new MsgServiceObserve() {
            @Override public void observeReceiveMessage(Observer<List<IMMessage>> o, boolean r) { observe("receive", o, r); }
            @Override public void observeRecentContact(Observer<List<RecentContact>> o, boolean r) { observe("recent", o, r); }
            // Nothing here revokes a message, so revoke observers are never called. The NIM SDK
            // reports to them messages that a peer revokes.
            @Override public void observeRevokeMessage(Observer<RevokeMsgNotification> o, boolean r) { observe("revoke", o, r); }
        });
        services.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver() {
            @Override public void observeReceiveMessage(Observer<List<ChatRoomMessage>> o, boolean r) { observe("room.receive", o, r); }
            @Override public void observeMsgStatus(Observer<ChatRoomMessage> o, boolean r) { observe("room.status", o, r); }
            @Override public void observeAttachmentProgress(Observer<AttachmentProgress> o, boolean r) { observe("room.progress", o, r); }
        });
        services.put(ChatRoomService.class, new ChatRoomService() {
            // retryCount is ignored. Entering fails here only when there is no IM login outside
            // independent mode.
            @Override public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) { return enter(data); }
            @Override public void exitChatRoom(String roomId) {
                Room room = rooms.get(roomId);
                if (room != null) room.leave(account());
            }
            @Override public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
                Room room = rooms.get(roomId);
                return room == null ? NimFuture.failure(CODE_NOT_IN_ROOM) : NimFuture.success(room.info);
            }
            @Override public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) { return sendRoomMessage(message); }
            @Override public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
                return fetchMembers(roomId, type, time, limit);
            }
            @Override public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                                            QueryDirectionEnum direction, MsgTypeEnum[] types) {
                return roomHistory(roomId, startTime, limit, direction, types);
            }
            @Override public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                                   Map<String, Object> notifyExtension) {
                // needNotify and notifyExtension are ignored, so no notification reaches the room.
                // With needNotify true, the NIM service tells the room's members of the change.
                return updateMyRole(roomId, update);
            }
            @Override public InvocationFuture<Void> updateChatRoomTags(String roomId, ChatRoomTagsInfo tagsInfo) {
                Room room = enteredRoom(roomId);
                if (room == null) return NimFuture.failure(CODE_NOT_IN_ROOM);
                room.tags.put(account(), tagsInfo.getTags());
                return NimFuture.success(null);
            }
            @Override public AbortableFuture<Void> downloadAttachment(ChatRoomMessage message, boolean thumb) {
                // attachments stay in their local files, so they are at hand already
                if (!(message.getAttachment() instanceof FileAttachment)) return NimFuture.failure(CODE_NOT_IN_ROOM);
                FileAttachment file = (FileAttachment) message.getAttachment();
                notifyObservers("room.progress", new AttachmentProgress(message.getUuid(), file.getSize(), file.getSize()));
                return NimFuture.success(null);
            }
        });
    }

    /** Forgets every account, conversation, room and observer (a fresh process); the server's user profiles stay. */
    public void reset() {
        loginInfo = null;
        status = StatusCode.UNLOGIN;
        initialized = false;
        observers.clear();
        blackList.clear();
        mailboxes.clear();
        rooms.clear();
    }
}
