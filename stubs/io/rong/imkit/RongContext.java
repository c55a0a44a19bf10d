// Stand-in for RongCloud IMKit's RongContext: the kit's application context. It keeps the item
// provider of each message type (text, image and voice ones are there from the start), the
// conversation behaviour listener and the user info cache, filled from the user info provider.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates =
            new HashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider>();
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
    private final Map<String, PublicServiceProfile> publicServiceCache = new ConcurrentHashMap<String, PublicServiceProfile>();
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;

    private RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext());
            instance.registerMessageTemplate(new TextMessageItemProvider());
            instance.registerMessageTemplate(new ImageMessageItemProvider());
            instance.registerMessageTemplate(new VoiceMessageItemProvider());
        }
    }

    // null until RongIM.init has run
    public static RongContext getInstance() {
        return instance;
    }

    public synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        templates.put(tag.messageContent(), provider);
    }

    public synchronized IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public synchronized ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider provider = templates.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUserInfo = cache;
    }

    void putUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            userInfoCache.put(info.getUserId(), info);
        }
    }

    public Map<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }

    // the cached info, else the provider's answer (cached when the provider was set to cache)
    public UserInfo getUserInfoFromCache(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info != null) {
            return info;
        }
        RongIM.UserInfoProvider provider;
        boolean cache;
        synchronized (this) {
            provider = userInfoProvider;
            cache = cacheUserInfo;
        }
        info = provider == null ? null : provider.getUserInfo(userId);
        if (info != null && cache) {
            putUserInfo(info);
        }
        return info;
    }

    public PublicServiceProfile getPublicServiceInfoFromCache(String key) {
        return publicServiceCache.get(key);
    }
}
