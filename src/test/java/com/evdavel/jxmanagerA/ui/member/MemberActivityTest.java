/*
 * Drives the member address book under Robolectric. Each test builds HomeActivity with a session
 * and store 1001 saved in MerchantPrefs and HeaderPrefs, clicks the first Home grid cell and opens
 * the MemberActivity that click starts. The first test checks how the loaded list is grouped, a
 * tap on the letter bar and a member's detail screen. The second removes a member from the
 * server's state after one visit and expects a second visit to show the same first group.
 */
package com.evdavel.jxmanagerA.ui.member;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.GroupUserInfo;
import com.evdavel.jxmanagerA.model.db.DbOpenHelper;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.evdavel.jxmanagerA.ui.UserDetailActivity;
import com.evdavel.jxmanagerA.view.MyLetterListView;
import com.evdavel.jxmanagerA.view.PinnedHeaderExpandableListView;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The member address book from Home 1001, its letter bar, the local copy and a member's detail. */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {
	/**
	 * Taken from JobTestSupport before each test; the second test edits its state() JSON between
	 * the two visits.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		// Deleting all rows of groupUser here means each test starts with no local member list.
		server = JobTestSupport.server();
		// the database helper is one per process and outlives a test's application
		DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("groupUser", null, null);
	}

	/** Home with the session stored as LoginActivity stores it, for store 1001 */
	private static HomeActivity home() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		HomeActivity home = controller.get();
		// A session is opened only when none is stored, so a later home() call in the same test
		// reuses the stored session id.
		if (MerchantPrefs.getSessionId(home).isEmpty()) {
			MerchantPrefs.setSessionId(home, StandInServer.openSession("1001"));
		}
		// The preferences are written after get() but before setup(), so they are already in place
		// when setup() runs the activity's creation.
		HeaderPrefs.setStoreId(home, "1001");
		MerchantPrefs.setStoreId(home, "1001");
		MerchantPrefs.setRules(home, "1001,1002,1005");
		return controller.setup().get();
	}

	private static MemberActivity openAddressBook() {
		HomeActivity home = home();
		GridView grid = home.findViewById(R.id.gridview);
		// Clicking grid position 0 must start MemberActivity; awaitNextStarted returns the Intent
		// Home started and JobTestSupport.open builds the activity from it.
		grid.performItemClick(null, 0, 0);
		MemberActivity members = JobTestSupport.open(awaitNextStarted(home));
		PinnedHeaderExpandableListView list = members.findViewById(R.id.explistview);
		// Callers read groups from the adapter, so the test waits until the list has one.
		await("the member list", () -> list.getExpandableListAdapter() != null);
		return members;
	}

	/**
	 * Collects the names of one group in adapter order from the FlagDataInfo the adapter returns,
	 * so a group compares by toString(), e.g. "[陈静, 陈明]".
	 */
	private static List<String> names(ExpandableListAdapter adapter, int group) {
		List<String> names = new ArrayList<String>();
		for (GroupUserInfo member : ((FlagDataInfo) adapter.getGroup(group)).getList()) {
			names.add(member.getName());
		}
		return names;
	}

	@Test
	public void theListIsGroupedByInitialAndAMemberOpensTheirDetail() {
		MemberActivity members = openAddressBook();
		PinnedHeaderExpandableListView list = members.findViewById(R.id.explistview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("A", ((FlagDataInfo) adapter.getGroup(0)).getFlagName());
		assertEquals("[安娜]", names(adapter, 0).toString());
		assertEquals("C", ((FlagDataInfo) adapter.getGroup(2)).getFlagName());
		assertEquals("[陈静, 陈明]", names(adapter, 2).toString());
		// members who cancelled are gone; a name without a letter initial is last, under "#"
		int last = adapter.getGroupCount() - 1;
		// The "#" group has an empty flag name and is expected at the last index.
		assertEquals("", ((FlagDataInfo) adapter.getGroup(last)).getFlagName());
		assertEquals("[8号顾客]", names(adapter, last).toString());
		assertTrue(list.isGroupExpanded(last));

		MyLetterListView letters = members.findViewById(R.id.myletterlistview);
		// The bar is treated as 27 equal bands, A to Z then #, with Z at index 25, so 25.5/27 aims
		// at the middle of Z's band; a 540-pixel bar gives y = 510.
		float zY = letters.getHeight() * 25.5f / 27; // Z is the 26th of A-Z and #
		long now = SystemClock.uptimeMillis();
		// A DOWN then an UP at the same point, x = 5, stands for a tap on Z.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, zY, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, zY, 0));
		// Z is expected to be the group just before "#", so the seeded data must contain a Z name.
		int zGroup = last - 1;
		assertEquals("Z", ((FlagDataInfo) adapter.getGroup(zGroup)).getFlagName());
		// getSelectedPosition() returns a packed position; its group part must be the Z group.
		assertEquals(zGroup, ExpandableListView.getPackedPositionGroup(list.getSelectedPosition()));

		// The packed position of child 0 of group 0 (安娜) is converted to a flat list position
		// because performItemClick takes flat positions; the click must start the detail with
		// userId M1001.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent detail = awaitNextStarted(members);
		assertEquals("M1001", detail.getStringExtra("userId"));
		UserDetailActivity user = JobTestSupport.open(detail);
		TextView tags = user.findViewById(R.id.user_tag);
		// The tags arrive after the detail opens, so the test waits for non-empty text before
		// comparing.
		await("the member's tags", () -> tags.getText().length() > 0);
		assertEquals("VIP会员,新客", tags.getText().toString());
		assertEquals("安娜", ((TextView) user.findViewById(R.id.user_text)).getText().toString());
	}

	@Test
	public void theNextVisitReadsTheStoredListNotTheServer() {
		openAddressBook();
		JsonArray stateMembers = server.state().getAsJsonArray("members");
		// After the first visit this drops the first member from the server's state; the second
		// visit must still show "[安娜]" in group 0, which is how the test checks that the stored
		// list is read.
		stateMembers.remove(0);
		MemberActivity again = openAddressBook();
		ExpandableListAdapter adapter = ((ExpandableListView) again.findViewById(R.id.explistview)).getExpandableListAdapter();
		assertEquals("[安娜]", names(adapter, 0).toString());
	}
}
