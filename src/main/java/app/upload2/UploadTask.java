package app.upload2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.biz.core.domain.AppEvent;
import org.zenlatec.analytics.util.StatsPrefs;

/**
 * Data for one upload: one EventPayload per module name, plus one StatesPayload.
 */
public class UploadTask implements UploadSource {
    private final List<AppEvent> events;
    private Bundle states;
    private String clientId;
    private int type;
    private byte flags;
    private ArrayList<PayloadBase> packets;

    UploadTask(List<AppEvent> events, Bundle states, String clientId, int type) {
        this.flags = 0;
        this.events = events;
        this.states = states;
        this.clientId = clientId;
        this.type = type;
        boolean hasEvents = this.events != null && !this.events.isEmpty();
        boolean hasStates = this.states != null && !this.states.isEmpty();
        // flags is 1 whenever there are events, even if states exist too; 2 for states only; 0 for
        // neither.
        if (hasEvents || hasStates) {
            this.flags = (byte) (hasEvents ? 1 : 2);
        }
    }

    @Override
    public void prepare() {
    }

    /**
     * False whenever the extended-parameters switch is off. Otherwise true if any packet name has
     * its preference set.
     */
    public boolean hasPlatformParams() {
        List<PayloadBase> packets = this.getPackets();
        int length = packets.size();
        boolean flag = false;
        if (!AnalyticsConfig.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS.isEnabled()) return flag;
        boolean flag2 = flag;
        int i = 0;
        while (i < length) {
            flag2 |= StatsPrefs.getBooleanTrue(packets.get(i).getName());
            ++i;
        }
        return flag2;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public byte getFlags() {
        return this.flags;
    }

    /**
     * Built once and cached, so later changes to events or states are not seen. Module order
     * follows HashMap iteration, states always come last, and events with a null module name share
     * one group.
     */
    public List<PayloadBase> getPackets() {
        if (this.packets == null) {
            this.packets = new ArrayList();
            boolean hasEvents = this.events != null && !this.events.isEmpty();
            if (hasEvents) {
                HashMap moduleMap = new HashMap();
                for (AppEvent event : this.events) {
                    String moduleName = event.getModuleName();
                    List moduleEvents = (List) moduleMap.get(moduleName);
                    if (moduleEvents == null) {
                        moduleEvents = new ArrayList();
                        moduleMap.put(moduleName, moduleEvents);
                    }
                    moduleEvents.add(event);
                }
                for (Map.Entry entry : (Set<Map.Entry>) moduleMap.entrySet()) {
                    String moduleName = (String) entry.getKey();
                    List moduleEvents = (List) entry.getValue();
                    EventPayload eventPayload = new EventPayload(moduleName, moduleEvents);
                    this.packets.add(eventPayload);
                }
            }
            boolean hasStates = this.states != null && !this.states.isEmpty();
            if (hasStates) {
                StatesPayload statesPayload = new StatesPayload(this.states);
                this.packets.add(statesPayload);
            }
        }
        return this.packets;
    }
}
