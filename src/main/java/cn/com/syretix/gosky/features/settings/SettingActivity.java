/*
 * Shows a five-row list at fixed positions: headers at 0 and 3, switch rows for autosave and
 * right-hand mode, and a reset row. A tap flips or resets the value in the Settings singleton and
 * then redraws the whole list, so each switch image is read again from Settings; the adapter keeps
 * no state of its own. ROW_TITLES, the ROW_ constants and isHeader must change together.
 */
package cn.com.syretix.gosky.features.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;
import cn.com.syretix.gosky.privacyView.AppUtil;

/**
 * The saved flight settings (Settings) as switches, a row that resets them, and the app version.
 * Tapping a switch row turns that setting over.
 */
public class SettingActivity extends BaseActivity {

    /**
     * These positions index both ROW_TITLES and the list rows.
     */
    private static final int ROW_AUTOSAVE = 1;
    private static final int ROW_RIGHT_HAND_MODE = 2;
    private static final int ROW_RESET = 4;

    /** Rows in order; 0 and 3 are section headers. */
    private static final int[] ROW_TITLES = new int[]{R.string.setting_first_header_title,
            R.string.setting_first_section_first_row_title, R.string.setting_first_section_second_row_title,
            R.string.setting_second_header_title, R.string.setting_second_section_first_row_title};

    private Settings mSettings;
    private SettingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.colorTitleBg));
        }
        setContentView(R.layout.activity_setting);
        // Values are not cached here; getView asks Settings each time a row is drawn.
        mSettings = Settings.getInstance(this);

        ((TextView) findViewById(R.id.setting_version_textView)).setText(
                getString(R.string.app_version, AppUtil.getAppVersionName(this)));

        mAdapter = new SettingAdapter();
        ListView listView = (ListView) findViewById(R.id.setting_listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header positions never get here because isEnabled returns false for them, and
                // ListView does not dispatch clicks on disabled rows.
                if (position == ROW_AUTOSAVE) {
                    // Reads the current value and saves its opposite, so off becomes on.
                    mSettings.saveParameterForAutosave(!mSettings.getParameterForAutosave());
                } else if (position == ROW_RIGHT_HAND_MODE) {
                    mSettings.saveParameterForRightHandMode(!mSettings.getParameterForRightHandMode());
                } else if (position == ROW_RESET) {
                    mSettings.reset();
                    Toast.makeText(SettingActivity.this, R.string.setting_alert_reset_parameter_success, Toast.LENGTH_SHORT).show();
                }
                // Redraws after every tap, so after a reset both switches show the reset values.
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.setting_backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class SettingAdapter extends BaseAdapter {

        private boolean isHeader(int position) {
            // Must match the header entries in ROW_TITLES.
            return position == 0 || position == 3;
        }

        @Override
        public int getCount() {
            return ROW_TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep ListView from handing a header view to a switch row or the other
            // way round.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isHeader(position) ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
            if (isHeader(position)) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_section, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.list_item_section_header_textView)).setText(ROW_TITLES[position]);
                return convertView;
            }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_switch, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.list_item_switch_title_textView)).setText(ROW_TITLES[position]);
            ImageButton switchButton = (ImageButton) convertView.findViewById(R.id.list_item_switch_switch_imageButton);
            // The row takes the tap, so the switch image only shows the state.
            switchButton.setClickable(false);
            // The reset row reuses the switch layout with the image hidden; visibility is set in
            // both branches because recycled switch views move between rows.
            if (position == ROW_RESET) {
                switchButton.setVisibility(View.GONE);
            } else {
                // Only positions 1 and 2 get here; anything that is not the autosave row reads
                // right-hand mode.
                boolean on = position == ROW_AUTOSAVE ? mSettings.getParameterForAutosave() : mSettings.getParameterForRightHandMode();
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setImageResource(on ? R.mipmap.switch_enable : R.mipmap.switch_disable);
            }
            return convertView;
        }
    }
}
