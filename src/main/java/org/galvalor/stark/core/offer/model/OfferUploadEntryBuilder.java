/*
 * Writes one upload entry as a table with eight fields, each an offset to a string created
 * beforehand. Every string must exist before createEntry opens the table, because the builder
 * cannot write strings while a table is open. Fields 0 to 7 hold, in order, the ad id, click URL,
 * impression URL, download URL, package name, version name, status and extras. Readers depend on
 * this numbering.
 */
package org.galvalor.stark.core.offer.model;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class OfferUploadEntryBuilder extends Table {
    public static int createEntry(FlatBufferBuilder builder, int adId, int clickUrl, int impUrl, int downloadUrl, int pkgName, int versionName, int status, int extras) {
        // Fields are added from 7 down to 0. The field index alone sets each vtable slot, so the
        // order of the add calls does not change the layout readers see.
        builder.startTable(8);
        addField7(builder, extras);
        addField6(builder, status);
        addField5(builder, versionName);
        addField4(builder, pkgName);
        addField3(builder, downloadUrl);
        addField2(builder, impUrl);
        addField1(builder, clickUrl);
        addField0(builder, adId);
        return endTable(builder);
    }

    public static void addField0(FlatBufferBuilder builder, int field0) {
        // The third argument is the default: a value equal to it is left out unless the builder
        // forces defaults.
        builder.addOffset(0, field0, 0);
    }

    public static void addField1(FlatBufferBuilder builder, int field1) {
        builder.addOffset(1, field1, 0);
    }

    public static void addField2(FlatBufferBuilder builder, int field2) {
        builder.addOffset(2, field2, 0);
    }

    public static void addField3(FlatBufferBuilder builder, int field3) {
        builder.addOffset(3, field3, 0);
    }

    public static void addField4(FlatBufferBuilder builder, int field4) {
        builder.addOffset(4, field4, 0);
    }

    public static void addField5(FlatBufferBuilder builder, int field5) {
        builder.addOffset(5, field5, 0);
    }

    public static void addField6(FlatBufferBuilder builder, int field6) {
        builder.addOffset(6, field6, 0);
    }

    public static void addField7(FlatBufferBuilder builder, int field7) {
        builder.addOffset(7, field7, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
