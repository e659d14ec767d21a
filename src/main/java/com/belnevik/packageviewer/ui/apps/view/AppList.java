/*
 * Shows installed packages in a ListView inside a host view. It owns the adapter, a Presenter over
 * AppData and a loading dialog, and receives AppData's results as an AppListChange. Call
 * setTitleNotify before init, because init starts the first load and the show methods report
 * titles at once. State and list updates move to the main thread before touching views, and each
 * arriving list sets the title with its item count. Tapping a row opens AppDetailActivity for that
 * package.
 */
package com.belnevik.packageviewer.ui.apps.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.buz.AppObject;
import com.belnevik.packageviewer.helper.ThreadHelper;
import com.belnevik.packageviewer.ui.ITitleNotify;
import com.belnevik.packageviewer.ui.apps.Presenter;
import com.belnevik.packageviewer.ui.apps.model.AppData;
import com.belnevik.packageviewer.ui.apps.model.AppListChange;
import com.belnevik.packageviewer.ui.appviewer.AppDetailActivity;
import com.belnevik.packageviewer.ui.component.Loading;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppList implements AppListChange {

    /**
     * These view-type values are local to this class and differ from the drawer route ids in
     * IDrawerRoute: there 1 means all apps, here 3 does.
     */
    private final static int SHOW_SYSTEM_APP = 1;
    private final static int SHOW_USER_APP = 2;
    private final static int SHOW_ALL_APP =  3;

    private ListView _packageListView;
    private Presenter _presenter;
    private PackageListViewAdapt _listViewAdapt;
    private Loading _loading;
    /**
     * Held weakly so this object does not by itself keep the activity reachable.
     */
    private WeakReference<Activity> _ownedActivity;
    private ITitleNotify _titleNotify;
    /**
     * Which filter was last asked for; setTitle reads it to pick the title text when results
     * arrive.
     */
    private int _currentViewType;

    public AppList(Activity activity){
        _ownedActivity = new WeakReference<>( activity );
    }

    public void setTitleNotify(ITitleNotify titleNotify){
        _titleNotify = titleNotify;
    }

    /**
     * The title set here has no count; onAppRefresh replaces it with the counted one.
     */
    public void showAllApp(){
        _currentViewType = SHOW_ALL_APP;
        _presenter.showAllApp();
        _titleNotify.onSetTitle("所有应用");
    }

    public void showSystemApp(){
        _currentViewType = SHOW_SYSTEM_APP;
        _presenter.showSystemApp();
        _titleNotify.onSetTitle("系统应用");
    }

    public void showUserApp(){
        _currentViewType = SHOW_USER_APP;
        _presenter.showUserApp();
        _titleNotify.onSetTitle("第三方应用");
    }

    public void init(ViewGroup viewGroup){
        LayoutInflater.from(_ownedActivity.get()).inflate(R.layout.packages,viewGroup,true);

        _packageListView = (ListView) viewGroup.findViewById(R.id.package_list);
        _listViewAdapt = new PackageListViewAdapt(_ownedActivity.get());
        _packageListView.setAdapter(_listViewAdapt);

        // setCallback runs before the Presenter exists and reports STATE_LOADING at once, so the
        // loading dialog appears here; onAppRefresh ignores any refresh arriving while _presenter
        // is still null.
        AppData appData = new AppData(viewGroup.getContext().getApplicationContext());
        appData.setCallback(this);
        _presenter = new Presenter(appData);

        // User apps are the initial view.
        showUserApp();

        _packageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Uses the row id, which the adapter sets equal to the position, so row 5 maps to
                // list item 5.
                AppObject appObject = (AppObject) _listViewAdapt.getItem((int) l);
                Intent intent = new Intent(_ownedActivity.get(),AppDetailActivity.class);
                intent.putExtra("package_id",appObject.packageId);
                _ownedActivity.get().startActivity(intent);
            }
        });
    }

    @Override
    public void onStateChange(int state) {
        // Re-posts itself to the main thread when called from elsewhere, since the dialog is
        // created and dismissed as a UI object.
        if(!ThreadHelper.isMainThread()){
            ThreadHelper.runOnMainThread( new Runnable() {
                @Override
                public void run() {
                    onStateChange(state);
                }
            } );
            return;
        }

        if(state == AppData.STATE_LOADING) {
            // Only one dialog exists at a time; the overridden cancle() clears the field so a
            // later LOADING can create a new one.
            if(_loading == null) {
                 _loading = new Loading(_ownedActivity.get()) {
                    @Override
                    public void cancle() {
                        _loading = null;
                    }
                };
                _loading.show();
            }
        }else if(state ==  AppData.STATE_FINISH) {
            if(_loading != null) {
                _loading.dismiss();
                _loading = null;
            }
        }
    }

    @Override
    public void onAppRefresh(List<AppObject> appObjects) {
        if(_presenter == null)
            return;
        // The adapter and title are updated on the main thread even when the refresh came from
        // another thread.
        ThreadHelper.runOnMainThread( new Runnable() {
            @Override
            public void run() {
                _listViewAdapt.setAppObjects(appObjects);
                _listViewAdapt.notifyDataSetChanged();
                setTitle();
            }
        } );
    }

    private void setTitle(){
        String title = "";
        switch(_currentViewType){
            case SHOW_ALL_APP:
                title = "所有应用";
                break;
            case SHOW_SYSTEM_APP:
                title = "系统应用";
                break;
            case SHOW_USER_APP:
                title = "第三方应用";
                break;
        }

        // Example: a user-app view holding 42 packages shows the user-app title followed by
        // "(42)".
        title += "(" + _listViewAdapt.getCount() + ")";
        _titleNotify.onSetTitle(title);
    }
}
