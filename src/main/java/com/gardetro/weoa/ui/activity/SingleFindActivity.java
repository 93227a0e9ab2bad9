/*
 * Shows the find screen for one user. start puts the user ID into the launching intent, and
 * onCreate reads it back. onCreate then titles the toolbar from the locally stored user and places
 * a FindFragment built for that ID into the fragment container.
 */
package com.gardetro.weoa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.ui.ToolbarActivity;

public class SingleFindActivity extends ToolbarActivity {

	/**
	 * 当前用户ID
	 */
	private long currentUserId = -1;

	/**
	 * 启动方法
	 * 
	 * @param context
	 * @param UserId
	 *            当前用户ID
	 */
	public static void start(Context context, long UserId) {
		Intent intent = new Intent(context, SingleFindActivity.class);
		intent.putExtra("UserId", UserId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no "UserId" extra the ID stays -1, and that -1 is passed on to both the title
		// lookup and the fragment.
		currentUserId = getIntent().getLongExtra("UserId", -1);
		setContentView(R.layout.activity_single_find);
		initialActionBar();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// replace removes any fragment already in the container instead of stacking another one on
		// top of it.
		fragmentTransaction.replace(R.id.fragment_find,
				FindFragment.build(currentUserId));
		fragmentTransaction.commit();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initialActionBar() {
		User user = ContactDao.findUserById(currentUserId);
		// When no stored user matches the ID, including the -1 default, the toolbar falls back to
		// the generic find title.
		if (user != null) {
			setActionBarTitle(user.getName());
		} else {
			setActionBarTitle(R.string.find);
		}
		setCanBackable(true);
	}
}
