/*
 * Hosts the bulletin list screen. onCreate sets the toolbar as the action bar, routes its
 * navigation icon to onBackPressed, and puts a new BulletinListFragment into R.id.content. Going
 * back always launches MainActivity before this screen finishes.
 */
package com.telberel.rhythmschool.client.home.bulletin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.main.MainActivity;

public class BulletinActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	public static void start(Context context) {
		Intent starter = new Intent(context, BulletinActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bulletin);
		setSupportActionBar(toolbar);

		setupNavigation();
		init();
	}

	private void init() {
		BulletinListFragment fragment = BulletinListFragment.newInstance();
		// The replace runs on every onCreate, including re-creation. A new fragment therefore
		// takes the place of any fragment the system restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	private void setupNavigation() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going through onBackPressed makes the toolbar arrow launch MainActivity too, the
				// same as the hardware back key.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// MainActivity is started before super finishes this activity, so the user lands on it
		// whatever sat below in the stack.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}
}
