package org.galvalor.stark.core.offer;

import static org.galvalor.stark.core.StarkTestSupport.startSdk;
import static org.galvalor.stark.core.StarkTestSupport.stored;
import static org.galvalor.stark.core.StarkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.galvalor.stark.core.offer.db.OfferDao;
import org.galvalor.stark.core.offer.model.OfferUploadInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offers saved on the device are checked with the offer server, then uploaded (flatbuffers, XOR 0x7f) and removed. */
@RunWith(RobolectricTestRunner.class)
public class OfferUploaderTest {

    @Test
    public void savedOffersAreCheckedThenUploaded() {
        Activity activity = startSdk();
        final String id = "offer-" + System.nanoTime();
        OfferDao dao = OfferDao.Companion.obtain(activity);
        dao.insertOffer(new OfferUploadInfo(id, "https://click.example/c", "https://imp.example/i", "https://dl.example/d",
                "com.example.game", "1.2.3", "1", "1700000000"));
        assertEquals(1, dao.getOfferCount());

        OfferUploader.uploadIfDue();

        assertTrue(waitFor(() -> {
            try {
                return stored("api.example", "/v1/offer/upload").toString().contains(id);
            } catch (Exception e) {
                return false;
            }
        }, 20000));
        assertTrue(waitFor(() -> OfferDao.Companion.obtain(activity).getOfferCount() == 0, 5000));
        try {
            assertTrue(stored("api.example", "/v1/offer/check").toString().contains(id));
            String upload = null;
            for (String u : stored("api.example", "/v1/offer/upload")) {
                if (u.contains(id)) {
                    upload = u;
                }
            }
            assertTrue(upload, upload.contains("\"" + id + "\",\"https://click.example/c\",\"https://imp.example/i\",\"https://dl.example/d\",\"com.example.game\",\"1.2.3\",\"1\""));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
