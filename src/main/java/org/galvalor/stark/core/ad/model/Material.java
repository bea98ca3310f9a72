/*
 * Holds one ad creative (label, icon, description, call-to-action text, choice marker) plus a
 * lazily created list of typed items, each pairing a type code with a content URL. Callers fill it
 * through setters and addItem, then pickRandomUrl draws one URL from the items of type "0" or "2",
 * and toJson turns the whole creative, items included, into a JSON object string.
 */
package org.galvalor.stark.core.ad.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Material {
    private long id;
    private String label;
    private String icon;
    private String desc;
    private String cta;
    private String adChoice;
    private List<MaterialItem> items;

    private static String EMPTY = "";

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setAdChoice(String adChoice) {
        this.adChoice = adChoice;
    }

    /**
     * Null items are dropped, and the list is only created on the first non-null add, so items
     * stays null for a creative with no items.
     */
    public void addItem(MaterialItem item) {
        if (null != item) {
            if (null == items) {
                items = new ArrayList<>();
            }
            items.add(item);
        }
    }

    /**
     * Returns the empty string when there are no items or none has type "0" or "2". Example: items
     * typed "0", "1", "2" give two candidate URLs, each returned with chance 1/2; a fresh Random
     * is made per call.
     */
    public String pickRandomUrl() {
        String url = EMPTY;
        if (items != null && items.size() != 0) {
            List<String> urls = new ArrayList<>(items.size());
            for (MaterialItem item : items) {
                if ("0".equals(item.type) || "2".equals(item.type)) {
                    urls.add(item.content);
                }
            }
            if (urls.size() != 0) {
                url = urls.get(new Random().nextInt(urls.size()));
            }
        }
        return url;
    }

    /**
     * A JSONException is swallowed, so the result may hold only the keys put before the failure.
     * The "items" value is the string from itemsToJson, so it lands in the output as an escaped
     * JSON string, not a nested array.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("label", label);
            obj.put("desc", desc);
            obj.put("icon", icon);
            obj.put("cta", cta);
            obj.put("adchoice", adChoice);
            obj.put("items", itemsToJson());
        } catch (JSONException ex) { }
        return obj.toString();
    }

    private String itemsToJson() {
        StringBuilder result = new StringBuilder();
        result.append("[");
        if (items != null && items.size() > 0) {
            for (MaterialItem m : items) {
                // The buffer holds only "[" (length 1) before the first item, so a comma goes in
                // front of every item after the first.
                if (result.length() > 1) {
                    result.append(",");
                }
                result.append(m.toJson());
            }
        }
        result.append("]");
        return result.toString();
    }

    public static class MaterialItem {
        private String type; // type of material
        private String content; // url
        private long id;

        public void setType(String type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                // The id is written under the key "itmeId", the key name a reader of this JSON
                // must look for.
                obj.put("itmeId", id);
                obj.put("type", type);
                obj.put("content", content);
            } catch (JSONException ex) { }
            return obj.toString();
        }
    }

}
