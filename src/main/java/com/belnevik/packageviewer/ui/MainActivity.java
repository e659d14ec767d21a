/*
 * Hosts the main screen, made up of a drawer whose list reports selections back through
 * onDrawerChange, a toolbar, and an AppList that fills the root view and sends its titles through
 * onSetTitle. onCreate wires these in a set order. The status bar and the drawer toggle need the
 * drawer layout first. The list needs the toolbar assigned before it pushes its first title.
 */
package com.belnevik.packageviewer.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.helper.StatusBarUtil;
import com.belnevik.packageviewer.ui.apps.view.AppList;
import com.belnevik.packageviewer.ui.drawerlayout.DrawerListView;
import com.belnevik.packageviewer.ui.drawerlayout.IDrawerRoute;
import com.belnevik.packageviewer.ui.me.SettingActivity;

public class MainActivity extends AppCompatActivity implements  IDrawerRoute , ITitleNotify {

    private DrawerLayout _drawerLayout;
    private DrawerListView _drawerListView;
    private Toolbar _toolbar;
    private AppList _appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, since Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        _drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        setStatusBar();

        _drawerListView = new DrawerListView(getApplicationContext());
        // Selections made in the drawer list arrive back in onDrawerChange through this callback.
        _drawerListView.setCallback(this);
        _drawerListView.attach((ListView) _drawerLayout.findViewById(R.id.drawer_list_view));

        _toolbar = (Toolbar) findViewById(R.id.tool_bar);
        _toolbar.setTitleTextColor(Color.WHITE);
        _toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(_toolbar);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState below makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,_drawerLayout,_toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        _drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _drawerLayout.openDrawer(Gravity.START);
            }
        });

        actionBarDrawerToggle.syncState();

        _appList = new AppList(this);
        _appList.setTitleNotify(this);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.main_activity_root);
        // init starts the first, user-app load right away, which is why the toolbar is already set
        // up by this point.
        _appList.init(viewGroup);
    }

    protected void setStatusBar(){
        StatusBarUtil.setColorNoTranslucentForDrawerLayout(this,_drawerLayout,getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onDrawerChange(int id) {
        // Settings opens a new activity and the three list ids switch the filter; any other id
        // only closes the drawer, which happens for every id.
        if (id == IDrawerRoute.SETTINGS) {
            Intent intent =new Intent(this, SettingActivity.class);
            startActivity(intent);
        }else if(id == IDrawerRoute.ALL_APP){
            _appList.showAllApp();
        }else if(id == IDrawerRoute.SYSTEM_APP){
            _appList.showSystemApp();
        }else if(id == IDrawerRoute.USER_APP){
            _appList.showUserApp();
        }

        _drawerLayout.closeDrawers();
    }

    @Override
    public void onSetTitle(String title) {
        _toolbar.setTitle(title);
    }
}
