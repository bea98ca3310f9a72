/*
 * Sends analytics events to the server in batches and handles each result. uploadEvents asks a
 * BatchSource for a new batch. If the batch holds events, uploadBatch saves it and uploads it;
 * otherwise startUpload sends the latest batch already in the EventStore. On success, both
 * callbacks increment u_e_s_c, set u_e_f_c to 0, remove the batch and its events, and may chain
 * another round. On failure they store the passed count plus one in u_e_f_c. Triggers check the
 * uploader's uploading flag before starting; every status except -11 clears it.
 */
package app.upload;

import android.content.Context;

import java.util.List;

import app.analytics.EventDispatcher;
import app.database.EventStore;
import app.upload2.EventUploader;
import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.core.domain.AppEvent;
import org.zenlatec.analytics.biz.core.domain.BatchRecord;
import org.zenlatec.analytics.biz.core.domain.EventBatch;
import org.zenlatec.analytics.biz.core.domain.UploadRequest;
import org.zenlatec.analytics.util.PrefsStore;
import org.c.a.network.NetworkUtils;

public class UploadExecutor {
	
	protected void uploadEvents(UploadRequest request, BatchSource source, List<AppEvent> events, final EventDispatcher dispatcher, final int uploadingFailureCount) {
		final Context context = AnalyticsManager.getContext();
		// With no network connection nothing is fetched, saved or uploaded, and the failure count
		// is not touched.
		if (!NetworkUtils.isNetworkConnected(context)) {
			return;
		}
		final EventStore eventStore = dispatcher.getEventStore();
		EventBatch eventBatches = source.fetchBatch(request, eventStore, events);
		// An empty batch still leads to an attempt: startUpload falls back to whatever batch the
		// store already holds.
		if (eventBatches.getEventCount() > 0) {
			uploadBatch(request, source, eventBatches, dispatcher, uploadingFailureCount);
		} else {
			startUpload(dispatcher, uploadingFailureCount);
		}
	}

	/**
	 * 保存批次并上传其中的事件
	 */
	private void uploadBatch(final UploadRequest request, final BatchSource source, final EventBatch eventBatch,
			final EventDispatcher dispatcher, final int uploadingFailureCount) {
		final EventStore eventStore = dispatcher.getEventStore();
		final EventUploader eventUploader = dispatcher.getEventSender();
		// A batchId of -1 ends the call: nothing is uploaded, no callback is registered and no
		// retry count changes.
		final long batchId = eventStore.saveEventBatches(eventBatch);
		if (batchId != -1) {
			List<AppEvent> events;
			// For type 1 the list sent, and later removed on success, is getTypedEvents; for any
			// other type it is getEvents.
			if (eventBatch.getType() == 1) {
				events = eventBatch.getTypedEvents();
			} else {
				events = eventBatch.getEvents();
			}
			// The stored record is loaded by id so that the callback can read its key and release
			// it on failure.
			final BatchRecord batchRecord = eventStore.loadBatchById(batchId);
			final List<AppEvent> batchEvents = events;
			eventUploader.upload(events, dispatcher.getSession().getConfig(), batchRecord, new EventUploader.UploadCallback() {
				@Override
				public void onFinished(int statusCode) {
					// Every status, success or failure, sets the dispatcher's session start time
					// to the current time.
					dispatcher.setSessionStartTime(System.currentTimeMillis());
					switch (statusCode) {
						case 0:
							long uploadSucceedCount = PrefsStore.getLong("u_e_s_c", 0L);
							PrefsStore.putLong("u_e_s_c", uploadSucceedCount + 1);
							String lastSucceedKey = PrefsStore.getString("s_k_t_i_i_s");
							String key = batchRecord.getKey();
							// 上传成功，失败计数清零
							PrefsStore.putInt("u_e_f_c", 0);
							// Chaining needs both a successful removal and a key that differs from
							// the one saved at the last success. A failed removal or a repeated
							// key stops the run here with the flag already cleared.
							boolean batchAndEventsRemoved = eventStore.removeBatchAndEvents(batchId, batchEvents);
							eventUploader.setUploading(false);
							// key 与上次记录的不同时，记录新 key 并继续上传
							if (batchAndEventsRemoved && !key.equals(lastSucceedKey)) {
								PrefsStore.putString("s_k_t_i_i_s", key);
								// Below MAX_EVENT_COUNT_FOR_UPLOAD, the next round only drains
								// stored batches. At or above it, the source is asked for a new
								// batch. With a limit of 100, a 99-event batch goes to startUpload
								// and a 100-event batch goes to uploadEvents. The count passed on
								// is the one this call received, not the 0 just stored.
								if (eventBatch.getEventCount() < AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) {
									startUpload(dispatcher, uploadingFailureCount);
								} else {
									uploadEvents(request, source, null, dispatcher, uploadingFailureCount);
								}
							}
							break;
						case -2:
						case -3:
							// Status -2 or -3 releases the batch and clears the flag, then stores
							// the count plus one; a passed count of 2 leaves 3.
							eventStore.releaseBatch(batchRecord);
							eventUploader.setUploading(false);
							PrefsStore.putInt("u_e_f_c", uploadingFailureCount + 1);
							break;
						// Status -11 releases the batch and raises the count but leaves the
						// uploading flag as it is.
						case -11:
							eventStore.releaseBatch(batchRecord);
							PrefsStore.putInt("u_e_f_c", uploadingFailureCount + 1);
							break;
						// Any other status clears the flag and raises the count without releasing
						// the batch.
						default:
							eventUploader.setUploading(false);
							PrefsStore.putInt("u_e_f_c", uploadingFailureCount + 1);
							break;
					}
				}
			});
			// Runs right after upload is called rather than inside the callback, so each attempt
			// raises the retry count whatever its result.
			eventStore.increaseRetryCount(batchId);
		}
	}

	/**
	 * 上传库中已保存批次的事件
	 */
	protected void startUpload(final EventDispatcher dispatcher, final int uploadingFailureCount) {
		// Handles only the batch loadLatestBatch returns; null ends the run. Chained successes
		// walk the stored batches one per call until none is left, a removal fails or a key
		// repeats.
		final EventStore eventStore = dispatcher.getEventStore();
		final EventUploader eventUploader = dispatcher.getEventSender();
		final BatchRecord eventBatch = eventStore.loadLatestBatch();
		if (eventBatch != null) {
			final long batchId = eventBatch.getId();
			final List<AppEvent> events = eventStore.loadEventsByIds(eventBatch.getEventIds());
			// A stored batch whose events load as null or empty is deleted instead of uploaded,
			// and no other batch is tried in this call.
			if (events != null && events.size() > 0) {
				eventUploader.upload(events, dispatcher.getSession().getConfig(), eventBatch, new EventUploader.UploadCallback() {
					@Override
					public void onFinished(int statusCode) {
						dispatcher.setSessionStartTime(System.currentTimeMillis());
						switch (statusCode) {
							case 0:
								long uploadSucceedCount = PrefsStore.getLong("u_e_s_c", 0L);
								PrefsStore.putLong("u_e_s_c", uploadSucceedCount + 1);
								String lastSucceedKey = PrefsStore.getString("s_k_t_i_i_s");
								String key = eventBatch.getKey();
								// 上传成功，失败计数清零
								PrefsStore.putInt("u_e_f_c", 0);
								boolean batchAndEventsRemoved = eventStore.removeBatchAndEvents(batchId, events);
								eventUploader.setUploading(false);
								// key 与上次记录的不同时，记录新 key 并继续上传
								if (batchAndEventsRemoved && !key.equals(lastSucceedKey)) {
									PrefsStore.putString("s_k_t_i_i_s", key);
									// Rereads u_e_f_c, just set to 0 above, instead of passing on
									// the count this call received.
									startUpload(dispatcher, PrefsStore.getInt("u_e_f_c", 0));
								}
								break;
							case -2:
							case -3:
								// None of the failure branches here releases the batch; -11 also
								// leaves the uploading flag set.
								PrefsStore.putInt("u_e_f_c", uploadingFailureCount + 1);
								eventUploader.setUploading(false);
								break;
							case -11:
								PrefsStore.putInt("u_e_f_c", uploadingFailureCount + 1);
								break;
							default:
								PrefsStore.putInt("u_e_f_c", uploadingFailureCount + 1);
								eventUploader.setUploading(false);
								break;
						}
					}
				});
				// Incremented on every attempt, as in uploadBatch.
				eventStore.increaseRetryCount(batchId);
			} else {
				eventStore.deleteBatch(batchId);
			}
		}// else, no more events to upload
	}
}
