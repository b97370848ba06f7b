package com.dramevex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

/**
 * The public home, where a logged-out user lands: a drawer with the school as its account, the
 * public home page (Main_Fragment) as its first section, the trust's pages as intent sections and
 * the about page as its bottom section.
 */
public class MainActivity extends MaterialNavigationDrawer {

	@Override
	public void init(Bundle savedInstanceState) {
		MaterialAccount account = new MaterialAccount(this.getResources(),
				getString(R.string.college_full_name), " ", R.drawable.ic_launcher,
				R.drawable.ic_launcher);
		this.addAccount(account);

		MaterialSection sec0 = newSection("Home", R.drawable.ic_launcher,
				new Main_Fragment(), Color.parseColor("#79B217"));
		this.addSection(sec0);
		this.addDivisor();
		this.addSection(newSection("Vision & Mission", new Intent(this, vison_mission.class)));
		this.addDivisor();
		this.addSection(newSection("Alerts & News", new Intent(this, Alerts_News.class)));
		this.addDivisor();
		this.addSection(newSection("Trust Facilities", new Intent(this, Facility_trust.class)));
		this.addDivisor();
		this.addSection(newSection("Social Responsibility", new Intent(this, Social_Responsibility.class)));
		this.addDivisor();
		this.addSection(newSection("Trust Gallery", new Intent(this, ImageGridActivity.class)));

		// If the version lookup fails, the bottom section is left out, as in AccountStudent.
		try {
			String versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
			MaterialSection sec100 = this.newSection(getResources()
					.getString(R.string.power)
					+ " | v" + versionName, new Intent(this,
					About_us_trust.class));
			this.addBottomSection(sec100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
