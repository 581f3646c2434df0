/*
 * Converts server JSON responses into app data. Every method parses the raw string, requires a
 * "status" equal to "ok" ignoring case, and walks the "news" array. parseResult only reports that
 * status, showing the server's message as a toast otherwise. parseNews maps each entry to a
 * ContentValues with fixed uppercase keys and NOTI_FLAG "0". parseNotiNews applies the same
 * mapping with NOTI_FLAG "1" and keeps just the first entry. parseBreakingNews flattens the desc1
 * to desc10 fields into one list of strings. A null result means a non-ok status or malformed
 * JSON.
 */
package com.brivavex.news.webservice;

import android.content.ContentValues;
import android.content.Context;

import com.quavavo.lib_project.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Returns true only for an ok status. Unparsable data or a missing status throws JSONException
     * and gives false with no toast. A non-ok status without a "message" key also throws, before
     * the toast, so it fails silently.
     */
    public static boolean parseResult(Context c, String data) {
        boolean isOk = false;
        try {
            JSONObject jsonObj = new JSONObject(data);
            String status = jsonObj.getString("status");
            if (!status.equalsIgnoreCase("ok")) {
                String errorMsg = jsonObj.getString("message");
                CommonUtil.showCustomToast(c, errorMsg, true);
            } else {
                isOk = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * The title argument is copied into CAT_NAME of every bean. An ok response with an empty array
     * returns an empty list, not null.
     */
    public static LinkedList<ContentValues> parseNews(Context c, String data, String title) {

        LinkedList<ContentValues> beans = new LinkedList<ContentValues>();
        try {
            JSONObject jsonObj = new JSONObject(data);
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObj.getJSONArray("news");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A missing "news" key or an array element that is not an object throws
                    // JSONException, which discards the whole list and returns null.
                    JSONObject jObj = jsonArray.getJSONObject(i);

                    ContentValues bean = new ContentValues();
                    // Each field has its own try, so a missing key only leaves that key out of the
                    // bean instead of dropping the entry. For example, an entry without "video"
                    // has no VIDEO_URL, and getAsString("VIDEO_URL") on it returns null.
                    try {
                        bean.put("CAT_NAME", title);
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("TITLE", jObj.getString("title"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("DATE", jObj.getString("date")); // yyyy-MM-dd
                        // hh:mm:ss
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("DESCRIPTION", jObj.getString("desc"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("IMG_URL", jObj.getString("img_url"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("TAG_DESC", jObj.getString("tagdesc"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("VIDEO_URL", jObj.getString("video"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("ID", jObj.getString("id_news"));
                    } catch (Exception e) {
                    }
                    // Stored as a string; "0" marks items fetched as a list, while parseNotiNews
                    // writes "1".
                    bean.put("NOTI_FLAG", "0");
                    beans.add(bean);

                }
            } else {
                beans = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            beans = null;
        }
        return beans;
    }

    /**
     * Each entry adds up to ten strings in order desc1 to desc10 and skips missing keys, and entry
     * boundaries are lost. Two entries that each hold only desc1 and desc2 yield the four-item
     * list [e1.desc1, e1.desc2, e2.desc1, e2.desc2].
     */
    public static ArrayList<String> parseBreakingNews(Context c, String data, String title) {
        ArrayList<String> beans = new ArrayList<String>();
        try {
            JSONObject jsonObj = new JSONObject(data);
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObj.getJSONArray("news");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);

                    try {
                        beans.add(jObj.getString("desc1"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc2"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc3"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc4"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc5"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc6"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc7"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc8"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc9"));
                    } catch (Exception e) {
                    }
                    try {
                        beans.add(jObj.getString("desc10"));
                    } catch (Exception e) {
                    }

                }
            } else {
                beans = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            beans = null;
        }
        return beans;
    }

    /**
     * Builds a bean for every entry, but only the first reaches the caller. A non-ok status,
     * malformed JSON and an empty array all return null.
     */
    public static ContentValues parseNotiNews(Context c, String data, String title) {

        ContentValues bean = null;
        LinkedList<ContentValues> beans = new LinkedList<ContentValues>();
        try {
            JSONObject jsonObj = new JSONObject(data);
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObj.getJSONArray("news");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);

                    bean = new ContentValues();
                    try {
                        bean.put("CAT_NAME", title);
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("TITLE", jObj.getString("title"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("DATE", jObj.getString("date")); // yyyy-MM-dd
                        // hh:mm:ss
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("DESCRIPTION", jObj.getString("desc"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("IMG_URL", jObj.getString("img_url"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("TAG_DESC", jObj.getString("tagdesc"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("VIDEO_URL", jObj.getString("video"));
                    } catch (Exception e) {
                    }
                    try {
                        bean.put("ID", jObj.getString("id_news"));
                    } catch (Exception e) {
                    }
                    bean.put("NOTI_FLAG", "1");
                    beans.add(bean);

                }
            } else {
                return null;
            }
            // An empty array yields null here, so callers cannot tell it apart from a failure.
            bean = beans.isEmpty() ? null : beans.get(0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return bean;
    }
}
