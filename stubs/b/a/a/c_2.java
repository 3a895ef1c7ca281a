package b.a.a;

import de.greenrobot.event.EventBus;

/**
 * Stand-in under the name the app uses for its event bus: hands on to greenrobot's EventBus
 * (subscribers receive events in their onEvent* methods, e.g. onEventMainThread).
 */
public final class c_2 {
    private static final c_2 DEFAULT = new c_2();

    /** The default bus. */
    public static c_2 a() {
        return DEFAULT;
    }

    /** Registers a subscriber. */
    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** Whether the subscriber is registered. */
    public boolean b(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /** Unregisters a subscriber. */
    public void c(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** Posts an event to the subscribers. */
    public void d(Object event) {
        EventBus.getDefault().post(event);
    }
}
