/*
 * Shows a settings list with four fixed entries and runs the action for the tapped one: opening
 * one of two web pages in WebViewActivity, checking for an update, or opening AboutActivity. The
 * update check sends the current version name and code by HTTP GET and parses the JSON reply on
 * the UI thread. It then shows either a toast or an update dialog. Declining the dialog stores the
 * offered version and the current time through ConfigHelper. Later checks use those two values to
 * stay quiet about that version for three days.
 */
package com.belnevik.packageviewer.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.helper.AppHelper;
import com.belnevik.packageviewer.helper.ConfigHelper;
import com.belnevik.packageviewer.helper.HttpHelper;
import com.belnevik.packageviewer.ui.component.BaseActivity;
import com.belnevik.packageviewer.ui.component.WebViewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SettingActivity extends BaseActivity {
    private ListView _listView;
    private SettingAdapt _adapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setActionBar("设置");

        _adapt = new SettingAdapt();
        _listView = (ListView) findViewById(R.id.setting_list);
        _listView.setAdapter(_adapt);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Actions are chosen by the entry's sid, not by its row, so reordering the entries
                // in SettingAdapt keeps each action; an sid with no case does nothing.
                int sid = ((SettingItem) _adapt.getItem(position)).sid;
                switch (sid) {
                    case 1:
                        gotoBelnevik();
                        break;
                    case 2:
                        gotoFeedback();
                        break;
                    case 3:
                        checkUpdate();
                        break;
                    case 4:
                        gotoAbout();
                        break;
                }
            }
        });
    }

    /**
     * One row: sid picks the action, resId is an icon drawable, and title and summary fill the two
     * text lines.
     */
    private class SettingItem {
        public int sid;
        public int resId;
        public String title;
        public String summary;

        public SettingItem(int sid, int resId,String title, String summary) {
            this.sid = sid;
            this.title = title;
            this.summary = summary;
            this.resId = resId;
        }
    }

    private class SettingAdapt extends BaseAdapter {
        private List<SettingItem> _items = new ArrayList<SettingItem>();

        /**
         * The sids 1 to 4 used here must match the cases in the click switch in onCreate.
         */
        public SettingAdapt() {
            _items.add(new SettingItem(1, R.drawable.belnevik, "土拨鼠工具全集", "https://www.toolsuite.example"));
            _items.add(new SettingItem(2, R.drawable.feedback, "反馈建议", "您的建议就是我们的需求"));
            _items.add(new SettingItem(3, R.drawable.update, "检查升级", "保持最新是一个良好习惯"));
            _items.add(new SettingItem(4, R.drawable.about_us, "关于我们", "不忘初心 方得始终"));
        }

        @Override
        public int getCount() {
            return _items.size();
        }

        @Override
        public Object getItem(int position) {
            return _items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.setting_item, null);
            }
            SettingItem item = _items.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.setting_title);
            title.setText(item.title);
            TextView summary = (TextView) convertView.findViewById(R.id.setting_desc);
            summary.setText(item.summary);
            ImageView icon = (ImageView)convertView.findViewById(R.id.settting_icon);
            // A resId of 0 or less skips setting the icon, so a recycled row would keep its
            // earlier image.
            if(item.resId > 0) {
                icon.setImageDrawable(getResources().getDrawable(item.resId));
            }
            return convertView;
        }
    }

    private void gotoBelnevik() {
        // Both web entries go through WebViewActivity and pass the title and url extras it reads.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "土拨鼠应用");
        intent.putExtra("url", "https://www.toolsuite.example/android/app/list");
        startActivity(intent);
    }

    private void gotoFeedback() {
        // The device id is created once as a random UUID and stored under a fixed key, so later
        // feedback pages get the same id.
        String deviceId = ConfigHelper.getString("_____device_id_____");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            ConfigHelper.putString("_____device_id_____", deviceId);
        }

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "反馈建议");
        // The stored id goes into the device query parameter.
        intent.putExtra("url", "https://www.toolsuite.example/appfeedback?package=com.belnevik.packageviewer&c=android&device=" + deviceId);
        startActivity(intent);
    }

    private void checkUpdate() {
        // Builds the check address with vname and vcode query parameters taken from AppHelper.
        StringBuffer url = new StringBuffer("https://www.toolsuite.example/appviewer/checkupdate?");
        url.append("vname=" + AppHelper.getVersionName(this));
        url.append("&vcode=" + AppHelper.getVersionCode(this));
        HttpHelper.httpGet(url.toString(), new HttpHelper.HttpRequestCallback() {
            @Override
            public void onGetContent(final String httpResp) {
                // All parsing and UI work is posted with runOnUiThread, since toasts and dialogs
                // must be shown from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects an object with an integer code; code 0 means success, and
                            // its data object must hold update_type, url and version. A reply that
                            // is not a JSON object, or that lacks any of these fields, throws and
                            // is handled by the catch below.
                            JSONObject json = (JSONObject) new JSONTokener(httpResp).nextValue();
                            if (json.getInt("code") == 0) {
                                json = (JSONObject) json.get("data");

                                int updateType = json.getInt("update_type");
                                String url = json.getString("url");
                                final String thisVer = json.getString("version");

                                // Only update_type 1 with a non-empty url and version leads to a
                                // prompt; any other reply is reported as already up to date.
                                if (updateType != 1 || TextUtils.isEmpty(url) || TextUtils.isEmpty(thisVer)) {
                                    Toast.makeText(SettingActivity.this, "当前版本是最新版本", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // 检查忽略升级
                                String ignoreVer = ConfigHelper.getString("__update_ignore_ver");
                                // Versions are compared case-insensitively, so an ignored "1.2.0B"
                                // also suppresses "1.2.0b".
                                if (ignoreVer != null && ignoreVer.compareToIgnoreCase(thisVer) == 0) {
                                    // The quiet window is 3 * 24 * 3600 * 1000 = 259,200,000 ms. A
                                    // version declined two days ago (172,800,000 ms) still gets
                                    // the up-to-date toast, while one declined four days ago is
                                    // offered again.
                                    long time = ConfigHelper.getLong("__update_ignore_time");
                                    Date d = new Date();
                                    // 三天内不提示更新
                                    if (d.getTime() - time < 3 * 24 * 3600 * 1000) {
                                        Toast.makeText(SettingActivity.this, "当前版本是最新版本", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }

                                // 显示升级
                                showUpdateDialog(updateType, thisVer, url);
                            } else {
                                // A non-zero code and a parse failure both show the same
                                // network-error toast.
                                Toast.makeText(SettingActivity.this, "网络异常，请稍后再试。", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(SettingActivity.this, "网络异常，请稍后再试。", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Type 1 gets the question message and a second button that records the version as ignored;
     * other types get only the upgrade button.
     */
    public void showUpdateDialog(int updateType, final String thisVer, final String thisUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("升级");
        builder.setMessage(updateType == 1 ? "有新版本，是否升级？" : "有新版本啦，升级后体验新功能！");
        builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                update(thisUrl);
            }
        });

        if (updateType == 1) {
            builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ignoreVersion is the only place in this class that writes the two keys
                    // checkUpdate reads for its three-day quiet period.
                    ignoreVersion(thisVer);
                }
            });
        }

        builder.show();
    }

    public void ignoreVersion(String version) {
        ConfigHelper.putString("__update_ignore_ver", version);
        // The time is stored in wall-clock milliseconds, the same unit checkUpdate subtracts it
        // from.
        ConfigHelper.putLong("__update_ignore_time", new Date().getTime());
    }

    private void gotoAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public void update(String url) {
        // Opens the address with an ACTION_VIEW intent, leaving the download to whichever app
        // handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
