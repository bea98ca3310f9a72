/*
 * Resolves ad placement ids to OfferPool objects by checking a first cache, then a second cache,
 * then a third store, and uses a config-built fallback when time runs out. loadAd builds an
 * id-to-name map. loadAds runs fetchAds on the Bolts background executor while the caller blocks
 * on a latch: category "15" waits without limit, and every other category waits for a configured
 * timeout. The shared pendingKeys vector holds a request's key while its caller still accepts
 * results. Each background step writes into the result map only while that key is present, so
 * after a timeout the caller's map stops changing. Error codes gathered by the network step are
 * copied onto pools just before returning.
 */
package org.galvalor.stark.core.loader;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.ad.model.OfferPool;
import org.galvalor.stark.core.strategy.AssetStrategyCache;
import org.galvalor.stark.core.strategy.ConfigStrategyCache;
import org.galvalor.stark.core.strategy.DbStrategyCache;
import org.galvalor.stark.core.strategy.MemoryStrategyCache;
import org.galvalor.stark.core.strategy.StrategyException;
import org.galvalor.stark.core.strategy.StrategyFetcher;
import org.galvalor.stark.core.ad.util.JsonUtils;

/**
 * 加载策略：依次查询各级缓存，必要时从网络拉取
 */
public class AdLoader2 {

    /**
     * Lazily created by getInstance and shared by all callers.
     */
    private static AdLoader2 instance;
    /**
     * The lookups use dbStore first, diskStore second and memoryStore last; the constructor shows
     * which cache singleton each field holds.
     */
    private StrategyFetcher memoryStore;
    private StrategyFetcher diskStore;
    private StrategyFetcher dbStore;
    private ConfigStrategyCache fetcher;
    /**
     * Keys of requests whose caller is still waiting. Background steps check membership before
     * writing into the result map, and both the caller and fetchAds may remove the key.
     */
    private Vector<String> pendingKeys;

    /**
     * memoryStore gets the AssetStrategyCache singleton, diskStore the DbStrategyCache and dbStore
     * the MemoryStrategyCache. The query methods pick a store by field name, so changing an
     * assignment changes the lookup order.
     */
    private AdLoader2() {
        memoryStore = AssetStrategyCache.getInstance();
        diskStore = DbStrategyCache.getInstance();
        dbStore = MemoryStrategyCache.getInstance();
        fetcher = ConfigStrategyCache.getInstance();
        pendingKeys = new Vector<>();
    }

    public static AdLoader2 getInstance() {
        // The null check is repeated inside the class lock so that two threads racing here build
        // only one instance.
        if (instance == null) {
            synchronized (AdLoader2.class) {
                if (instance == null) {
                    instance = new AdLoader2();
                }
            }
        }
        return instance;

    }

    public OfferPool loadAd(Context context, String pid, String name) {
        // Uses default category "5" and then delegates with an empty openID and autoLoad set to
        // true.
        return loadAd(context, "5", pid, name);
    }

    public OfferPool loadAd(Context context, String category, String pid, String name) {
        return loadAd(context, category, pid, "", name, true);
    }

    /**
     * Wraps the single pid in a one-entry map and unwraps its pool. It returns null when loadAds
     * returns null, which only happens for a null context.
     */
    public OfferPool loadAd(Context context, String catagory, String pid, String openID, String name, boolean autoLoad) {
        Map<String, String> params = new HashMap<>();
        params.put(pid, name);
        Map<String, OfferPool> offerPoolMap = loadAds(context, catagory, params, openID, autoLoad);
        if (offerPoolMap != null && offerPoolMap.containsKey(pid)) {
            return offerPoolMap.get(pid);
        }
        return null;
    }

    public OfferPool loadAd(Context context, String placementId, String name, boolean isCategory) {
        // Category "15" selects the smart path with no timeout. The name argument fills the openID
        // slot, so a non-empty name becomes the request key, while the name slot gets an empty
        // string and isCategory becomes autoLoad.
        return loadAd(context, "15", placementId, name, "", isCategory);
    }

    /**
     * 获取缓存中OfferPool 是否存在
     */
    public boolean hasCache(Context context, String category, String pid) {
        // Removes the placement from dbStore and diskStore. Both results are stored before being
        // combined, so both removals always run, and the method returns true if either one
        // reported a removal.
        boolean remove = dbStore.removeStrategy(context, category, pid);
        boolean remove1 = diskStore.removeStrategy(context, category, pid);
        return remove || remove1;
    }

    private Map<String, OfferPool> loadAds(final Context context, final String category, final Map<String, String> ids, final String filter, final boolean extras) {
        final boolean isSmart = "15".equals(category);
        long start = System.currentTimeMillis();
        // Gives up before registering a key or starting any background work.
        if (context == null || ids == null || ids.size() == 0) {
            return null;
        }

        // Every requested id starts out as null so that fillMissing can later tell which ids no
        // step filled.
        Map<String, OfferPool> offerPoll = new HashMap<>();
        for (String id : ids.keySet()) {
            offerPoll.put(id, null);
        }

        // A non-empty openID is reused as the request key; otherwise a fresh random UUID is used.
        final String uuid = TextUtils.isEmpty(filter) ? DeviceInfo.newUuid() : filter;

        final Map<String, OfferPool> target = offerPoll;
        // queryNetwork fills this on the background thread. It is read only after the wait ends.
        final Map<String, StrategyException> errorCodes = new HashMap<>(offerPoll.size());
        final CountDownLatch latch = new CountDownLatch(1);
        // The key is registered before the task starts so that the first background writes are
        // accepted.
        pendingKeys.add(uuid);

        Task.call(new Callable<Void>() {

            @Override
            public Void call() {
                fetchAds(context, uuid, ids, target, errorCodes, isSmart, extras);
                // The latch is released only after fetchAds returns, so a count of zero means
                // every lookup step has finished.
                latch.countDown();
                return null;
            }

        }, Task.BACKGROUND_EXECUTOR);

        if (!isSmart) {
            long timeout = StarkConfigHelper.getAdShowTimeoutMs();
            try {
                latch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ie) {
                // ignore
            }

            // Removing the key before the map is inspected stops any further background writes
            // into it.
            pendingKeys.remove(uuid);

            // A nonzero count means the timeout passed or the wait was interrupted, so
            // placeholders are filled in for whatever is still null.
            if (latch.getCount() != 0) {

                fillMissing(context, ids, offerPoll, uuid);
                applyErrorCodes(offerPoll, errorCodes);

                return offerPoll;
            }
        }

        // This is reached on the smart path, or after a non-smart wait that finished; in the
        // second case the await returns immediately.
        try {
            latch.await();
        } catch (InterruptedException ie) {
            // ignore
        }
        pendingKeys.remove(uuid);

        applyErrorCodes(offerPoll, errorCodes);
        return offerPoll;

    }

    /**
     * Runs the cache lookups and then, if needed, the network step. Example: with ids {A,B}, if
     * dbStore returns a ready A and diskStore returns a not-ready B, then resolved=[A], B sits in
     * the not-ready list and the not-found list is empty. Since 1 is not equal to 2, B is sent to
     * the network step when needRefresh is true.
     */
    private void fetchAds(final Context context, final String uuid, Map<String, String> ids, Map<String, OfferPool> target, Map<String, StrategyException> errors,
                          boolean isSmart, boolean needRefresh) {
        List<String> keys = new ArrayList<>();
        Set<Map.Entry<String, String>> entries = ids.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            keys.add(entry.getKey());
        }
        final String[] pids = keys.toArray(new String[0]);
        List<String> unresolved = JsonUtils.asArrayList(pids);
        List<String> resolved = new ArrayList<>(pids.length);
        ArrayList<String> missing = new ArrayList<>(pids.length);
        // The two lookups take the not-found list in their missing slot and the not-ready list in
        // their unresolved slot. As a result, unresolved here ends up holding the pids no cache
        // returned, and missing holds the pids that were returned but not ready.
        queryPrimary(context, isSmart, pids, uuid, target, unresolved, resolved, missing);
        querySecondary(context, isSmart, uuid, target, unresolved, resolved, missing);
        // Every pid came back ready from a cache, so the not-found list is empty and only pools
        // whose fallback marks a stopped unit are refreshed.
        if (resolved.size() == pids.length) {
            refreshExpired(context, ids, isSmart, uuid, target, unresolved);
            return;
        }
        // With autoLoad off, only the pids that were not found get status "2" placeholders with
        // fallback "3208". The loop stops at the first pid after the request key has been dropped.
        if (!needRefresh) {
            for (String id : unresolved) {
                OfferPool offerPool = new OfferPool(id);
                offerPool.setName(uuid);
                offerPool.setStatus("2");
                offerPool.fallback = new StrategyException("3208");
                if (pendingKeys.contains(uuid)) {
                    target.put(id, offerPool);
                } else {
                    return;
                }
            }
            return;
        }
        queryNetwork(context, isSmart, uuid, target, unresolved, missing, errors);
        // refreshExpired runs only if the caller is still waiting. Removing the key here makes the
        // caller's later removal a no-op.
        if (pendingKeys.contains(uuid)) {
            refreshExpired(context, ids, isSmart, uuid, target, unresolved);
            pendingKeys.remove(uuid);
        }
    }

    /**
     * Runs after a timeout, once the background writes have stopped. First it collects the ids
     * that are still null and marks open or closed pools that are not ready.
     */
    private void fillMissing(Context context, Map<String, String> ids, Map<String, OfferPool> target, String uuid) {
        Map<String, String> missing = new HashMap<>();
        for (Map.Entry<String, OfferPool> e : target.entrySet()) {
            OfferPool offerPool = e.getValue();
            if (offerPool == null) {
                missing.put(e.getKey(), ids.get(e.getKey()));
                continue;
            }

            if ((offerPool.isOpen() || offerPool.isClosed()) && !offerPool.isReady(false)) {
                offerPool.fallback = new StrategyException("3206");
            }
        }

        if (missing.size() == 0) {
            return;
        }

        // The config fetcher builds pools for the ids no step filled.
        target.putAll(fetcher.buildStrategies(context, uuid, missing));

        // put on a key that is already present is not a structural change to the HashMap, so
        // replacing values while iterating is allowed. Each id that was missing ends with fallback
        // "3206": it either gets a new status "0" pool or keeps the built pool, with the fallback
        // set either way.
        for (Map.Entry<String, OfferPool> e : target.entrySet()) {
            OfferPool offerPool = e.getValue();
            if (offerPool == null) {
                offerPool = new OfferPool(e.getKey());
                offerPool.setName(uuid);
                offerPool.setStatus("0");
                offerPool.fallback = new StrategyException("3206");
                target.put(e.getKey(), offerPool);
            } else if (missing.containsKey(e.getKey())) {
                offerPool.fallback = new StrategyException("3206");
            }
        }
    }

    /**
     * Runs after fillMissing, so a network exception replaces any "3206" fallback set there. Ids
     * that have no pool in target are skipped.
     */
    private void applyErrorCodes(Map<String, OfferPool> target, Map<String, StrategyException> errors) {
        if (errors == null || errors.size() == 0 || target == null || target.size() == 0) {
            return;
        }

        for (Map.Entry<String, StrategyException> e : errors.entrySet()) {
            String placementId = e.getKey();
            StrategyException fallback = e.getValue();
            if (TextUtils.isEmpty(placementId) || fallback == null) {
                continue;
            }

            OfferPool offerPool = target.get(placementId);
            if (offerPool != null) {
                offerPool.fallback = fallback;
            }
        }
    }

    /**
     * 第一种逻辑：查找是否有内存缓存
     */
    private void queryPrimary(Context context, boolean isSmart, String[] pids, String uuid, Map<String, OfferPool> target, List<String> missing, List<String> resolved, List<String> unresolved) {
        // A StrategyException is treated like an empty result, which leaves every pid for the next
        // step. The smart path calls getStrategies and the other path calls fetchStrategies.
        Map<String, OfferPool> offerPools = null;
        try {
            if (isSmart) {
                offerPools = dbStore.getStrategies(context, uuid, pids);
            } else {
                offerPools = dbStore.fetchStrategies(context, uuid, pids);
            }
        } catch (StrategyException e) {
            offerPools = null;
        }

        if (offerPools == null || offerPools.size() == 0) {
            return;
        }

        for (String pid : pids) {
            OfferPool offerPool = offerPools.get(pid);
            if (offerPool == null) {
                continue;
            }

            // Found pids leave the not-found list whether or not they are ready.
            missing.remove(pid);

            if (offerPool.isReady(isSmart)) {
                resolved.add(pid);
            } else {
                unresolved.add(pid);
            }
        }

        // Every returned pool, ready or not, goes into target, but only while the caller still
        // waits.
        if (pendingKeys.contains(uuid)) {
            target.putAll(offerPools);
        }
    }

    /**
     * 第二步：从磁盘缓存中拉取
     */
    private void querySecondary(Context context, boolean isSmart, String uuid, Map<String, OfferPool> target, List<String> missing, List<String> resolved, List<String> unresolved) {
        // Only the pids the first lookup did not return are asked for here.
        String[] pids = missing.toArray(new String[0]);
        Map<String, OfferPool> offerPools = null;

        try {
            if (isSmart) {
                offerPools = diskStore.getStrategies(context, uuid, pids);
            } else {
                offerPools = diskStore.fetchStrategies(context, uuid, pids);
            }
        } catch (StrategyException e) {
            offerPools = null;
        }

        if (offerPools == null || offerPools.size() == 0) {
            return;
        }

        for (String pid : pids) {
            OfferPool offerPool = offerPools.get(pid);
            if (null != offerPool) {
                missing.remove(pid);
                if (offerPool.isReady(isSmart)) {
                    resolved.add(pid);
                } else {
                    unresolved.add(pid);
                }
                // Each pool found here is written back into dbStore so that a later request finds
                // it in the first lookup.
                if (isSmart) {
                    dbStore.onStrategyUpdated(context, pid, offerPool);
                } else {
                    dbStore.onStrategyLoaded(context, pid, offerPool);
                }
            }
        }

        if (pendingKeys.contains(uuid)) {
            target.putAll(offerPools);
        }
    }

    /**
     * 第三步：加载缓存失败 从网络拉取广告信息
     */
    private void queryNetwork(Context context, boolean isSmart, String uuid, Map<String, OfferPool> target, List<String> missing, List<String> unresolved, Map<String, StrategyException> errors) {
        // Requests both the pids that were not found and the pids that were not ready, in one
        // call.
        List<String> all = new ArrayList<>();
        all.addAll(missing);
        all.addAll(unresolved);
        String[] pids = all.toArray(new String[0]);

        StrategyException e = null;
        Map<String, OfferPool> offerPool = null;

        try {
            if (isSmart) {
                offerPool = memoryStore.getStrategies(context, uuid, pids);
            } else {
                offerPool = memoryStore.fetchStrategies(context, uuid, pids);
            }
        } catch (StrategyException se) {
            e = se;
        }

        // On failure, every requested pid gets the exception as its error code for
        // applyErrorCodes.
        if (e != null) {
            for (String pid : pids) {
                errors.put(pid, e);
            }

            // Only the smart path gets placeholder pools for the not-found pids. The non-smart
            // path leaves target unchanged here and relies on fillMissing and applyErrorCodes.
            if (isSmart) {
                offerPool = new HashMap<>();
                for (String pid : missing) {
                    OfferPool op = new OfferPool(pid);
                    op.fallback = e;
                    offerPool.put(pid, op);
                }
            }
        } else if (offerPool == null || offerPool.size() == 0) {
            missing.clear();
            for (String pid : unresolved) {
                target.remove(pid);
            }
            unresolved.clear();

            if (offerPool == null) {
                offerPool = new HashMap<>();
            }

            for (String pid : pids) {
                OfferPool op = new OfferPool(pid);
                op.fallback = new StrategyException("3202");
                offerPool.put(pid, op);
            }

            // Both caches are notified with null when the result is empty.
            if (isSmart) {
                dbStore.onStrategiesUpdated(context, null);
                diskStore.onStrategiesUpdated(context, null);
            } else {
                dbStore.onStrategiesLoaded(context, null);
                diskStore.onStrategiesLoaded(context, null);
            }

        } else {
            // On success the lists are cleared and the result is stored in both caches before it
            // is published to target.
            missing.clear();
            unresolved.clear();

            if (isSmart) {
                dbStore.onStrategiesUpdated(context, offerPool);
                diskStore.onStrategiesUpdated(context, offerPool);
            } else {
                dbStore.onStrategiesLoaded(context, offerPool);
                diskStore.onStrategiesLoaded(context, offerPool);
            }
        }

        if (pendingKeys.contains(uuid) && offerPool != null) {
            target.putAll(offerPool);
        }
    }

    /**
     * 刷新过期缓存
     */
    private void refreshExpired(Context context, Map<String, String> ids, boolean isSmart, String uuid, Map<String, OfferPool> target, List<String> unresolved) {
        // Skipped on the smart path. Otherwise it gathers the not-found pids and every pool whose
        // fallback reports a stopped unit, and rebuilds them through the config fetcher.
        if (isSmart || target == null) {
            return;
        }

        Map<String, String> refresh = new HashMap<>();
        boolean empty = unresolved.size() == 0;

        if (!empty) {
            for (String pid : unresolved) {
                if (!TextUtils.isEmpty(pid)) {
                    refresh.put(pid, ids.get(pid));
                }
            }
        }

        List<String> updates = null;

        if (!target.isEmpty()) {
            updates = new ArrayList<>();

            for (Map.Entry<String, OfferPool> e : target.entrySet()) {
                OfferPool offerPool = e.getValue();
                if (offerPool != null && offerPool.fallback != null && offerPool.fallback.isUnitJitStopped()) {
                    String pid = offerPool.getPlacementId();
                    updates.add(pid);
                    refresh.put(pid, ids.get(pid));
                }
            }
        }

        // This is called even when refresh is empty; a null result leaves target unchanged.
        Map<String, OfferPool> refreshed = fetcher.buildStrategies(context, uuid, refresh);

        if (refreshed == null) {
            return;
        }

        // Each rebuilt stopped pool gets fallback "3009" unless it already has one, and its old
        // pool is removed. The removal happens even when the key is no longer pending, and in that
        // case the rebuilt pool is not put back.
        if (updates != null && !updates.isEmpty()) {
            for (String pid : updates) {
                OfferPool offerPool = refreshed.get(pid);
                if (null != offerPool) {
                    if (null == offerPool.fallback) {
                        offerPool.fallback = new StrategyException("3009");
                    }
                    target.remove(pid);
                }
            }
        }

        if (pendingKeys.contains(uuid)) {
            target.putAll(refreshed);
        }
    }
}
