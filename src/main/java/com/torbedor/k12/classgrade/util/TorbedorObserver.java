/*
 * Keeps one process-wide list of listeners and broadcasts an integer event code with an optional
 * payload to them. Callers get the eagerly created instance, register an IObserver, and each later
 * notifyChange reaches every registered listener in registration order.
 */
package com.torbedor.k12.classgrade.util;

import java.util.ArrayList;
import java.util.List;

public class TorbedorObserver {

	public static final int EVENT_STOP_READ_PLAN       = 1;

	public static final int EVENT_ADJUST_READ_PLAN     = 2;

	public static final int EVENT_PUBLISH_READ_PLAN_SUCCESS     = 3;
	
	public static final int EVENT_PUBLISH_OFFLINE_READ_PLAN_SUCCESS     = 4;
	
    private static TorbedorObserver mInstance = new TorbedorObserver();

    private List<IObserver> mObservers  = new ArrayList<IObserver>();

    private TorbedorObserver() {
    }

    public static TorbedorObserver getInstance() {
        return mInstance;
    }

    public interface IObserver {
        void notifyWatcher(int event,Object obj);
    }

    public void registerObserver(IObserver ob) {
        synchronized (mObservers) {
            // Null and already present listeners are skipped, so each listener is called once per
            // event.
            if(ob!=null && !mObservers.contains(ob)){
            	mObservers.add(ob);
            }
        }
    }

    public void unRegisterObserver(IObserver ob) {
        synchronized (mObservers) {
        	mObservers.remove(ob);
        }
    }

    public void notifyChange(int event, Object obj) {
        synchronized (mObservers) {
            // Listeners run on the notifying thread while the list lock is held, so register and
            // unregister calls from other threads wait until the broadcast ends.
            for (IObserver ob : mObservers) {
                ob.notifyWatcher(event, obj);
            }
        }
    }
}
