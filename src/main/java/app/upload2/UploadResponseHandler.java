package app.upload2;

import android.content.Context;
import android.util.Log;

import app.upload.wire.EventReader;
import app.upload.wire.FlagsReader;
import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.ConfigStore;
import org.f.response.FlatBufferResponseParser;

import java.nio.ByteBuffer;

/**
 * Parses the server reply and stores the limits and switches it carries in ConfigStore.
 */
public class UploadResponseHandler extends FlatBufferResponseParser {
    private final UploadSource request2;

    @Override
    protected Object parseFlatBuffer(ByteBuffer buf) {
        return this.parseResponse(buf);
    }

    public UploadResponseHandler(Context context, UploadSource request) {
        super(context);
        this.request2 = request;
    }

    protected Boolean parseResponse(ByteBuffer buf) {
        EventReader reader = EventReader.fromBuffer(buf);
        int code = reader.getCount();
        if (code == 12) {
            Log.e("WARN!!!","AppId Error, Please reconfirm");
        }
        // A nonzero code or a flag other than 1 fails without touching stored config. Code 12 is
        // also logged.
        if (code != 0 || reader.getFlag() != 1) {
            return false;
        }
        FlagsReader configReturn = new FlagsReader();
        // A missing nested table also fails before anything is stored.
        if (reader.getNested(configReturn) == null) {
            return false;
        }
        boolean flagA = configReturn.isFlagA();
        int int_ = configReturn.getIntA();
        int int2 = configReturn.getIntB();
        boolean flag = configReturn.isFlagB();
        boolean flag2 = configReturn.isFlagC();
        boolean flag3 = configReturn.isFlagD();

        ConfigStore.set(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD, int_);
        ConfigStore.set(AnalyticsConfig.APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT, int2);
        ConfigStore.set(AnalyticsConfig.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS, flag2);
        ConfigStore.set(AnalyticsConfig.ENABLE_UPLOAD_INNER_EVENT, flag);
        ConfigStore.set(AnalyticsConfig.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT, flag3);
        // The return value is flagA. When it is true, prepare runs after the config has been
        // stored.
        if (flagA) {
            this.request2.prepare();
        }

        return flagA;
    }

}
