/*
 * Process-wide hub where Watcher2 objects register for change events; notifyChange passes a type
 * code and data to every registered watcher.
 */
package com.torbedor.k12.classgrade.util;

import java.util.ArrayList;
import java.util.List;

public final class ObserverHub {

    private List<Watcher2> observers;
    /**
     * Created in the static block when the class loads, so getInstance never returns null.
     */
    private static ObserverHub instance;

    private ObserverHub() {
        observers = new ArrayList<>();
    }

    public static ObserverHub getInstance() {
        return instance;
    }

    public final void registerObserver(Watcher2 observer) {
        synchronized (observers) {
            // Null and duplicate registrations are ignored, so each watcher is called at most once
            // per notification.
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public final void unRegisterObserver(Watcher2 observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public final void notifyChange(int type, Object data) {
        synchronized (observers) {
            // Watchers run in registration order while the list lock is held.
            for (Watcher2 watcher : observers) {
                watcher.notifyWatcher(type, data);
            }
        }
    }

    public interface Watcher2 {
        void notifyWatcher(int type, Object data);
    }

    static {
        instance = new ObserverHub();
    }
}
