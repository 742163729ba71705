// Stand-in for Realm 4.x (in-memory, for the JVM host): live results, re-run after every commit to their store.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * On a Looper thread the re-run and the listener calls are posted together to that Looper, so the
 * contents change on the thread that made the results. Elsewhere they re-run within the commit and
 * no listener is called.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Handler handler;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows = Collections.emptyList();

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
        if (!async) {
            rows = query.run();
        } else if (handler == null) {
            throw new IllegalStateException("Async queries need a Looper thread.");
        } else {
            handler.post(this::reload);
        }
        query.store().register(this);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void storeChanged() {
        if (handler == null) {
            rows = query.run();
        } else {
            handler.post(this::reload);
        }
    }

    private void reload() {
        rows = query.run();
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows.iterator();
    }
}
