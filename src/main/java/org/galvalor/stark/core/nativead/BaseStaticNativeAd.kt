/*
 * Base class for static native ads. It copies timing and source settings from the loader's
 * parameter at construction and holds per-ad metadata. It also keeps once-only flags for clicks
 * and impressions, which gate event reporting to EventQueue and URL tracking through
 * TrackingReporter. NativeContentBuilder fills the metadata, and its build marks the ad ready and
 * computes the identifier, both of which isValid requires. Views are attached through
 * bindNativeView and detached through releaseView. destroy ends the lifecycle and unregisters the
 * ad by its cache key.
 */
package org.galvalor.stark.core.nativead

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import org.galvalor.stark.common.Utils
import org.galvalor.stark.core.analytics.EventQueue
import org.galvalor.stark.core.analytics.WeakAdRegistry
import org.galvalor.stark.core.report.event.ClickEvent
import org.galvalor.stark.core.report.event.ExposeEvent
import org.galvalor.stark.core.report.event.RequestEvent
import org.galvalor.stark.core.report.event.ShowEvent
import org.galvalor.stark.core.tracking.TrackingReporter
import org.galvalor.stark.openapi.AdIcon
import org.galvalor.stark.openapi.AdType

abstract class BaseStaticNativeAd<T>(val context: Context, val abstractNativeAdLoader: AbstractNativeAdLoader<T>, val adData: T): NativeAdDetails(), NativeAd {
    private val logTag = "Stark.BaseStaticNativeAd"
    var extra: String? = null
        private set
    var extraTag: String? = null
        private set

    private var mPlacementId: String? = null
    private var ready = false
    private var impressionTracker: AdIcon? = null
    private var clickTracker: AdIcon? = null
    /**
     * Set by notifyImpressed so that recordImpression runs only once per ad.
     */
    private var impressionRecorded = false
    /**
     * Set by notifyClicked and markClicked. Only notifyClicked records the click when it sets this
     * flag.
     */
    private var clicked = false
    private var destroyed = false
    /**
     * Guard used only by recordClickOnce. It is independent of clicked, so it does not see clicks
     * already recorded through notifyClicked.
     */
    private var hasClickTracked: Boolean = false

    private var debug = false
    private var viewHolder: NativeViewHolder? = null

    private var preload = false
    private var autoReport = false

    private val bundle = Bundle()
    val viewBinder = ViewBinder(context)

    var mExpireTime: Long = 0
    var mTimestamp: Long = 0
    var mWeight: Int = 0
    var mSampleClassName: String? = null
    var mSourceTag: String? = null
    var mSessionId: String? = null
    var realUnitId: String? = null
    var networkPlacementId: String? = null
    private var identifier: String? = null
    private var impressionUrl: String? = null
    private var clickUrl: String? = null
    private var adType: String? = null
    private var offerClassName: String? = null
    private var clickEnabled = false
    private var impressionEnabled = false

    /**
     * If the parameter is null, every copied field keeps its default of 0, false or null. With
     * mTimestamp and mExpireTime both 0, isExpired then returns true.
     */
    init {
        parameter = abstractNativeAdLoader.adParameter
        val parameter = parameter as NativeAdParameter?
        if (parameter != null) {
            mExpireTime = parameter.expireTime
            mTimestamp = parameter.timestamp
            mWeight = parameter.weight
            autoReport = parameter.autoReport
            preload = parameter.preload
            mSampleClassName = parameter.sampleClassName
            mSourceTag = parameter.sourceTag
            mSessionId = parameter.sessionId
        }
    }

    fun getPlacementId(): String? {
        return mPlacementId
    }

    fun setPlacementId(placementId: String?) {
        this.mPlacementId = placementId
    }

    fun getWeight(): Int {
        return mWeight
    }

    fun getSampleClassName(): String? {
        return mSampleClassName
    }

    fun setIdentifier(identifier: String?) {
        this.identifier = identifier
    }

    fun setImpressionUrl(impressionUrl: String?) {
        this.impressionUrl = impressionUrl
    }

    fun getImpressionUrl(): String? {
        return impressionUrl
    }

    fun setClickUrl(clickUrl: String?) {
        this.clickUrl = clickUrl
    }

    fun getClickUrl(): String? {
        return clickUrl
    }

    fun getImageUrl(): String? {
        return getMainImageUrl()
    }

    fun getDownloadUrl(): String? {
        return clickUrl
    }

    fun getAdIcon(): AdIcon? {
        return impressionTracker
    }

    fun setAdType(adType: String?) {
        this.adType = adType
    }

    fun getAdType(): String? {
        return adType
    }

    fun setOfferClass(offerClass: String?) {
        this.offerClassName = offerClass
    }

    fun setUnitId(unitId: String?) {
        this.realUnitId = unitId
    }

    fun setClickEnabled(clickEnabled: Boolean) {
        this.clickEnabled = clickEnabled
    }

    fun setImpressionEnabled(impressionEnabled: Boolean) {
        this.impressionEnabled = impressionEnabled
    }

    open fun getOfferId(): String? {
        return getOfferResourceId()
    }

    fun getPackageName(): String? {
        return offerClassName
    }

    fun getVersionName(): String? {
        return realUnitId
    }

    fun isActive(): Boolean {
        return clickEnabled
    }

    fun isOfferResourceSkipped(): Boolean {
        return hasExtraFlag()
    }

    /**
     * Both parts are set by NativeContentBuilder.build, so the ad stays invalid until build has
     * run.
     */
    fun isValid(): Boolean {
        return isReady && identifier != null
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    val isReady: Boolean
        get() = ready


    fun setImpressionTracker(pos: AdIcon?) {
        this.impressionTracker = pos
    }

    fun setClickTracker(clickTracker: AdIcon?) {
        this.clickTracker = clickTracker
    }

    fun getClickTracker(): AdIcon? {
        return clickTracker
    }

    val isClicked: Boolean
        get() = clicked

    open val isImpressionRecorded: Boolean
        get() = impressionRecorded

    fun isDestroyed(): Boolean {
        return destroyed
    }

    /**
     * These three getters fall back to "UNKNOWN" when the parameter is null.
     */
    fun getUnitId(): String {
        return (parameter as NativeAdParameter?)?.unitId ?: "UNKNOWN"
    }

    fun getAdPositionId(): String {
        return (parameter as NativeAdParameter?)?.adPositionId ?: "UNKNOWN"
    }

    fun getOfferClass(): String {
        return (parameter as NativeAdParameter?)?.className ?: "UNKNOWN"
    }

    /**
     * Marks the native ad as clicked without recording the click, then notifies the base ad
     */
    fun markClicked() {
        if (!clicked) {
            clicked = true
        }
        super.notifyClicked()
    }

    /**
     * Records the click only the first time it is called
     */
    fun recordClickOnce() {
        if (!hasClickTracked) {
            hasClickTracked = true
            recordClick()
        }
    }

    /**
     * destroyed is set first, so isAvailable already returns false during teardown.
     * releaseView(null) points the binder at null and drops the holder. The subclass then cleans
     * up in prepareAd, the loader is destroyed, and the cache key is removed from WeakAdRegistry.
     */
    open fun destroy() {
        destroyed = true
        releaseView(null)
        prepareAd()
        abstractNativeAdLoader.destroy()
        reportAdDestroy()
    }

    protected abstract fun prepareAd()

    open fun onViewDetached(view: View?) {

    }

    /**
     * The same view is passed both to viewBinder.bind and to the onViewDetached hook.
     */
    open fun releaseView(view: View?) {
        viewBinder.bind(view)
        viewHolder = null
        onViewDetached(view)
    }

    /**
     * Order matters here. The holder is stored and the binder attached first, and the tagged views
     * are swapped before onBindViews runs, so the subclass sees the final layout. onViewsBound
     * runs last.
     */
    open fun bindNativeView(nativeStaticViewHolder: NativeViewHolder, list: List<View>?) {
        viewHolder = nativeStaticViewHolder
        viewBinder.bind(nativeStaticViewHolder.view)
        swapTaggedViews(nativeStaticViewHolder)
        onBindViews(nativeStaticViewHolder, list)
        onViewsBound(nativeStaticViewHolder, list)
    }

    abstract fun setAdData(data: T)

    protected abstract fun onBindViews(staticNativeViewHolder: NativeViewHolder, views: List<View>?)

    open fun onViewsBound(staticNativeViewHolder: NativeViewHolder, views: List<View>?) {
    }



    /**
     * Returns false only while now lies between mTimestamp and mTimestamp plus mExpireTime,
     * inclusive. For example, with timestamp 1000 and expire time 500, now=1400 is not expired,
     * now=1600 is expired, and now=900 is also expired because the clock is behind the timestamp.
     */
    open fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        return if (now >= mTimestamp && (now - mTimestamp <= mExpireTime)) {
            false
        } else {
            true
        }
    }

    override fun isAvailable(): Boolean {
        return !isExpired() && !destroyed
    }

    /**
     * Records the click the first time, then notifies the base ad
     */
    override fun notifyClicked() {
        if (!clicked) {
            clicked = true
            recordClick()
        }
        super.notifyClicked()
    }

    /**
     * Records the impression the first time, then notifies the base ad
     */
    override fun notifyImpressed() {
        if (!impressionRecorded) {
            impressionRecorded = true
            recordImpression()
        }
        super.notifyImpressed()
    }

    override fun bindView(view: View?) {

    }

    open fun recordImpression() {
        if (debug) {
            Log.d("AnalyzeLog ", "recordImp")
        }
        trackImpression()

        // Unlike the getters, this cast is non-nullable, so a null parameter throws here. The same
        // holds for the other record and report methods.
        val cacheKey = (parameter as NativeAdParameter).cacheKey
        // The style is the 300x250 banner type when isBanner is true, and the native type
        // otherwise. The other event methods use the same rule.
        EventQueue.enqueue(context, ClickEvent(cacheKey).withOffer(this).withStyle(if (isBanner()) AdType.TYPE_BANNER_300X250 else AdType.TYPE_NATIVE))
    }

    open fun recordClick() {
        if (debug) {
            Log.d("AnalyzeLog ", "recordClick")
        }
        trackClick()

        val cacheKey = (parameter as NativeAdParameter).cacheKey
        EventQueue.enqueue(context, ShowEvent(cacheKey).withOffer(this).withResourceId(this).withStyle(if (isBanner()) AdType.TYPE_BANNER_300X250 else AdType.TYPE_NATIVE))
    }

    /**
     * Records the ad's window (list or card scene) being opened
     */
    fun recordWindowOpen() {
        // These window events carry the parameter and extra through withAd, instead of the ad
        // itself through withOffer.
        val cacheKey = (parameter as NativeAdParameter).cacheKey
        EventQueue.enqueue(context, RequestEvent(cacheKey).withAd(parameter, extra).withStyle(if (isBanner()) AdType.TYPE_BANNER_300X250 else AdType.TYPE_NATIVE))
    }

    /**
     * Records a click made from the ad's opened window
     */
    fun recordWindowClick() {
        val cacheKey = (parameter as NativeAdParameter).cacheKey
        EventQueue.enqueue(context, ExposeEvent(cacheKey).withAd(parameter, extra).withStyle(if (isBanner()) AdType.TYPE_BANNER_300X250 else AdType.TYPE_NATIVE))
    }

    /**
     * Report the destruction of a native ad
     */
    open fun reportAdDestroy() {
        WeakAdRegistry.unregister((parameter as NativeAdParameter).cacheKey)
    }

    open fun trackImpression() {
        if (debug) {
            Log.d("AnalyzeLog ", "trackingImpression")
            Log.d("AnalyzeLog ", "parameter.impressionUrls = " + (parameter as NativeAdParameter).impressionUrls)

        }
        // Only a non-null, non-empty URL list is sent, and it is tagged with the reporter's
        // impression type. trackClick follows the same pattern with the click type.
        if ((parameter as NativeAdParameter).impressionUrls != null) {
            val trackingUrls = (parameter as NativeAdParameter).impressionUrls as ArrayList<String>
            if (trackingUrls.isNotEmpty()) {
                TrackingReporter.INSTANCE.trackUrls(trackingUrls, context, null, TrackingReporter.INSTANCE.getImpressionType())
            }
        }
    }

    private fun trackClick() {
        if (debug) {
            Log.d("AnalyzeLog ", "trackingClick")
        }
        if ((parameter as NativeAdParameter).clickUrls != null) {
            val trackingUrls = (parameter as NativeAdParameter).clickUrls as ArrayList<String>
            if (trackingUrls.isNotEmpty()) {
                TrackingReporter.INSTANCE.trackUrls(trackingUrls, context, null, TrackingReporter.INSTANCE.getClickType())
            }
        }
    }

    override fun toString(): String {
        // Builds multi-line debug text from the parameter, the base class text and the current
        // state flags.
        val toString = abstractNativeAdLoader.adParameter.toString() + super.toString()

        var str2 = toString + "\n  method ------"
        str2 = str2 + "\n isRecordedImpression = " + isImpressionRecorded
        str2 = str2 + "\n isRecordedClicked = " + isClicked
        str2 = str2 + "\n isDestroyed = " + isDestroyed()
        str2 = str2 + "\n isExpired = " + isExpired()
        str2 = str2 + "\n PlacementId = " + mPlacementId
        str2 = str2 + "\n getWeight = " + getWeight()
        str2 = str2 + "\n getUnitId = " + getUnitId()
        str2 = str2 + "\n getAdPositionId = " + getAdPositionId()
        return str2 + "\n getOfferClass = " + getOfferClass()
    }

    // Moves the view tagged "9002" out of the view tagged "8002" and puts it where that container was
    private fun swapTaggedViews(holder: NativeViewHolder) {
        // Any exception is swallowed, so a bad layout never stops binding. For example, if the
        // "8002" container is a direct child at index 2, the "9002" view takes index 2. If the
        // container sits deeper, indexOfChild gives -1 and addView with -1 appends at the end.
        try {
            val parentView = holder.view
            if (parentView != null && parentView is ViewGroup) {
                val parentGroup = parentView as ViewGroup?
                val tagTargetView = parentGroup!!.findViewWithTag<View>("8002")
                if (tagTargetView != null) {
                    val oldIndex = parentGroup.indexOfChild(tagTargetView)
                    parentGroup.removeView(tagTargetView!!)
                    // Retagging the removed container means a later bind no longer finds it under
                    // "8002".
                    tagTargetView!!.tag = -1
                    val tagNewView = tagTargetView!!.findViewWithTag<View>("9002")
                    if (tagNewView != null) {
                        (tagTargetView as ViewGroup).removeView(tagNewView!!)
                        parentGroup!!.addView(tagNewView!!, oldIndex)
                    }
                }
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * Each setter forwards to the ad and returns the builder for chaining. Any of the four type
     * setters (click, impression, banner, native) satisfies the type check in build.
     */
    class NativeContentBuilder(private val baseStaticNativeAd: BaseStaticNativeAd<*>) {
        private val TAG = "Stark.NativeContentBuilder"
        private var typeAssigned = false

        fun setImpressionUrl(impressionUrl: String?): NativeContentBuilder {
            baseStaticNativeAd.setImpressionUrl(impressionUrl)
            baseStaticNativeAd.setClickTracker(AdIcon(impressionUrl))
            return this
        }

        fun setClickUrl(clickUrl: String?): NativeContentBuilder {
            baseStaticNativeAd.setClickUrl(clickUrl)
            baseStaticNativeAd.setImpressionTracker(AdIcon(clickUrl))
            return this
        }

        fun setAdType(adType: String?): NativeContentBuilder {
            baseStaticNativeAd.setAdType(adType)
            return this
        }

        fun setOfferClass(adClassName: String?): NativeContentBuilder {
            baseStaticNativeAd.setOfferClass(adClassName)
            return this
        }

        fun setUnitId(unitId: String?): NativeContentBuilder {
            baseStaticNativeAd.setUnitId(unitId)
            return this
        }

        fun setClickEnabled(clickEnable: Boolean): NativeContentBuilder {
            baseStaticNativeAd.setClickEnabled(clickEnable)
            typeAssigned = true
            return this
        }

        fun setImpressionEnabled(impressionEnable: Boolean): NativeContentBuilder {
            baseStaticNativeAd.setImpressionEnabled(impressionEnable)
            typeAssigned = true
            return this
        }

        fun setTitle(title: String?): NativeContentBuilder {
            baseStaticNativeAd.setTitle(title)
            return this
        }

        fun setText(text: String?): NativeContentBuilder {
            baseStaticNativeAd.setText(text)
            return this
        }

        fun setCallToAction(callToAction: String?): NativeContentBuilder {
            baseStaticNativeAd.setCallToAction(callToAction)
            return this
        }

        fun setIconImageUrl(iconImageUrl: String?): NativeContentBuilder {
            baseStaticNativeAd.setIconImageUrl(iconImageUrl)
            return this
        }

        fun setMainImageUrl(mainImageUrl: String?): NativeContentBuilder {
            baseStaticNativeAd.setMainImageUrl(mainImageUrl)
            return this
        }

        fun setBanner(banner: Boolean): NativeContentBuilder {
            baseStaticNativeAd.setBanner(banner)
            typeAssigned = true
            return this
        }

        fun setNative(isNative: Boolean): NativeContentBuilder {
            baseStaticNativeAd.setNative(isNative)
            typeAssigned = true
            return this
        }

        /**
         * The ready flag and the identifier are set before the type check, so a build that throws
         * still leaves the ad ready and identified. The empty validity check has no effect.
         */
        fun build() {
            baseStaticNativeAd.setReady(true)
            computeIdentifier()

            if (!typeAssigned) {
                throw Exception("\nAd type assignment is incomplete")
            }

            if (!baseStaticNativeAd.isValid()) {
            }
        }

        /**
         * The five fields are concatenated with null as "" and no separators, and the string is
         * passed to Utils.getMd5. Because there are no separators, "ab" + "c" and "a" + "bc"
         * produce the same input.
         */
        private fun computeIdentifier() {
            val proof = StringBuffer()
            proof.append(baseStaticNativeAd.classTag ?: "")
            proof.append(baseStaticNativeAd.sourceName ?: "")
            proof.append(baseStaticNativeAd.adKey ?: "")
            proof.append(baseStaticNativeAd.realUnitId ?: "")
            proof.append(baseStaticNativeAd.networkPlacementId ?: "")
            baseStaticNativeAd.setIdentifier(Utils.getMd5(proof.toString()))
        }

        companion object {
            fun create(baseStaticNativeAd: BaseStaticNativeAd<*>): NativeContentBuilder {
                return NativeContentBuilder(baseStaticNativeAd)
            }
        }
    }


}
