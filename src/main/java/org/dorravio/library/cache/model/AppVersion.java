/*
 * Holds one app version entry as a flat set of public fields. It can be built from a row of table
 * aa, read by AppVersionDao.loadAll, or from an EntryTable. The cursor constructor reads the same
 * column names that AppVersionDao.replaceAll writes, so the two must be changed together.
 */
package org.dorravio.library.cache.model;

import android.database.Cursor;

import org.dorravio.library.schema.EntryTable;

/**
 * <p>
 * 应用版本
 * </p>
 */
public final class AppVersion {
    public String packageName;
    public String versionName;
    public int versionCode;
    public String downloadUrl;
    public String downloadMd5;
    public int downloadSize;
    public String md5;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String description;
    public String changelog;
    public int flags;
    public long timestamp;
    public String nextIconUrl;
    public String nextTitle;
    public String nextSubtitle;
    public String linkUrl;
    public String linkIcon;
    public String extra;

    /**
     * Column names must match those written by AppVersionDao.replaceAll. getColumnIndex gives -1
     * for an absent column, and the read then fails; loadAll catches that and stops.
     */
    public AppVersion(Cursor cursor) {
        this.packageName = cursor.getString(cursor.getColumnIndex("p"));
        this.versionName = cursor.getString(cursor.getColumnIndex("vn"));
        this.versionCode = cursor.getInt(cursor.getColumnIndex("vc"));
        this.downloadUrl = cursor.getString(cursor.getColumnIndex("d_u"));
        this.downloadMd5 = cursor.getString(cursor.getColumnIndex("d_m"));
        this.downloadSize = cursor.getInt(cursor.getColumnIndex("d_s"));
        this.md5 = cursor.getString(cursor.getColumnIndex("m_d"));
        this.title = cursor.getString(cursor.getColumnIndex("t1"));
        this.subtitle = cursor.getString(cursor.getColumnIndex("t2"));
        this.iconUrl = cursor.getString(cursor.getColumnIndex("i_u"));
        this.description = cursor.getString(cursor.getColumnIndex("b"));
        this.changelog = cursor.getString(cursor.getColumnIndex("a"));
        this.flags = cursor.getInt(cursor.getColumnIndex("f"));
        this.timestamp = cursor.getLong(cursor.getColumnIndex("ts"));
        this.nextIconUrl = cursor.getString(cursor.getColumnIndex("n_i_u"));
        this.nextTitle = cursor.getString(cursor.getColumnIndex("n_t1"));
        this.nextSubtitle = cursor.getString(cursor.getColumnIndex("n_t2"));
        this.linkUrl = cursor.getString(cursor.getColumnIndex("a_l"));
        this.linkIcon = cursor.getString(cursor.getColumnIndex("a_i"));
        this.extra = cursor.getString(cursor.getColumnIndex("s"));
    }

    /**
     * Copies the entry's getters field by field. Unlike the cursor constructor, timestamp is not
     * taken from the source but set to the time of construction, so a version stored through
     * replaceAll records when it was converted.
     */
    public AppVersion(EntryTable entry) {
        this.packageName = entry.getStringField4();
        this.versionCode = entry.getIntField6();
        this.versionName = entry.getStringField8();
        this.downloadUrl = entry.getStringField10();
        this.downloadMd5 = entry.getStringField12();
        this.downloadSize = entry.getIntField14();
        this.md5 = entry.getStringField16();
        this.title = entry.getStringField18();
        this.subtitle = entry.getStringField20();
        this.iconUrl = entry.getStringField22();
        this.description = entry.getStringField24();
        this.changelog = entry.getStringField26();
        this.extra = entry.getStringField28();
        this.nextIconUrl = entry.getStringField30();
        this.nextTitle = entry.getStringField32();
        this.nextSubtitle = entry.getStringField34();
        this.linkUrl = entry.getStringField36();
        this.linkIcon = entry.getStringField38();
        this.flags = entry.getIntField40();
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Returns an empty string, so logging an instance shows none of its fields.
     */
    @Override
    public final String toString() {
        return "";
    }
}
