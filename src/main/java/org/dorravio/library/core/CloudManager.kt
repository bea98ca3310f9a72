/*
 * Starts the cloud property subsystem once, wires its callbacks into the API layer, and then
 * serves value lookups, key checks and listener registrations. init stores the config, injects a
 * stream opener, a file resolver and a PropertyRegistry delegate that route into CloudHub.Store
 * and FileStorage, builds the database helper from its migrations, and hands the rest of start-up
 * to a background executor task. That task loads PropertyCache and registers broadcast receivers;
 * when the cloud is enabled it also starts a TickHandler thread and network callbacks, and it sets
 * ready last. Most getters, sendEvent and sendNameBroadcast check ready, so before it is set they
 * return defaults or drop the call. Attribute and file listeners live in maps keyed by name, with
 * "_ANY" as a wildcard key that every notification also reaches.
 */
package org.dorravio.library.core

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.HandlerThread
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import org.adoto.alarm.AlarmScheduler
import org.dorravio.api.CloudFacade
import org.dorravio.api.device.DeviceStorage
import org.dorravio.api.prop.PropertyRegistry
import org.dorravio.library.CloudConfig
import org.dorravio.library.CloudHub
import org.dorravio.library.CloudService
import org.dorravio.library.cache.CacheManager
import org.dorravio.library.cache.DatabaseHelper
import org.dorravio.library.cache.model.KeyValue
import org.dorravio.library.cache.schema.AppTableSchema
import org.dorravio.library.cache.schema.FileTableSchema
import org.dorravio.library.cache.schema.KeyValueTableSchema
import org.dorravio.library.cache.schema.MetaTableSchema
import org.dorravio.library.cache2.FileRecordDao
import org.dorravio.library.storage.FileStorage
import org.bridevo.assets.CompressedAssetReader
import org.bridevo.preferences.RemotePrefs
import java.io.File
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.CRC32

/**
 * Process-wide singleton whose fields are shared by init callers, the executor task, the CH
 * handler thread and receivers; the listener maps, key sets and permission caches are changed only
 * inside synchronized blocks.
 */
@SuppressLint("StaticFieldLeak")
internal object CloudManager {

    /**
     * Set by the first init call only; it stays null before that, and later init calls do not
     * replace it.
     */
    var cloudConfig: CloudConfig? = null
        private set
    /**
     * Assigned on the executor task only when the cloud was enabled at init, and before ready is
     * set; sendEvent and EventReceiver read it on that path.
     */
    internal lateinit var cloudHandle: TickHandler


    /**
     * Maps a key, or the wildcard "_ANY", to its listeners; the HashSet keeps one entry per
     * listener per key.
     */
    private val attributeListeners = HashMap<String, HashSet<CloudHub.AttributeListener>>()
    private val fileListeners = HashMap<String, HashSet<CloudHub.FileListener>>()

    private val started = AtomicBoolean(false)

    /**
     * Becomes true only when the background start-up task has finished.
     */
    internal val ready = AtomicBoolean(false)


    /**
     * Keys that isAllowed accepts outright; any other key falls back to the CRC bucket test.
     */
    internal val allowedKeys = HashSet<String>().apply {
        addAll(arrayOf("AUTO_DAY_COUNT", "CG7HEAM").toList())
        addAll(arrayOf("WGOeg2A", "Wgu9nR", "ihqfO3", "LG2guWx", "CPBVvKl",
            "APjWHYj", "3cbKBw", "wPpvxIm", "XG9OKIh", "8aYUSZr",
            "XPNQejK", "caYPss0", "aw9XCf", "SHydqhN", "2anOAPB",
            "bHzmUqD", "2PKv7ru", "1Gg3wIJ", "AGVgzg7",
            "U1269J", "oaLy8aX").toList())
    }


    /**
     * Counterpart of allowedKeys for isStrictlyAllowed; nothing in this object adds to it, so
     * strict checks rest on the CRC bucket for every key.
     */
    private val strictKeys = HashSet<String>()


    /**
     * A ThreadPoolExecutor with an unbounded LinkedBlockingQueue queues extra tasks instead of
     * adding threads, so at most the three core threads run; the five-thread maximum and
     * 1000-second keep-alive apply only above the core size.
     */
    val executor = ThreadPoolExecutor(3, 5, 1000, TimeUnit.SECONDS,
        object : LinkedBlockingQueue<Runnable>() {

            // These overrides only delegate to LinkedBlockingQueue and leave its behaviour
            // unchanged.
            override fun contains(element: Runnable): Boolean {
                return super.contains(element)
            }

            override fun remove(element: Runnable): Boolean {
                return super.remove(element)
            }

            override val size: Int
                get() = super.size
        })

    /**
     * The synchronous part sets the injections and dbHelper before queueing the executor task, so
     * that task can rely on dbHelper being non-null.
     */
    fun init(config: CloudConfig) {
        // Atomic check-and-set: repeated or concurrent calls return here, keeping the first
        // config.
        if (!started.compareAndSet(false, true)) {
            return
        }
        this.cloudConfig = config
        val cloudEnabled = CloudFacade.isCloudEnabled()
        // With the cloud disabled CloudService is started here; later addKeys and sendEvent calls
        // that see the cloud disabled go to CloudService or to a broadcast instead.
        if (!cloudEnabled) {
            CloudService.start()
        }

        // inject dependencies
        DeviceStorage.setOpener(StreamOpener)
        // Lets DeviceStorage and CompressedAssetReader read cloud files through StreamOpener and
        // FileResolver below.
        CompressedAssetReader.setResolver(FileResolver)

        // Delegate through which PropertyRegistry reaches this module; each key-taking method
        // copies the key array before spreading it onward.
        val cloudDelegate = object : PropertyRegistry.CloudDelegate {

            // A null key array is ignored; otherwise the keys join the download set through
            // addKeys.
            override fun downloadCloudFiles(keys: Array<out String>?) {
                if (keys != null) addKeys(*keys.copyOf())
            }

            // Wraps the API listener in a forwarder; a null listener is accepted here but throws
            // NullPointerException when an update is delivered. File listeners below follow the
            // same rule.
            override fun addAttributeListener(listener: CloudFacade.CloudAttributeListener?, vararg keys: String) {
                val l = AttributeUpdateForwarder(listener)
                CloudHub.Store.addAttributeListener(l, *keys.copyOf())
            }

            override fun addFileListener(listener: CloudFacade.CloudFileListener?, vararg keys: String) {
                val l = FileUpdateForwarder(listener)
                CloudHub.Store.addFileListener(l, *keys.copyOf())
            }

            override fun getCloudAttributeOr(deviceId: String, appKey: String, defaultValue: String?): String? {
                return CloudHub.Store.getValueWithDefault(deviceId, appKey, defaultValue)
            }

            override fun getCloudAttribute(deviceId: String, appKey: String): String? {
                return CloudHub.Store.getValue(deviceId, appKey)
            }

        }
        PropertyRegistry.setCloudDelegate(cloudDelegate)

        ActivityTracker.register(CloudFacade.getApplication())


        // Migrations are added in this order (meta, key-value, app, file) before DatabaseHelper is
        // built from the list.
        val cacheManager = CacheManager.Companion.getInstance()
        cacheManager.run {
            migrations.add(MetaTableSchema())
            migrations.add(KeyValueTableSchema())
            migrations.add(AppTableSchema())
            migrations.add(FileTableSchema())

            dbHelper = DatabaseHelper(migrations, "cdb")
        }
        // Disk, database and receiver work runs on the executor; until it ends, ready stays false
        // and callers get defaults.
        executor.execute {
            // 加载缓存
            PropertyCache.loadCache()

            // 加载内存缓存
            val dbHelper = CacheManager.Companion.getInstance().dbHelper!!
            val db = dbHelper.openDatabase()
            // If the database cannot be opened, names is empty and no properties are preloaded.
            val names = db?.let { FileRecordDao(db).topNames() } ?: arrayListOf()
            for (name in names) {
                PropertyCache.preloadProperties(name)
            }
            val context = CloudFacade.getContext()
            RemotePrefs.register(context)
            if (cloudEnabled) {
                JobScheduler.schedule()
                // The handler thread and cloudHandle are created before the EventReceiver below,
                // which is constructed with cloudHandle.
                val handlerThread = HandlerThread("CH")
                handlerThread.start()
                cloudHandle = TickHandler(handlerThread.looper)
                // Default download keys; addKeys lowercases them.
                addKeys("x_neptune", "core", "g_xal_cc", "main", "ads")
                CloudFacade.registerListener(StatusCollector())

                registerNetworkCallback()
            }
            if (cloudEnabled) {
                val filter = IntentFilter("HUBBtFsYRzTERdlCExPmJZPfMJVS")
                with(filter) {
                    addAction("bWuim.bBD")
                    addAction("PpHJCfdFF.PMywOLzlFrFJVj.LumfSW")
                    addAction("wDMp.wTuwkTceiEBQaAErYm")
                    addAction("UHnRZPthKWPOjGPfQbmQF")
                    addAction(AlarmScheduler.ACTION)
                }
                // On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so
                // broadcasts from other apps do not reach it; every broadcast sent here is also
                // limited to this package with setPackage.
                if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(EventReceiver(cloudHandle), filter, Context.RECEIVER_NOT_EXPORTED)
                else context.registerReceiver(EventReceiver(cloudHandle), filter)
            }

            // 注册数据监听
            val updateFilter = IntentFilter("MtIDMZzttAgfZGyOYKLIbzVLZNkIp")
            // CacheSyncReceiver is registered whether or not the cloud is enabled; its two actions
            // match broadcastUpdate and broadcastNames.
            updateFilter.addAction("gzqZJuwBSsYsoUptj")
            if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(CacheSyncReceiver(), updateFilter, Context.RECEIVER_NOT_EXPORTED)
            else context.registerReceiver(CacheSyncReceiver(), updateFilter)

            // Set last, so getters and sendEvent act only once caches and receivers are in place.
            ready.set(true)
        }
    }


    /**
     * Debounces triggers: each call removes the pending what=1 message and schedules a new one
     * 5000 ms later, so three network changes 1 s apart yield one message about 5 s after the
     * last, carrying the last trigger. Calls before ready are dropped.
     */
    fun sendEvent(e: Trigger) {
        if (!ready.get()) {
            return
        }
        if (CloudFacade.isCloudEnabled()) {
            cloudHandle.removeMessages(1)
            cloudHandle.sendMessageDelayed(cloudHandle.obtainMessage(1, e), 5000);
        } else {
            // With the cloud disabled, the trigger goes out in the "ef" extra under the same
            // action EventReceiver listens for, limited to this package.
            val intent = Intent("PpHJCfdFF.PMywOLzlFrFJVj.LumfSW")
            intent.putExtra("ef", e)
            val context = CloudFacade.getContext()
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }
    }

    /**
     * An empty key array registers the listener under "_ANY"; empty strings in a non-empty array
     * are skipped, so an array of only empty strings registers nothing.
     */
    fun registerAttributeListener(listener: CloudHub.AttributeListener, keys: Array<out String>) {
        val arr = if (keys.isEmpty()) arrayOf("_ANY") else keys
        arr.forEach {
            if (!TextUtils.isEmpty(it)) {
                var set: HashSet<CloudHub.AttributeListener>?
                synchronized(attributeListeners) {
                    set = attributeListeners.get(it)
                    if (set === null) {
                        set = HashSet()
                        attributeListeners[it] = set!!
                    }
                    set!!.add(listener)
                }
            }
        }
    }

    /**
     * Key listeners run first, then wildcard listeners; a listener registered under both the key
     * and "_ANY" is called twice. Callbacks run on the caller's thread while the map lock is held.
     */
    fun notifyAttributeListeners(key: String, value: Map<String, String>) {
        synchronized(attributeListeners) {
            attributeListeners[key]?.forEach { l -> l.onAttributeUpdated(key, value) }
            attributeListeners["_ANY"]?.forEach { l -> l.onAttributeUpdated(key, value) }
        }
    }

    fun notifyFileListeners(key: String) {
        synchronized(fileListeners) {
            fileListeners[key]?.forEach { l -> l.onFileUpdated(key) }
            fileListeners["_ANY"]?.forEach { l -> l.onFileUpdated(key) }
        }
    }

    /**
     * Same rules as registerAttributeListener, but the whole loop runs under one lock.
     */
    fun registerFileListener(listener: CloudHub.FileListener, keys: Array<out String>) {
        val arr = if (keys.isEmpty()) arrayOf("_ANY") else keys
        synchronized(fileListeners) {
            arr.forEach {
                if (!TextUtils.isEmpty(it)) {
                    var set = fileListeners[it]
                    if (set == null) {
                        set = HashSet()
                        fileListeners[it] = set
                    }
                    set.add(listener)
                }
            }
        }
    }

    /**
     * Per-key memo of the two checks below, so checkCrcBucket and the device id lookup run once
     * per key.
     */
    private val booleanCache = HashMap<String, Boolean>()
    private val strictBooleanCache = HashMap<String, Boolean>()

    /**
     * Returns the cached answer if present; otherwise a listed key is true, any other key is
     * decided by checkCrcBucket, and the result is stored.
     */
    fun isAllowed(key: String): Boolean {
        var allowed: Boolean
        if (booleanCache.containsKey(key)) {
            allowed = booleanCache[key]!!
        } else {
            synchronized(allowedKeys) {
                allowed = if (allowedKeys.contains(key)) true else checkCrcBucket(key)
                booleanCache[key] = allowed
            }
        }
        return allowed
    }

    fun isStrictlyAllowed(key: String): Boolean {
        var allowed: Boolean
        if (strictBooleanCache.containsKey(key)) {
            allowed = strictBooleanCache[key]!!
        } else {
            synchronized(strictKeys) {
                allowed = if (strictKeys.contains(key)) true else checkCrcBucket(key)
                strictBooleanCache[key] = allowed
            }
        }
        return allowed
    }

    /**
     * Sent under the first action of the CacheSyncReceiver filter: names as an array in "ens",
     * attribute lists per name in "evs", update time in "eut".
     */
    fun broadcastUpdate(context: Context, names: Set<String>, updateTime: Long,
                        pas: HashMap<String, ArrayList<KeyValue.ParcelableAttribute>>) {
        val intent = Intent("MtIDMZzttAgfZGyOYKLIbzVLZNkIp")
        with(intent) {
            setPackage(context.packageName)
            putExtra("ens", names.toTypedArray())
            putExtra("evs", pas)
            putExtra("eut", updateTime)
        }
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun broadcastNames(str: String) {
        val intent = Intent("gzqZJuwBSsYsoUptj")
        val context = CloudFacade.getContext()
        with(intent) {
            setPackage(context.packageName)
            putExtra("ens", str)
        }
        context.sendBroadcast(intent)
    }

    /**
     * Counter and status maps go in "evs" under actions from the EventReceiver filter, which is
     * registered only when the cloud was enabled at init.
     */
    fun broadcastCounters(counters: HashMap<String, Int>) {
        val intent = Intent("HUBBtFsYRzTERdlCExPmJZPfMJVS")
        val context = CloudFacade.getContext()
        intent.setPackage(context.packageName)
        intent.putExtra("evs", counters)
        context.sendBroadcast(intent)
    }

    fun broadcastStatus(status: HashMap<String, Int>) {
        val intent = Intent("bWuim.bBD")
        val context = CloudFacade.getContext()
        intent.setPackage(context.packageName)
        intent.putExtra("evs", status)
        context.sendBroadcast(intent)
    }

    /**
     * Before ready, the default is returned without touching PropertyCache; the Int and Long
     * getters below follow the same rule.
     */
    fun getStringValue(key: String, defaultValue: String): String {
        var value = defaultValue
        if (ready.get()) {
            value = PropertyCache.getString(key, defaultValue)
        }
        return value
    }

    fun getIntValue(key: String, defaultValue: Int): Int {
        var value = defaultValue
        if (ready.get()) {
            value = PropertyCache.getInt(key, defaultValue)
        }
        return value
    }

    fun getLongValue(key: String, defaultValue: Long): Long {
        var value = defaultValue
        if (ready.get()) {
            value = PropertyCache.getLong(key, defaultValue)
        }
        return value
    }

    /**
     * Unlike the getters above, this one does not wait for ready.
     */
    fun getStringValueWithDefault(key: String, appName: String, defaultValue: String?): String? {
        return PropertyCache.getProperty(key, appName, defaultValue)
    }

    /**
     * Dropped before ready; otherwise the id goes in "ens" under an EventReceiver action, limited
     * to this package.
     */
    fun sendNameBroadcast(context: Context, id: String) {
        if (!ready.get()) {
            return
        }
        val intent = Intent("UHnRZPthKWPOjGPfQbmQF")
        intent.putExtra("ens", id)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    var enabled = true
        private set
    var active = true
        private set

    /**
     * Injected into DeviceStorage in init, so its stream reads come from CloudHub.Store.
     */
    internal object StreamOpener : DeviceStorage.Opener {
        override fun openStream(context: Context, id: String): InputStream {
            return CloudHub.Store.openStream(context, id)
        }
    }

    /**
     * Injected into CompressedAssetReader; returns FileStorage's cached file for the id, or null.
     */
    internal object FileResolver : CompressedAssetReader.FileResolver {
        override fun resolve(context: Context, id: String): File? {
            return FileStorage.getCachedFile(context, id)
        }
    }

    /**
     * Buckets device id and key by the tens digit of their CRC32 mod 100 and accepts the key when
     * the buckets match. Example: a device CRC with remainder 47 gives 4 and a key CRC with
     * remainder 43 gives 4, so it passes; remainder 52 gives 5 and fails. CRC32.value is
     * non-negative, so the digit is 0 to 9.
     */
    private fun checkCrcBucket(key: String): Boolean {
        val deviceId = CloudFacade.getCloudDeviceId()
        val crc = CRC32()
        crc.update(deviceId.toByteArray())
        val num1 = (crc.value % 100).toInt() / 10
        crc.reset()
        crc.update(key.toByteArray())
        val num2 = (crc.value % 100).toInt() / 10
        return num1 == num2
    }

    /**
     * Download keys in lowercase; filled only while the cloud is enabled.
     */
    private val lowerKeys = HashSet<String>()

    /**
     * Locale.US keeps lowercasing independent of the device locale; with the cloud disabled the
     * keys go unchanged to CloudService.
     */
    fun addKeys(vararg keys: String) {
        if (CloudFacade.isCloudEnabled()) {
            synchronized(lowerKeys) {
                keys.forEach { lowerKeys.add(it.lowercase(Locale.US)) }
            }
        } else {
            CloudService.addKeys(*keys)
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while addKeys runs.
     */
    fun getKeys(): HashSet<String> {
        var keys = HashSet<String>()
        synchronized(lowerKeys) {
            keys = HashSet(lowerKeys)
        }
        return keys
    }


    /**
     * On API 26+ with ACCESS_NETWORK_STATE granted, a default-network callback is used; otherwise
     * the legacy CONNECTIVITY_ACTION receiver. Both end in sendEvent, whose delay merges bursts.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun registerNetworkCallback() {
        val context = CloudFacade.getContext()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(NetworkChangeCallback())
        } else {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(ConnectivityReceiver(), intentFilter)
        }
    }

    internal class AttributeUpdateForwarder(private val listener: CloudFacade.CloudAttributeListener?) : CloudHub.AttributeListener {
        override fun onAttributeUpdated(id: String, attributes: Map<String, String>) {
            listener!!.onCloudAttributeUpdated(id, attributes)
        }
    }

    internal class FileUpdateForwarder(private val listener: CloudFacade.CloudFileListener?) : CloudHub.FileListener {
        override fun onFileUpdated(id: String) {
            listener!!.onCloudFileUpdated(id)
        }
    }

    internal class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {
        /**
         * Called whenever a default network becomes available, including at registration if one is
         * already up.
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            sendEvent(Trigger.NETWORK_CHANGED)
        }
    }

    internal class ConnectivityReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            // Only the connectivity action triggers an event; a null intent gives a null action
            // and is ignored.
            if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
                sendEvent(Trigger.NETWORK_CHANGED)
            }
        }

    }
}
