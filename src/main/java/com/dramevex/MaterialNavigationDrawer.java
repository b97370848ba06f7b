package com.dramevex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with a navigation drawer. Subclasses build the drawer in init(): the account shown in
 * the header, the sections and the bottom sections. Every fragment is shown in
 * R.id.frame_container through the support FragmentManager; the first fragment section is shown
 * when the activity is created. The action bar's home button opens and closes the drawer.
 */
public abstract class MaterialNavigationDrawer extends ActionBarActivity implements MaterialSectionListener {

	private DrawerLayout			drawerLayout;
	private View					drawerPanel;
	private LinearLayout			sectionList;
	private LinearLayout			bottomSectionList;
	private final List<MaterialSection>	sections	= new ArrayList<MaterialSection>();
	private MaterialSection			currentSection;
	private MaterialAccount			account;
	private MaterialAccountListener	accountListener;

	/** Builds the drawer: called from onCreate once the layout exists, before the first section is shown. */
	public abstract void init(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_navigation_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerPanel = findViewById(R.id.drawer_panel);
		sectionList = (LinearLayout) findViewById(R.id.drawer_sections);
		bottomSectionList = (LinearLayout) findViewById(R.id.drawer_bottom_sections);
		findViewById(R.id.drawer_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accountListener != null && account != null) {
					accountListener.onAccountOpening(account);
				}
			}
		});

		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			final DrawerArrowDrawable arrow = new DrawerArrowDrawable(bar.getThemedContext());
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setHomeAsUpIndicator(arrow);
			drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					arrow.setProgress(slideOffset);
				}
			});
		}

		init(savedInstanceState);

		for (MaterialSection section : sections) {
			if (section.getTargetType() == MaterialSection.TARGET_FRAGMENT) {
				onClick(section);
				break;
			}
		}
	}

	public MaterialSection<Fragment> newSection(String title, int icon, Fragment target, int sectionColor) {
		MaterialSection<Fragment> section = new MaterialSection<Fragment>(this, MaterialSection.ICON_24DP, true,
				MaterialSection.TARGET_FRAGMENT);
		section.setOnClickListener(this);
		section.setTitle(title);
		section.setSectionColor(sectionColor);
		section.setIcon(icon);
		section.setTarget(target);
		return section;
	}

	public MaterialSection<Intent> newSection(String title, Intent target) {
		MaterialSection<Intent> section = new MaterialSection<Intent>(this, MaterialSection.ICON_NO_ICON, true,
				MaterialSection.TARGET_ACTIVITY);
		section.setOnClickListener(this);
		section.setTitle(title);
		section.setTarget(target);
		return section;
	}

	public void addSection(MaterialSection section) {
		sections.add(section);
		sectionList.addView(section.getView());
	}

	public void addBottomSection(MaterialSection section) {
		sections.add(section);
		bottomSectionList.addView(section.getView());
	}

	/** A one-pixel line under the last section added. */
	public void addDivisor() {
		View line = new View(this);
		line.setBackgroundColor(Color.parseColor("#E0E0E0"));
		sectionList.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/** Shows the account in the drawer's header. */
	public void addAccount(MaterialAccount account) {
		this.account = account;
		((TextView) findViewById(R.id.drawer_account_title)).setText(account.getTitle());
		((TextView) findViewById(R.id.drawer_account_subtitle)).setText(account.getSubTitle());
		((ImageView) findViewById(R.id.drawer_account_photo)).setImageDrawable(account.getPhoto());
		((ImageView) findViewById(R.id.drawer_account_background)).setImageDrawable(account.getBackground());
	}

	public void setAccountListener(MaterialAccountListener listener) {
		this.accountListener = listener;
	}

	/** The fragment section shown last; null until one is shown. */
	public MaterialSection getCurrentSection() {
		return currentSection;
	}

	/**
	 * A fragment section replaces frame_container with its fragment and gives the action bar its
	 * title. A fragment without arguments gets a copy of this activity's launching extras. An
	 * intent section starts its intent.
	 */
	@Override
	public void onClick(MaterialSection section) {
		if (section.getTargetType() == MaterialSection.TARGET_FRAGMENT) {
			Fragment fragment = (Fragment) section.getTarget();
			Bundle extras = getIntent().getExtras();
			if (fragment.getArguments() == null && extras != null) {
				fragment.setArguments(new Bundle(extras));
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
			setTitle(section.getTitle());
			if (currentSection != null) {
				currentSection.setSelected(false);
			}
			section.setSelected(true);
			currentSection = section;
		} else {
			startActivity((Intent) section.getTarget());
		}
		drawerLayout.closeDrawer(drawerPanel);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(drawerPanel)) {
				drawerLayout.closeDrawer(drawerPanel);
			} else {
				drawerLayout.openDrawer(drawerPanel);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(drawerPanel)) {
			drawerLayout.closeDrawer(drawerPanel);
		} else {
			super.onBackPressed();
		}
	}
}
