/*
 * A simple in-process event bus. Handlers are added to the shared handlers list, and dispatch
 * hands each Event to every registered handler in turn. Events carry a string tag and an argument
 * array. The abstract AppBarEventHandler reacts only to "AppBar" events, and uses the first
 * argument to expand or collapse the owning page's app bar.
 */
package app.util;

import com.google.android.material.appbar.AppBarLayout;
import com.velrinor.fakelocation.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 内部数据总线 */
public final class EventBus {

    /** 事件处理接口 */
    public interface EventHandler {
        void handle(Event event);
    }

    public static final List<EventHandler> handlers = Collections.synchronizedList(new ArrayList<>());

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    /** 派发事件 */
    public static void dispatch(Event event) {
        // Each handler runs inside its own try, so a handler that throws is only logged and the
        // rest still receive the event.
        for (EventHandler handler : handlers) {
            try {
                handler.handle(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 统一的事件类型 */
    public static final class Event {
        public String tag;
        public Object[] args;

        /**
         * Leaves tag null, so AppBarEventHandler never matches an event built this way.
         */
        public Event() {
        }

        public Event(Object... args) {
            this.tag = "AppBar";
            this.args = args;
        }
    }

    /** 应用栏事件 */
    public static abstract class AppBarEventHandler implements EventHandler {
        public final String tag;

        public AppBarEventHandler() {
            tag = "AppBar";
        }

        @Override
        public final void handle(Event event) {
            // Events with a different tag, or a null tag, are ignored here because the comparison
            // is made on this handler's own non-null tag.
            if (!tag.equals(event.tag)) {
                return;
            }

            AppBarLayout appBar = getOwner().appBarLayout;
            if (appBar != null) {
                // The first argument must be a Boolean: true expands the bar, false collapses it.
                // Missing or wrongly typed args throw, and dispatch catches and logs the error.
                appBar.setExpanded((Boolean) event.args[0]);
            }
        }

        /** 获得 AppBar 的所属页面 */
        public abstract MainActivity getOwner();
    }
}
