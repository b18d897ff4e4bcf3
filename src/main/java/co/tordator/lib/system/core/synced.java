/*
 * Holds named lock objects in a concurrent map so threads can coordinate by key. setSyncTask
 * registers a lock under a key. wait(key) blocks on that key's lock until notify(key) wakes every
 * waiter, and finishSyncTask drops the entry.
 */
package co.tordator.lib.system.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class synced {
    public static synced synced = null;
    Context ctx = null;
    Map<String, Object> syncObjectArr = new ConcurrentHashMap<String, Object>();

    public synced(Context activityObj){
        this.ctx = activityObj;
    }



    public static synced singleton(Context activityObj){
        if(synced==null) {
            synced = new synced(activityObj);
        }
        return synced;
    }



    public void setSyncTask(String key){
        // Replaces any lock already under key, so threads waiting on the old object are not woken
        // by notify(key) on the new one.
        this.syncObjectArr.put(key, new Object());
    }



    public Object getSyncTask(String key){
        return this.syncObjectArr.get(key);
    }



    public boolean isSyncTask(String key){
        return this.syncObjectArr.containsKey(key);
    }



    /**
     * Overloads Object.wait by its String parameter; it returns after notify(key) or when the
     * thread is interrupted.
     */
    public void wait(String key){
        Object lock = this.syncObjectArr.get(key);
        try {
            synchronized (lock) {
                lock.wait();
            }
        } catch (InterruptedException e) {
            // interrupted: stop waiting
        }
    }



    public void notify(String key){
        Object lock = this.syncObjectArr.get(key);
        synchronized (lock) {
            lock.notifyAll();
        }
    }



    public void finishSyncTask(String key){
        this.syncObjectArr.remove(key);
    }



    /**
     * The next singleton() call then starts with an empty lock map.
     */
    public void do_cleanup(){
        this.synced = null;
    }
}
