/*
 * Persists a user, system settings, the playing book and its query id as entries in one private
 * SharedPreferences file, converting objects to and from JSON with Gson. Each setter writes one
 * key and commits synchronously. Each getter reads the same key and returns null when it holds the
 * empty string, which is also the default for a missing key. Setters and getters must agree on the
 * key strings, since nothing else ties them together.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Bean.SystemBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;

import java.lang.reflect.Type;

public class DataManager {

    /**
     * Name of the single preferences file that every key below shares.
     */
    private final static String FILE_NAME = "share_date";


    /**
     * 保存 用户
     * @param mcontext
     * @param usreBean
     */
    public static void setUserBean(Context mcontext, UserBean usreBean) {
        // A null user is stored as the empty string, which getUserBean reads back as null, so
        // passing null clears the saved user.
        if (usreBean==null){
            SharedPreferences.Editor sp = mcontext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            sp.putString("user", "");
            sp.commit();
        }else {
            Gson gson = new Gson();
            String value = gson.toJson(usreBean);
            SharedPreferences.Editor sp = mcontext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            sp.putString("user", value);
            // commit() writes to disk before returning, unlike apply().
            sp.commit();
        }

    }

    public static UserBean getUserBean(Context mContext) {
        // A null context returns null here instead of reaching getSharedPreferences.
        if (mContext==null){
            return null;
        }
        SharedPreferences pref = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = pref.getString("user", "");
        if (value.equals("")){
            return null;
        }else{
            Gson gson = new Gson();
            // The TypeToken hands Gson the full target type for deserialising the stored JSON.
            Type type = new TypeToken<UserBean>(){}.getType();
            UserBean marks = gson.fromJson(value, type);
            return marks;
        }
    }


    /**
     * 保存系统参数
     * @param mcontext
     * @param systemBean
     */
    public static void setSystemBean(Context mcontext, SystemBean systemBean) {
        Gson gson = new Gson();
        String value = gson.toJson(systemBean);
        SharedPreferences.Editor sp = mcontext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        sp.putString("system", value);
        sp.commit();
    }

    public static SystemBean getSystemBean(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = pref.getString("system", "");
        if (value.equals("")){
            return null;
        }else {
            Gson gson = new Gson();
            Type type = new TypeToken<SystemBean>(){}.getType();
            SystemBean marks = gson.fromJson(value, type);
            return marks;
        }
    }

    /**
     * 设置正在播放的书籍
     * @param mcontext
     * @param booksDetail
     */
    public static void setPlayingBookDetail(Context mcontext, BooksDetail booksDetail) {
        Gson gson = new Gson();
        String value = gson.toJson(booksDetail);
        SharedPreferences.Editor sp = mcontext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // The stored book is a snapshot; later changes to the object are not saved until this is
        // called again.
        sp.putString("PlayingBookDetail", value);
        sp.commit();
    }


    /**
     * 获取正在播放的书籍
     * @param mcontext
     */
    public static BooksDetail getPlayingBookDetail(Context mcontext) {
        SharedPreferences pref = mcontext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String playing = pref.getString("PlayingBookDetail", "");
        if (playing.equals("")){
            return null;
        }else{
            Gson gson = new Gson();
            Type type = new TypeToken<BooksDetail>(){}.getType();
            BooksDetail playingDetail = gson.fromJson(playing, type);
            return playingDetail;
        }
    }


    /**
     * 保存 正在播放的书籍查询的条件
     * @param mcontext
     * @param playingId
     */
    public static void setPlayingId(Context mcontext, String playingId) {
        SharedPreferences.Editor sp = mcontext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Storing an empty id has the same effect as clearing it, since getPlayingId maps "" to
        // null.
        sp.putString("playingId", playingId);
        sp.commit();
    }

    /**
     *获取正在播放的书籍查询的条件
     * @param mcontext
     */
    public static String getPlayingId(Context mcontext) {
        SharedPreferences pref = mcontext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String playingId = pref.getString("playingId", "");
        // Returns null both for an unset key and for an empty stored id.
        if (playingId.equals("")){
            return null;
        }else {
            return playingId;
        }
    }
}
