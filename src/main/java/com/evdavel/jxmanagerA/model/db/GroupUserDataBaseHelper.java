/*
 * Stores contact groups and their members in one SQLite table, groupUser, tagging each row with
 * MerchantPrefs.getSessionId so reads and deletes touch only the current session's rows. Flag rows
 * hold flagId, flagName and a flagType of name or tag mode; member rows hold user_id, name and
 * firstName under a flagName. getAllFlagInfo reads flag rows and fills each through getAllMembers,
 * which skips rows without a name, so flag rows written here never appear as members. Every method
 * is static and works on the database handle passed in.
 */
package com.evdavel.jxmanagerA.model.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.GroupUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录数据库操作类
 */
public class GroupUserDataBaseHelper {
    private static final String tableName = "groupUser";
    public static final String TYPENAME="1";    //名字模式
    public static final String TYPETAG="2";     //标签模式
    /**
     * Create-if-not-exists, so repeated calls keep existing rows; every column but the
     * autoincrement id is text, flagType included.
     */
    public static String createGroupUserTable(SQLiteDatabase db) {
        db.execSQL(
                "create table if not exists "
                        + tableName
                        + " ( id integer primary key autoincrement, "
                        + "user_id varchar(100), "
                        + "name varchar(100), "
                        + "flagId varchar(100), "
                        + "flagName varchar(100), "
                        + "firstName varchar(100), "
                        + "flagType varchar(100), "
                        + "seid varchar(100) "+" );"
        );

        return tableName;
    }

    /**
     * Type 0 selects name mode, 1 tag mode, and any other value falls back to name mode, e.g. type
     * 2 still clears flagType 1. A missing table is created instead, leaving nothing to delete.
     */
    public static void clearMembers(Activity cxt,SQLiteDatabase db,int type){
        if (tabIsExist(tableName,db)){
            //模式，名字模式还是标签模式
            String types = TYPENAME;
            if (type==0){
                types=TYPENAME;
            }else if (type==1){
                types= TYPETAG;
            }
            // Member rows from insertMemberInfo carry no flagType, so this delete leaves them;
            // deleteMembersByFlagName removes them.
            final String delSql = "delete from "
                    + tableName
                    + " where seid = '" + MerchantPrefs.getSessionId(cxt)
                    + "' and flagType = "+types+" ;";
            db.execSQL(delSql);
        }else {
            createGroupUserTable(db);
        }
    }

    /**
     * True when the current session has at least one row of this flagType.
     */
    public static Boolean hasLocalData(Activity cxt,SQLiteDatabase db,String flagType){
        final String sql = "select * from "
                + tableName
                + " where seid = '" + MerchantPrefs.getSessionId(cxt) + "' "
                + " and flagType = "+flagType+";";
        Cursor cursor = db.rawQuery(sql, null);
        boolean flag = false;
        if(cursor.getCount() > 0){
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /**
     * The name is trimmed before the sqlite_master lookup; a null name or any query exception
     * gives false, and the cursor closes either way.
     */
    public static boolean tabIsExist(String tabName, SQLiteDatabase db) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
                    + tabName.trim() + "' ";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Adds a flag row unless this session and flagType already hold one with the same flagName;
     * the check loads every flag with its members through getAllFlagInfo.
     */
    public static void insertFlagInfo(final Activity cxt,final SQLiteDatabase db, final FlagDataInfo info,String flagType) {
        List<FlagDataInfo> ll = getAllFlagInfo(cxt,db,flagType);
        if (!(ll instanceof List)) ll = new ArrayList<FlagDataInfo>();
        Boolean flag = false;
        for (FlagDataInfo i : ll) {
            // String.equals is case-sensitive, so VIP and vip become two separate flags.
            if (i.getFlagName().equals(info.getFlagName())) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            ContentValues values = new ContentValues();
            values.put("flagId", info.getFlagId());
            values.put("flagName", info.getFlagName());
            values.put("seid", MerchantPrefs.getSessionId(cxt));
            values.put("flagType",flagType);
            db.insert(tableName, null, values);
        }
    }

    /**
     * Adds a member under info's flagName unless a member with the same id is already there for
     * this session; flagType is not written.
     */
    public static void insertMemberInfo(final Activity cxt,final SQLiteDatabase db, final GroupUserInfo info) {
        List<GroupUserInfo> ll = getAllMembers(cxt,db,info.getFlagName());
        if (!(ll instanceof List)) ll = new ArrayList<GroupUserInfo>();
        Boolean flag = false;
        for (GroupUserInfo i : ll) {
            // A null id in info or in a stored row never matches, so members without ids are
            // inserted every time.
            if (i.getId()!=null && i.getId().equals(info.getId())) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            ContentValues values = new ContentValues();
            values.put("user_id", info.getId());
            values.put("name", info.getName());
            values.put("flagId", info.getFlagId());
            values.put("flagName", info.getFlagName());
            values.put("firstName", info.getFirstName());
            values.put("seid", MerchantPrefs.getSessionId(cxt));
            db.insert(tableName, null, values);
        }
    }

    public static List<FlagDataInfo> getAllFlagInfo(Activity cxt, SQLiteDatabase db,final String flagType) {
        List<FlagDataInfo> list = new ArrayList<FlagDataInfo>();
        final String sql = "select * from " + tableName
                + " where seid = '" + MerchantPrefs.getSessionId(cxt) + "' "
                + " and flagType = "+flagType+" ;";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            FlagDataInfo info = new FlagDataInfo(0,"");
            info.setFlagId(cursor.getString(cursor.getColumnIndex("flagId")));
            info.setFlagName(cursor.getString(cursor.getColumnIndex("flagName")));
            info.setSeid(cursor.getString(cursor.getColumnIndex("seid")));
            info.setFlagType(cursor.getString(cursor.getColumnIndex("flagType")));
            // Members are matched by flagName alone, so same-named flags in different modes share
            // one member list, and each flag costs one more query.
            info.setList(getAllMembers(cxt,db,info.getFlagName()));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public static List<GroupUserInfo> getAllMembers(Activity cxt, SQLiteDatabase db, String flagName) {
        List<GroupUserInfo> list = new ArrayList<GroupUserInfo>();
        // A flagName of exactly one apostrophe is looked up as the empty name.
        if("'".equals(flagName)) flagName = "";
        // flagName is bound as an argument so names containing quotes stay valid
        final String sql = "select * from " + tableName
                + " where seid = '" + MerchantPrefs.getSessionId(cxt) + "' "
                + " and flagName = ? ;";
        // String.valueOf turns a null flagName into the word null, so the query then matches that
        // literal text, not NULL columns.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(flagName)});
        while (cursor.moveToNext()) {
            if(cursor.getString(cursor.getColumnIndex("name")) != null && !cursor.getString(cursor.getColumnIndex("name")).equals("")){
                GroupUserInfo info = new GroupUserInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("user_id")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setFlagId(cursor.getString(cursor.getColumnIndex("flagId")));
                info.setFlagName(cursor.getString(cursor.getColumnIndex("flagName")));
                info.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
                info.setSeid(cursor.getString(cursor.getColumnIndex("seid")));
                list.add(info);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Removes every row of this session with this flagName, both the flag row and its members, in
     * both modes.
     */
    public static void deleteMembersByFlagName(Context cxt, SQLiteDatabase db,String flagName) {
        final String delSql = "delete from "
                + tableName
                + " where seid = ? and flagName = ?;";
        db.execSQL(delSql, new Object[]{MerchantPrefs.getSessionId(cxt), flagName});
    }

}
