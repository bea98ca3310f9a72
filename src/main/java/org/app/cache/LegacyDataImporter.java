/*
 * Moves install, attribution and identity values from three SharedPreferences files ("interlaken",
 * "neptuneplus_pref" and "rg") into ReferrerCache, and reconciles version codes and first-use
 * times on every run. importLegacyData is the entry point. It checks that CloudFacade is
 * initialized, runs the copy once behind a stored flag, and then always calls syncInstallTimes.
 * Because of this order, the sync step sees any copied version codes before it compares them with
 * the running build.
 */
package org.app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dorravio.api.CloudFacade;

/**
 *
 * 用于复制早期版本的各种数据
 *
 */
final class LegacyDataImporter {

    /**
     * 标记是否有旧数据文件可供导入
     */
    private boolean hasLegacyData = false;

    void importLegacyData() {
        // Without an initialized CloudFacade nothing runs and the flag is left untouched, so the
        // copy can still happen on a later call.
        if(!CloudFacade.isInitialized()) return;

        // The flag stays 0 until the copy has finished once; any nonzero value skips straight to
        // the sync step.
        long succ = ReferrerCache.getLong("arf_import_old_data_succ", 0);
        if (succ != 0) {
            syncInstallTimes();
        } else {
            copyLegacyPreferences();
            // The flag is written after the copy whether or not any file held data, so a completed
            // copy is not repeated; the sync runs only after the flag is stored.
            ReferrerCache.putLong("arf_import_old_data_succ", 1);
            syncInstallTimes();
        }


    }

    /**
     * Compares the stored last-update version code with CloudFacade.getVersionCode() and records
     * the install history. It then fills in the id and channel, and notifies listeners only after
     * all of these writes.
     */
    private void syncInstallTimes() {
        //deal versionCode
        long prefLastUpdateInstallVersionCode = ReferrerCache.getLong("sp_last_update_ins_vc", 0);
        long currentVersionCode = CloudFacade.getVersionCode();
        // A stored 0 means no code was ever recorded. First install, last update and last-last
        // update all become the current code (for example 13), and both first-use times become
        // now.
        if (prefLastUpdateInstallVersionCode == 0) {
            ReferrerCache.putLong("sp_first_ins_vc", currentVersionCode);
            ReferrerCache.putLong("sp_last_update_ins_vc", currentVersionCode);
            ReferrerCache.putLong("sp_last_last_update_ins_vc", currentVersionCode);

            ReferrerCache.putLong("key_first_use_a_l_time", System.currentTimeMillis());
            ReferrerCache.putLong("key_u_first_use_a_l_time", System.currentTimeMillis());
        } else if (prefLastUpdateInstallVersionCode != currentVersionCode) {
            // On a version change, for example stored 12 and current 13, last update becomes 13,
            // last-last update becomes 12, and only the u first-use time is reset. The
            // first-install code and key_first_use_a_l_time are kept, and equal codes write
            // nothing.
            ReferrerCache.putLong("sp_last_update_ins_vc", currentVersionCode);
            ReferrerCache.putLong("sp_last_last_update_ins_vc", prefLastUpdateInstallVersionCode);
            ReferrerCache.putLong("key_u_first_use_a_l_time", System.currentTimeMillis());
        }

        // The list is written back unchanged only when it is non-empty; a null or empty list is
        // left alone.
        List<String> referrerList = ReferrerCache.getReferrerList();
        if (referrerList != null && !referrerList.isEmpty()) {
            ReferrerCache.saveReferrerList(referrerList);
        }

        // Called here with an empty string, whereas the copy step passes the id it read from a
        // preference file.
        ReferrerCache.getOrCreateId("");

        // The channel reader is consulted only when no "ch" entry exists, so a channel stored by
        // the copy step is kept.
        if (!ReferrerCache.contains("ch")) {
            String channel = ChannelReader.getChannelName(CloudFacade.getContext());
            ReferrerCache.setChannel(channel);
        }
        // Listeners are notified last, once the times, id and channel are stored.
        CloudFacade.notifyInstallInfoSynced();
    }



    /**
     * For each known key, a non-empty value is written into ReferrerCache and the key name is
     * added to removeKeys. Nothing happens at all when all three files are empty.
     */
    private void copyLegacyPreferences() {
        Context context = CloudFacade.getContext();
        SharedPreferences interlakenSp = context.getSharedPreferences("interlaken", Context.MODE_PRIVATE);
        SharedPreferences neptunePlusSp = context.getSharedPreferences("neptuneplus_pref", Context.MODE_PRIVATE);
        SharedPreferences rg = context.getSharedPreferences("rg", Context.MODE_PRIVATE);

        if (!interlakenSp.getAll().isEmpty() || !neptunePlusSp.getAll().isEmpty() || !rg.getAll().isEmpty()) {
            hasLegacyData = true;

            Set<String> removeKeys = new HashSet<>(10);

            // A non-empty id from the interlaken file is handed to getOrCreateId instead of being
            // set directly.
            String oldClientId = interlakenSp.getString("x1_gen_cl_i","");
            if(!TextUtils.isEmpty(oldClientId)) {
                ReferrerCache.getOrCreateId(oldClientId);
                removeKeys.add("x1_gen_cl_i");
            }

            String clientId = rg.getString("cl","");
            if(!TextUtils.isEmpty(clientId)) {
                ReferrerCache.setClientId(clientId);
                removeKeys.add("cl");
            }

            String realClientId = interlakenSp.getString("r_cl_i","");
            if(!TextUtils.isEmpty(realClientId)) {
                ReferrerCache.setRealClientId(realClientId);
                removeKeys.add("r_cl_i");
            }

            // The channel comes from rg's "ch" first, then from interlaken's "m_s_p"; both key
            // names are recorded once either one supplies a value.
            String channel = rg.getString("ch","");
            if(TextUtils.isEmpty(channel)) {
                channel = interlakenSp.getString("m_s_p","");
            }
            if(!TextUtils.isEmpty(channel)) {
                ReferrerCache.setChannel(channel);
                removeKeys.add("ch");
                removeKeys.add("m_s_p");
            }

            // Version codes come from the first source with a nonzero code. The order is
            // neptuneplus_pref's last-update code, then interlaken's last-update code, then
            // interlaken's last-last code, and finally the "default" file.
            long prefLastUpdateInstallVersionCode = neptunePlusSp.getLong("sp_last_update_ins_vc", 0);
            long firstInstallVersionCode           = 0;

            long lastLastUpdateInstallVersionCode  = 0;

            long firstUseAfterLTime                = 0;
            long uFirstUseAfterLTime               = 0;
            if (prefLastUpdateInstallVersionCode != 0) {
                firstInstallVersionCode          = neptunePlusSp.getLong("sp_first_ins_vc", 0);
                lastLastUpdateInstallVersionCode = neptunePlusSp.getLong("sp_last_last_update_ins_vc", 0);

                firstUseAfterLTime                 = neptunePlusSp.getLong("key_first_use_a_l_time", 0);
                uFirstUseAfterLTime                = neptunePlusSp.getLong("key_u_first_use_a_l_time", 0);
            } else {
                prefLastUpdateInstallVersionCode = interlakenSp.getLong("sp_last_update_ins_vc", 0);
                if (prefLastUpdateInstallVersionCode != 0) {
                    // Here the last-update code also serves as the first-install code, the
                    // first-use time is set to now, and the u first-use time stays 0. For example,
                    // stored 7 with last-last 5 gives first 7, last 7 and last-last 5.
                    firstInstallVersionCode         = prefLastUpdateInstallVersionCode;
                    lastLastUpdateInstallVersionCode = interlakenSp.getLong("sp_last_last_update_ins_vc", 0);

                    firstUseAfterLTime = System.currentTimeMillis();
                } else {
                    lastLastUpdateInstallVersionCode = interlakenSp.getLong("sp_last_last_update_ins_vc", 0);
                    if (lastLastUpdateInstallVersionCode > 0) {
                        // When only a positive last-last code exists, for example 6, it becomes
                        // both the last-update and first-install code, and last-last stays 6 as
                        // well.
                        prefLastUpdateInstallVersionCode = lastLastUpdateInstallVersionCode;
                        firstInstallVersionCode = lastLastUpdateInstallVersionCode;
                        firstUseAfterLTime = System.currentTimeMillis();
                    } else {
                        // 最后尝试 "default" 配置文件
                        SharedPreferences defaultSp = context.getSharedPreferences("default", Context.MODE_PRIVATE);
                        prefLastUpdateInstallVersionCode = defaultSp.getLong("sp_last_update_ins_vc", 0);
                        if (prefLastUpdateInstallVersionCode != 0) {
                            // A missing first-install code falls back to the last-update code, and
                            // missing times fall back to the current time.
                            firstInstallVersionCode          = defaultSp.getLong("sp_first_ins_vc",prefLastUpdateInstallVersionCode);
                            lastLastUpdateInstallVersionCode = defaultSp.getLong("sp_last_last_update_ins_vc", 0);

                            firstUseAfterLTime = defaultSp.getLong("key_first_use_a_l_time", System.currentTimeMillis());
                            uFirstUseAfterLTime = defaultSp.getLong("key_u_first_use_a_l_time", System.currentTimeMillis());
                        }
                    }
                }
            }

            // Nothing is written unless some source gave a nonzero last-update code.
            // syncInstallTimes later compares it with the running build, so a copied 7 against a
            // current 8 moves 7 into last-last.
            if (prefLastUpdateInstallVersionCode != 0) {
                ReferrerCache.putLong("sp_first_ins_vc", firstInstallVersionCode);
                ReferrerCache.putLong("sp_last_update_ins_vc", prefLastUpdateInstallVersionCode);
                ReferrerCache.putLong("sp_last_last_update_ins_vc", lastLastUpdateInstallVersionCode);

                ReferrerCache.putLong("key_first_use_a_l_time", firstUseAfterLTime);
                ReferrerCache.putLong("key_u_first_use_a_l_time", uFirstUseAfterLTime);

                removeKeys.add("sp_first_ins_vc");
                removeKeys.add("sp_last_update_ins_vc");
                removeKeys.add("sp_last_last_update_ins_vc");
                removeKeys.add("key_first_use_a_l_time");
                removeKeys.add("key_u_first_use_a_l_time");
            }

            // gp comes from rg's "gp" first, then from interlaken's "gp_url".
            String gp = rg.getString("gp","");
            if(TextUtils.isEmpty(gp)) {
                gp = interlakenSp.getString("gp_url","");
            }
            if(!TextUtils.isEmpty(gp)) {
                ReferrerCache.addReferrer(gp);
                removeKeys.add("gp");
                removeKeys.add("gp_url");
            }

            String referrerList = neptunePlusSp.getString("sp_key_referrer_list", null);
            if (!TextUtils.isEmpty(referrerList)) {
                // The value is split on commas and each piece is passed to addReferrer. Empty
                // pieces between adjacent commas are included, while trailing empty pieces are
                // dropped by split.
                String split[] = referrerList.split(",");
                for (String aSplit : split) {
                    ReferrerCache.addReferrer(aSplit);
                }
                removeKeys.add("sp_key_referrer_list");
            }

            long longReceiverCounts = neptunePlusSp.getLong("pref_key_receiver_referrer_count", 0);

            // Both counters are written even when absent, so the cache receives 0 for a missing
            // value.
            ReferrerCache.putLong("pref_key_receiver_referrer_count", longReceiverCounts);
            removeKeys.add("pref_key_receiver_referrer_count");


            //安装referrer调用次数
            long longInstallCounts = neptunePlusSp.getLong("sp_key_intall_referrer_count", 0);
            ReferrerCache.putLong("sp_key_intall_referrer_count", longInstallCounts);
            removeKeys.add("sp_key_intall_referrer_count");

            //保存InstallReferrer接口参数
            String referrerApiData = neptunePlusSp.getString("sp_key_referrer_api_data", "");
            // Click time, begin time and diff log are copied only together with non-empty API
            // data.
            if (!TextUtils.isEmpty(referrerApiData)) {

                long referrerClickTime = neptunePlusSp.getLong("sp_key_referrer_api_click_time", 0);
                long referrerInstallBeginTime = neptunePlusSp.getLong("sp_key_referrer_api_begin_time", 0);
                long diffLog = neptunePlusSp.getLong("sp_key_referrer_api_diff_log", 0);
                ReferrerCache.saveReferrerApiData(referrerApiData, referrerClickTime, referrerInstallBeginTime);
                ReferrerCache.putLong("sp_key_referrer_api_diff_log", diffLog);

                removeKeys.add("sp_key_referrer_api_data");
                removeKeys.add("sp_key_referrer_api_click_time");
                removeKeys.add("sp_key_referrer_api_begin_time");
                removeKeys.add("sp_key_referrer_api_diff_log");
            }


            // The tag set is copied into a list in the set's iteration order, which is
            // unspecified.
            Set<String> tagKeys = rg.getStringSet("tg",null);
            if(tagKeys != null && !tagKeys.isEmpty()) {
                List<String> tgs = new ArrayList<>();
                tgs.addAll(tagKeys);
                ReferrerCache.saveReferrerList(tgs);
                removeKeys.add("tg");
            }

            String token = rg.getString("tk",null);
            if(!TextUtils.isEmpty(token)) {
                ReferrerCache.setToken(token);
                removeKeys.add("tk");
            }


            String urlList = rg.getString("ul",null);
            if(!TextUtils.isEmpty(urlList)) {
                // The int index is stored as a long, and only when the "ul" string is non-empty.
                int index = rg.getInt("sp_rt",0);
                ReferrerCache.putString("ul", urlList);
                ReferrerCache.putLong("sp_rt", index);
                removeKeys.add("ul");
                removeKeys.add("sp_rt");
            }

        }


    }


}
