/*
 * Hosts the four main tabs as fragments in one container. All four are added once in onCreate;
 * after that, showTab only shows one and hides the rest, so each tab keeps its state while hidden.
 * The tab label colours and the home-only entry row follow the selected index. entryClick opens
 * the list, hosting, location or dynamics screen for the tapped entry.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.fragment.DecorationCircleFragment;
import com.jalnevan.luxuriant.fragment.HomePageFragment;
import com.jalnevan.luxuriant.fragment.MallFragment;
import com.jalnevan.luxuriant.fragment.MyFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 主页: the four tabs (home, decoration circle, mall, my) and, on the home tab, the entries to
 * the talents, hosting, city and dynamics screens.
 */
public class MainActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.main_entries)
	private View mEntries;

	/**
	 * Index i here must match index i of mFragments, because showTab and tabClick pair them by
	 * position.
	 */
	private final int[] mTabIds = { R.id.tab_home, R.id.tab_circle, R.id.tab_mall, R.id.tab_my };
	private Fragment[] mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		// A single transaction adds all four fragments to main_content; none is ever removed or
		// replaced afterwards.
		mFragments = new Fragment[] { new HomePageFragment(), new DecorationCircleFragment(), new MallFragment(),
				new MyFragment() };
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : mFragments) {
			transaction.add(R.id.main_content, fragment);
		}
		transaction.commit();
		// Starts on the home tab, so the entry row is visible at launch.
		showTab(0);
	}

	/** Shows the tab at index and hides the others. */
	public void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			if (i == index) {
				transaction.show(mFragments[i]);
			} else {
				transaction.hide(mFragments[i]);
			}
			((TextView) findViewById(mTabIds[i])).setTextColor(getResources().getColor(
					i == index ? R.color.header : R.color.text_color_b));
		}
		transaction.commit();
		// The entry row exists only in this activity's layout, so it is shown only while index 0,
		// the home tab, is selected.
		mEntries.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
	}

	@OnClick({ R.id.tab_home, R.id.tab_circle, R.id.tab_mall, R.id.tab_my })
	public void tabClick(View v) {
		for (int i = 0; i < mTabIds.length; i++) {
			// Maps the clicked view's id back to its position; an id not found in mTabIds changes
			// nothing.
			if (mTabIds[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	@OnClick({ R.id.entry_designer, R.id.entry_manager, R.id.entry_quality, R.id.entry_tuoguan,
			R.id.entry_location, R.id.entry_dynamic })
	public void entryClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.entry_designer:
		case R.id.entry_manager:
		case R.id.entry_quality:
			intent.setClass(this, DesignerListActivity.class);
			// The three list entries share DesignerListActivity and differ only by home_code:
			// designer gives 1, manager gives 2, quality gives 3.
			intent.putExtra("home_code", v.getId() == R.id.entry_designer ? 1 : v.getId() == R.id.entry_manager ? 2 : 3);
			break;
		case R.id.entry_tuoguan:
			intent.setClass(this, HomeTuoGaunActivity.class);
			break;
		case R.id.entry_location:
			intent.setClass(this, LocationActivity.class);
			break;
		// Of the annotated ids, only entry_dynamic reaches this branch.
		default:
			intent.setClass(this, MyDynamicActivity.class);
			break;
		}
		startActivity(intent);
	}
}
