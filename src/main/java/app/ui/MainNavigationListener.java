/*
 * Drawer menu handler for MainActivity. Each selection reads the chosen header color from the
 * private MY_REF preferences, falling back to the theme color, and passes it to the settings and
 * ads screens. Favorites and recent open ContentListActivity with bai_id -1 and -2, which
 * ContentListClickListener uses to pick its delete prompt, and the level item shows the grade
 * dialog. Every selection, matched or not, then closes the drawer and unchecks the item.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.elvetra.libs.ads.AdsListActivity;
import com.vn.solrirex.ContentListActivity;
import com.vn.solrirex.MainActivity;
import com.vn.solrirex.R;
import com.vn.solrirex.SettingActivity;

public final class MainNavigationListener implements NavigationView.OnNavigationItemSelectedListener
{
	public MainNavigationListener(MainActivity activity)
	{

		this.activity = activity;
	}

	public final MainActivity activity;


	@Override
	public final boolean onNavigationItemSelected(MenuItem item)
	{
		MainActivity activity = this.activity;
		Resources resources = activity.getResources();
        int defaultColor = resources.getColor(R.color.tf_theme_color);
		SharedPreferences dataRef = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
		// A saved COLOR_CHOSEN wins; with nothing saved, colorStore is the tf_theme_color value.
		int colorStore = dataRef.getInt("COLOR_CHOSEN", defaultColor);
		switch (item.getItemId())
        {
            case R.id.tf_sgk_setting:
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra("PUT_DATA_COLOR_HEADER", colorStore);
                activity.startActivity(intent);
                break;
            case R.id.tf_sgk_level:
                activity.showGradeDialog(activity, true, true);
                break;
            case R.id.tf_main_menu_ads:
                // The ads screen is started with the application context, unlike the other
                // screens.
                Intent adsIntent = new Intent(activity.getApplicationContext(), AdsListActivity.class);
                adsIntent.putExtra("PUT_DATA_COLOR_HEADER", colorStore);
                activity.startActivity(adsIntent);
                break;
            case R.id.tf_sgk_ic_favorite:
                Intent favoritesIntent = new Intent(activity, ContentListActivity.class);
                favoritesIntent.putExtra("bai_id", -1);
                activity.startActivity(favoritesIntent);
                break;
            case R.id.tf_sgk_ic_recent:
                Intent recentIntent = new Intent(activity, ContentListActivity.class);
                recentIntent.putExtra("bai_id", -2);
                activity.startActivity(recentIntent);
                break;
        }
        // This runs for every item id, including ids not listed above.
        activity.drawerLayout.closeDrawers();
        item.setChecked(false);
        return true;
	}
}
