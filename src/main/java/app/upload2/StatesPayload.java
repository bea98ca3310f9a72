package app.upload2;

import android.os.Bundle;

import app.upload.wire.IdVectorTable;
import app.upload.wire.ValuePairTable;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.Iterator;

public class StatesPayload extends SerializablePayload {
    private Bundle states;

    public StatesPayload(Bundle states) {
        this.states = states;
    }

    @Override
    public String getName() {
        return "ALEX_STATES";
    }

    /**
     * Each bundle entry becomes a string key/value pair. Values go through String.valueOf, so null
     * becomes "null". Pair order follows keySet iteration.
     */
    @Override
    protected void encodeInto(FlatBufferBuilder encoder) {
        int counter = 0;
        int[] nodes = new int[this.states.size()];
        Iterator iterator = this.states.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = String.valueOf(this.states.get(key));
            int keyString = encoder.createString(key);
            int valString = encoder.createString(value);
            int valPair = ValuePairTable.createValuePair(encoder, keyString, valString);
            nodes[counter++] = valPair;
        }
        int vector = IdVectorTable.createIntVector(encoder, nodes);
        int container = IdVectorTable.createIdVector(encoder, vector);
        encoder.finish(container);
    }
}
