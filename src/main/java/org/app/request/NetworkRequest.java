package org.app.request;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okio.BufferedSink;

import org.eldatra.BitFlags;
import org.eldatra.Requester;
import org.eldatra.body.XorOutputStream;
import transport.RequestWriter;

/**
 * 二进制上报请求：请求体经 getXorKey() 异或后写出，子类经 RequestWriter 写入内容
 */
public abstract class NetworkRequest extends BodyRequest {
    private final Context context;

    public NetworkRequest(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract List<String> getPackageList(Context context);

    public abstract String getDeviceId(Context context);

    public abstract byte[] getKeyBytes();

    public abstract String getCarrierName(Context context);

    public abstract String getManufacturer(Context context);

    public abstract String getSdkVersion();

    public abstract String getUserAgent();

    public abstract String getAppKey();

    public abstract String getChannel();

    public abstract byte getType();

    public abstract byte getXorKey();

    protected abstract byte[] getPayload();

    protected abstract BitFlags createNetworkState();

    public abstract void writeBody(RequestWriter writer) throws IOException;

    public void configureBuilder(Request.Builder builder) {
    }

    public void setClient(Requester client) {
    }

    @Override
    public void setMonitor(Requester monitor) {
        super.setMonitor(monitor);
        setClient(monitor);
    }

    @Override
    public void configure(Context context, Request.Builder builder) {
        super.configure(context, builder);
        configureBuilder(builder);
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeBody(BufferedSink sink) throws IOException {
        RequestWriter writer = new RequestWriter(new XorOutputStream(sink.outputStream(), getXorKey()));
        writeBody(writer);
        writer.flush();
    }
}
