/*
 * Shows one package's signing certificate as a list of label and value rows, and copies a tapped
 * row's value to the clipboard. onCreate reads the package id from the "package_id" extra and
 * reloads the package details through AppHelper. It closes the screen if the id, the package or
 * its signature data is missing. SignAdapt turns the SignatureInfo into a fixed list of rows once,
 * when it is built. itemClick looks a row up by position and hands its value to setClipboardText,
 * which takes its Context from _inflater, so _inflater must be set before any tap.
 */
package com.belnevik.packageviewer.ui.appviewer;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.helper.AppHelper;
import com.belnevik.packageviewer.ui.component.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SignatureActivity extends BaseActivity {

    /**
     * Set once in onCreate; SignAdapt's constructor reads it, so it must be assigned before the
     * adapter is built.
     */
    private AppDetailObject _appObject;

    private LayoutInflater _inflater;
    private SignAdapt _adapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signature);

        Intent intent = getIntent();
        String packageId = intent.getStringExtra("package_id");
        if (packageId == null) {
            finish();
            return;
        }

        _appObject = AppHelper.getAppDetailObject(this, packageId);

        // An unknown package, which leaves signatureInfo null, also closes the screen. Past this
        // point both are non-null, and the adapter's constructor relies on that.
        if (_appObject == null || _appObject.signatureInfo == null) {
            finish();
            return;
        }

        // Created before the adapter and listener because getView inflates rows with it, and the
        // clipboard and toast helpers take their Context from it.
        _inflater = LayoutInflater.from(this);

        ListView listView = (ListView) findViewById(R.id.app_signature_list);

        _adapt = new SignAdapt();

        listView.setAdapter(_adapt);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(parent, view, position, id);
            }
        });

        // The title appends a fixed label to the app name taken from the freshly loaded details.
        setActionBar(_appObject.name + " 签名信息");
    }

    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row on this screen is built with id 0, so a tap always just copies that row's
        // value; the cast holds because SignAdapt stores only DetailItemData.
        DetailItemData data = (DetailItemData) _adapt.getItem(position);
        setClipboardText(data.value);
    }

    private void setClipboardText(String text) {
        // The inflater's Context is this activity; a confirmation toast follows each copy.
        ClipboardManager cmb = (ClipboardManager) _inflater.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        toast("已复制到剪切板");
    }

    private void toast(String text) {
        Toast.makeText(_inflater.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adapter over a list filled only in its constructor: eleven rows in fixed order, hashes
     * first, then validity, certificate fields and finally the DER text. Item ids equal list
     * positions.
     */
    private class SignAdapt extends BaseAdapter {

        private List<DetailItemData> _data = new ArrayList<DetailItemData>();

        public SignAdapt() {

            SignatureInfo signatureInfo = _appObject.signatureInfo;

            _data.add(new DetailItemData(0, "MD5", signatureInfo.md5));
            _data.add(new DetailItemData(0, "SHA1", signatureInfo.sha1));
            _data.add(new DetailItemData(0, "SHA256", signatureInfo.sha256));

            // One formatter serves both ends of the validity range, in the device's default time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Both dates are joined into a single row as begin, a fixed word, then end.
            _data.add(new DetailItemData(0, "有效时间", format.format(signatureInfo.beginTime) + " 到 " + format.format(signatureInfo.endTime)));
            // The label is chosen from the stored isValid flag; the dates are not rechecked here.
            _data.add(new DetailItemData(0, "签名是否过期", signatureInfo.isValid ? "有效" : "已过期"));

            _data.add(new DetailItemData(0, "证书发布方", signatureInfo.certPrincipal));
            _data.add(new DetailItemData(0, "证书版本号", signatureInfo.certVer));
            _data.add(new DetailItemData(0, "证书算法名称", signatureInfo.certAlgorithmName));
            _data.add(new DetailItemData(0, "证书算法OID", signatureInfo.certAlgorithmOID));
            _data.add(new DetailItemData(0, "证书机器码", signatureInfo.serialNumber));

            _data.add(new DetailItemData(0, "证书DER编码", signatureInfo.der));
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public Object getItem(int position) {
            return _data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when the list offers one, and a new row is inflated
            // only when convertView is null. Both text views are rebound on every call, so text
            // from the row's earlier use never shows.
            if (convertView == null) {
                convertView = _inflater.inflate(R.layout.app_detail_item, null);
            }

            DetailItemData item = _data.get(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.app_detail_title);
            TextView descView = (TextView) convertView.findViewById(R.id.app_detail_desc);

            titleView.setText(item.title);
            descView.setText(item.value);
            return convertView;
        }
    }

    /**
     * Row model: title is the label, value the shown and copied text; id is always 0 on this
     * screen.
     */
    private class DetailItemData {

        public int id;
        public String title;
        public String value;

        public DetailItemData(int id, String title, String value) {
            this.id = id;
            this.title = title;
            this.value = value;
        }
    }
}
