/*
 * Describes one cached download and maps it to and from a database row. It can be loaded from a
 * cursor or built from a FileRecord, turned into ContentValues for saving, and resolved to a File
 * in the files directory that FileStorage gives for the CloudFacade context. fileName is the row
 * key that CacheManager.deleteFiles matches on column f_n.
 */
package org.dorravio.library.cache.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

import org.dorravio.library.schema.FileRecord;
import org.dorravio.library.storage.FileStorage;
import org.dorravio.api.CloudFacade;

/**
 * The round trip through the database is not complete: finalName is written but not read back, and
 * lastModified is neither written nor read.
 */
public final class CachedFile {
    public final String downloadUrl;
    public final String downloadMd5;
    private int downloadSize;
    private String md5;
    private String appKey;
    public final String fileName;
    public int status;
    public String finalName;
    public long lastModified;
    public int fileSize;
    public static final Companion companion = new Companion();

    /**
     * Resolves fileName inside the files directory; the file is not checked for existence or
     * created.
     */
    public File getFile() {
        File dir = FileStorage.getFilesDir(CloudFacade.getContext());
        String name = this.fileName;
        return new File(dir, name);
    }

    /**
     * Writes nine columns. lastModified is left out, so it does not survive a save and reload.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        String column = "f_n";
        String text = this.fileName;
        values.put(column, text);
        column = "f_f_n";
        text = this.finalName;
        values.put(column, text);
        column = "fs";
        int number = this.fileSize;
        values.put(column, number);
        column = "st";
        number = this.status;
        values.put(column, number);
        column = "d_u";
        text = this.downloadUrl;
        values.put(column, text);
        column = "d_m";
        text = this.downloadMd5;
        values.put(column, text);
        column = "d_s";
        number = this.downloadSize;
        values.put(column, number);
        column = "m_d";
        text = this.md5;
        values.put(column, text);
        column = "a";
        text = this.appKey;
        values.put(column, text);
        return values;
    }

    /**
     * Reads eight columns; f_f_n is not read, so finalName stays null and lastModified stays 0
     * after loading.
     */
    public CachedFile(Cursor cursor) {
        this.downloadUrl = cursor.getString(cursor.getColumnIndex("d_u"));
        this.downloadMd5 = cursor.getString(cursor.getColumnIndex("d_m"));
        this.downloadSize = cursor.getInt(cursor.getColumnIndex("d_s"));
        this.md5 = cursor.getString(cursor.getColumnIndex("m_d"));
        this.appKey = cursor.getString(cursor.getColumnIndex("a"));
        this.fileName = cursor.getString(cursor.getColumnIndex("f_n"));
        this.fileSize = cursor.getInt(cursor.getColumnIndex("fs"));
        this.status = cursor.getInt(cursor.getColumnIndex("st"));
    }

    @Override
    public final String toString() {
        return "";
    }

    /**
     * A file built from a record always starts at status 0, with finalName null.
     */
    public CachedFile(FileRecord record) {

        this.fileName = record.fileName();
        this.fileSize = record.fileSize();
        this.downloadUrl = record.downloadUrl();
        this.downloadMd5 = record.downloadMd5();
        this.downloadSize = record.downloadSize();
        this.md5 = record.md5();
        this.appKey = record.appKey();
        this.lastModified = record.lastModified();
        this.status = 0;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
