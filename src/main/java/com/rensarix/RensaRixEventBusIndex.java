/*
 * Maps subscriber classes to the EventBus handler methods they declare, built once in a static
 * block. EventBus can then look up each class's handlers in this table instead of scanning the
 * class by reflection. getSubscriberInfo returns the entry registered for exactly the given class.
 * It returns null for any class not listed, which tells the bus this index has nothing for it.
 * Adding or renaming a subscriber method means editing the matching entry here by hand.
 */
package com.rensarix;

import com.rensarix.domain.eventbus.CommentEvent;
import com.rensarix.domain.eventbus.ToCouresePageEvent;
import com.rensarix.domain.eventbus.VideoOnclickEvent;
import com.rensarix.ui.activity.MainActivity;
import com.rensarix.ui.activity.college.CollegeDesFragment;
import com.rensarix.ui.activity.home.CourseDetailActivity;
import com.rensarix.ui.activity.live.LiveDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class RensaRixEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to also check the superclass. Each SubscriberMethodInfo
        // pairs a method name with its event type, and the name must match a method on the class
        // because it is resolved by name at runtime.
        putIndex(new SimpleSubscriberInfo(LiveDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoOnclickEvent", VideoOnclickEvent.class),
        }));

        // The handler method is registered under the name ToCouresePageEvent, the same as its
        // event class, so the method on MainActivity must carry exactly that name.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ToCouresePageEvent", ToCouresePageEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(CourseDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoOnclickEvent", VideoOnclickEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(CollegeDesFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCommentEvent", CommentEvent.class),
        }));

    }

    /**
     * Keyed by subscriber class, so a second entry for the same class would replace the first
     * rather than merge with it.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Uses an exact-class map lookup, so a subclass of a listed class gets null here unless it
        // has its own entry.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
