package com.evdavel.jxmanagerA.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;

import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.GroupUserInfo;
import com.evdavel.jxmanagerA.model.MemerAllBean;
import com.evdavel.jxmanagerA.model.db.DbOpenHelper;
import com.evdavel.jxmanagerA.model.db.GroupUserDataBaseHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the local member address book (table groupUser) from going stale. While the home screen
 * lives, an hourly alarm broadcasts to this receiver, which drops the stored groups and members of
 * the current login; the member screens find no local rows then and load the list from the server
 * again (through insertMemberData). The receiver has to be declared in the manifest.
 */
public class UpdateMemberTimingReceiver extends BroadcastReceiver {

	private static final String ACTION_UPDATE = "com.evdavel.jxmanagerA.action.UPDATE_MEMBERS";

	private static final long INTERVAL = AlarmManager.INTERVAL_HOUR;

	/**
	 * The activity that started the timer; GroupUserDataBaseHelper needs one for the login id.
	 */
	private static WeakReference<Activity> activityRef;

	@Override
	public void onReceive(Context context, Intent intent) {
		Activity activity = activityRef != null ? activityRef.get() : null;
		if (activity == null || !ACTION_UPDATE.equals(intent.getAction())) {
			return;
		}
		SQLiteDatabase db = DbOpenHelper.getInstance(context).getWritableDatabase();
		for (String flagType : new String[]{GroupUserDataBaseHelper.TYPENAME, GroupUserDataBaseHelper.TYPETAG}) {
			for (FlagDataInfo flag : GroupUserDataBaseHelper.getAllFlagInfo(activity, db, flagType)) {
				GroupUserDataBaseHelper.deleteMembersByFlagName(activity, db, flag.getFlagName());
			}
		}
		GroupUserDataBaseHelper.clearMembers(activity, db, 0);
		GroupUserDataBaseHelper.clearMembers(activity, db, 1);
	}

	/**
	 * Starts (or restarts) the repeating alarm; the first one fires after one interval.
	 */
	public static void updateContactsTimer(Context context, Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, buildPendingIntent(context));
	}

	public static void cancelUpdateBroadcast(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(buildPendingIntent(context));
		activityRef = null;
	}

	private static PendingIntent buildPendingIntent(Context context) {
		Intent intent = new Intent(context, UpdateMemberTimingReceiver.class);
		intent.setAction(ACTION_UPDATE);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return PendingIntent.getBroadcast(context, 0, intent, flags);
	}

	/**
	 * Stores the groups and members of allBean in the groupUser table as flagType ("1" by name,
	 * "2" by tag) and appends each group, with its members, to flagInfos. For flagType "1" the
	 * lower-cased group name is mapped to its position in letterIndex (which may be null
	 * otherwise). The group's flagId is stored too: the tag mode sends the ids of the chosen
	 * tags.
	 */
	public static void insertMemberData(Activity activity, SQLiteDatabase database,
			HashMap<String, Integer> letterIndex, MemerAllBean allBean, List<FlagDataInfo> flagInfos,
			String flagType) {
		String sessionId = MerchantPrefs.getSessionId(activity);
		MemerAllBean.List[] groups = allBean.getList();
		for (int i = 0; i < groups.length; i++) {
			if ("1".equals(flagType) && letterIndex != null) {
				letterIndex.put(groups[i].getFlagName().toLowerCase(), i);
			}
			FlagDataInfo flagInfo = new FlagDataInfo(0, "");
			flagInfo.setFlagId(groups[i].getFlagId());
			flagInfo.setFlagName(groups[i].getFlagName());
			flagInfo.setSeid(sessionId);
			flagInfo.setFlagType(flagType);
			GroupUserDataBaseHelper.insertFlagInfo(activity, database, flagInfo, flagType);
			List<GroupUserInfo> infoList = new ArrayList<GroupUserInfo>();
			MemerAllBean.Member[] members = groups[i].getList();
			for (int j = 0; j < members.length; j++) {
				GroupUserInfo groupUserInfo = new GroupUserInfo();
				groupUserInfo.setFlagId(flagInfo.getFlagId());
				groupUserInfo.setFlagName(flagInfo.getFlagName());
				groupUserInfo.setId(members[j].getId());
				groupUserInfo.setName(members[j].getName());
				groupUserInfo.setSeid(sessionId);
				GroupUserDataBaseHelper.insertMemberInfo(activity, database, groupUserInfo);
				infoList.add(groupUserInfo);
			}
			flagInfo.setList(infoList);
			flagInfos.add(flagInfo);
		}
	}
}
